package com.dalralin.backup.server.disksafe.metadata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalralin.backup.server.disksafe.blockstore.Block;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.DiskSafeServices;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Disk safe metadata as DiskSafeManager keeps it in the document store (the stand-in server, which
 * DocStore is pointed at as DiskSafeWrapper.start does with the docstore-url setting), and the
 * recovery points a backup writes into it, as DataProtectionPolicyTask and AgentBackupWorker do.
 */
public class DiskSafeMetaDataTest {

	private static final int BLOCK_SIZE = 4096;
	private static final String DEVICE = "dev-1";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startDocStore() throws Exception {
		DiskSafeServices.startDocStore();
	}

	private static byte[] data(int fill) {
		byte[] data = new byte[BLOCK_SIZE];
		Arrays.fill(data, (byte) fill);
		return data;
	}

	/**
	 * One backup of one device: a new recovery point, the device added to it, the changed blocks
	 * written, the member finished, the recovery point finished and cleaned up.
	 */
	private static long backup(DiskSafeMetaData dsmd, long blockNum, byte[] data) throws Exception {
		RecoveryPoint rp = dsmd.newRecoveryPoint(RecoveryPoint.OSType.LINUX);
		try {
			FileSystemProperties fs = new FileSystemProperties(BLOCK_SIZE, 4L, 4L, new HashSet<String>(Collections.singleton("/")));
			BlockWriter bw = rp.startAddMember(DEVICE, Device.DeviceType.VOLUME, Device.ContentType.EXT3, 4L * BLOCK_SIZE,
					"/dev/sda1", null, fs, RecoveryPointMembership.BackupType.CHECKSUM, null,
					new ArrayList<com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance>());
			bw.getRecoveryPointWriter().insertChangedBlock(new Block(blockNum, CompressionType.NONE, false, true, data,
					MessageDigest.getInstance("MD5").digest(data)));
			bw.getRecoveryPointWriter().insertAllocatedExtent(0, 4);
			rp.finishAddNewMember(true, DEVICE, bw, null);
			rp.backupFinished();
			rp.save();
			dsmd.cleanupRecoveryPoint(rp.getId(), true);
			return rp.getId();
		} finally {
			rp.close();
		}
	}

	private static byte[] read(DiskSafeMetaData dsmd, long rpid, long blockNum) throws Exception {
		RecoveryPoint rp = dsmd.openRecoveryPointForReading(rpid);
		try {
			BlockReader reader = rp.getRecoveryPointReader(dsmd.getRecoveryPointMembership(rpid, DEVICE), null);
			try {
				return reader.getRecoveryPointReader().readDecodedBlockData(blockNum);
			} finally {
				reader.close();
			}
		} finally {
			rp.close();
		}
	}

	@Test
	public void createdDiskSafeKeepsItsBackupsInRecoveryPointOrder() throws Exception {
		File path = new File(folder.getRoot(), "ds");
		String id = UUID.randomUUID().toString();
		DiskSafeManager manager = DiskSafeManager.getInstance();
		DiskSafeMetaData created = manager.createDiskSafe(path, id, EncryptionType.NONE, false);
		try {
			assertEquals(Long.valueOf(0), created.getLatestRecoveryPointID());
			assertEquals(1L, backup(created, 0, data(1)));
			assertEquals(2L, backup(created, 1, data(2)));
		} finally {
			manager.returnDiskSafe(path, created);
		}
		assertTrue(manager.doesDiskSafeExist(path));

		DiskSafeMetaData opened = manager.openDiskSafe(path);
		try {
			assertEquals(id, opened.getUuid());
			assertEquals(Arrays.asList(1L, 2L), opened.getRecoveryPointIDs(RecoveryPoint.RecoveryPointState.AVAILABLE));
			assertEquals(Long.valueOf(2), opened.getLatestRecoveryPointID());
			assertArrayEquals(data(1), read(opened, 1, 0));
			assertArrayEquals(data(1), read(opened, 2, 0));
			assertArrayEquals(data(2), read(opened, 2, 1));
		} finally {
			manager.returnDiskSafe(path, opened);
		}
	}

	@Test
	public void mergedRecoveryPointIsGoneAndItsBlocksStayForTheNext() throws Exception {
		File path = new File(folder.getRoot(), "ds");
		DiskSafeManager manager = DiskSafeManager.getInstance();
		DiskSafeMetaData dsmd = manager.createDiskSafe(path, UUID.randomUUID().toString(), EncryptionType.NONE, false);
		try {
			backup(dsmd, 0, data(1));
			backup(dsmd, 1, data(2));
			backup(dsmd, 1, data(3));

			dsmd.mergeRecoveryPoints(Collections.singletonList(1L), null, null);
			assertEquals(Arrays.asList(2L, 3L), dsmd.getRecoveryPointIDs());
			assertNull(dsmd.getRecoveryPoint(1L, false));
			assertEquals(Long.valueOf(3), dsmd.getLatestRecoveryPointID());
			assertArrayEquals(data(1), read(dsmd, 2, 0));
			assertArrayEquals(data(3), read(dsmd, 3, 1));
		} finally {
			manager.returnDiskSafe(path, dsmd);
		}
	}
}
