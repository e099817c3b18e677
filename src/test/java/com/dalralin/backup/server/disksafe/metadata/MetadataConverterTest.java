/*
 * Builds a disk safe in the older SQL metadata form, writes one backup and a policy into it,
 * converts it with MetadataConverter, and opens it through DiskSafeManager to check that the id,
 * the policy, the recovery point and the block data survived. The SQL metadata is closed twice
 * before conversion: once on the instance and once at the level of the path. Only after
 * convertMetadata is the folder opened through the manager.
 */
package com.dalralin.backup.server.disksafe.metadata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalralin.backup.server.facade.DiskSafeServices.backup;
import static com.dalralin.backup.server.facade.DiskSafeServices.block;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaDataSQL;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.facade.DiskSafeServices;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A disk safe of an older server, whose metadata stands only in the SQL form (the embedded Derby
 * database of its "metadata" folder, written through MetaDataManagerImpl), converted by
 * MetadataConverter as the server's start and the attach of a disk safe do, and read back through
 * DiskSafeManager from the document store and the SQLite store.
 */
public class MetadataConverterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void olderDiskSafeIsConvertedAndOpensWithItsBackup() throws Exception {
		// Called here instead of in a BeforeClass method; startDocStore reuses a server that is
		// already running and only points DocStore at it again.
		DiskSafeServices.startDocStore();
		File path = new File(folder.getRoot(), "ds");
		String id = UUID.randomUUID().toString();
		byte[] data = new byte[DiskSafeServices.BLOCK_SIZE];
		Arrays.fill(data, (byte) 7);
		DiskSafeManager manager = DiskSafeManager.getInstance();
		// The SQL form is created directly, with the manager passed in, and never goes through
		// manager.createDiskSafe.
		DiskSafeMetaDataSQL old = DiskSafeMetaDataSQL.create(path, id, EncryptionType.NONE, manager, false);
		// backup accepts the SQL form because it takes any DiskSafeMetaData. Its returned id is
		// compared after conversion.
		long rpid = backup(old, block(0, data));
		old.setPolicy(new DsPolicy(UUID.fromString(id), null));
		old.close();
		DiskSafeMetaDataSQL.close(path);
		// needsConversion is true before convertMetadata and false after it, so it tells a
		// converted folder from an unconverted one.
		assertTrue(MetadataConverter.needsConversion(path));

		MetadataConverter.convertMetadata(path);
		assertFalse(MetadataConverter.needsConversion(path));

		DiskSafeMetaData opened = manager.openDiskSafe(path);
		try {
			assertEquals(id, opened.getUuid());
			// The policy written in the SQL form comes back with the same disk safe uuid.
			assertEquals(UUID.fromString(id), opened.getPolicy().getDiskSafeUuid());
			// The converted disk safe holds exactly one available recovery point, under the id it
			// had in the SQL form.
			assertEquals(Collections.singletonList(rpid), opened.getRecoveryPointIDs(RecoveryPoint.RecoveryPointState.AVAILABLE));
			RecoveryPoint rp = opened.openRecoveryPointForReading(rpid);
			try {
				BlockReader reader = rp.getRecoveryPointReader(opened.getRecoveryPointMembership(rpid, DiskSafeServices.DEVICE), null);
				try {
					assertArrayEquals(data, reader.getRecoveryPointReader().readDecodedBlockData(0));
				} finally {
					reader.close();
				}
			} finally {
				rp.close();
			}
		} finally {
			manager.returnDiskSafe(path, opened);
		}
	}
}
