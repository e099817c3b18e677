/*
 * Runs disk safe metadata through its whole life: each test creates a disk safe in a fresh
 * temporary folder through the DiskSafeManager singleton, writes recovery points with
 * DiskSafeServices.backup, and reads single blocks back with the read helper. Every
 * DiskSafeMetaData obtained from createDiskSafe or openDiskSafe is given back with returnDiskSafe
 * in a finally block, so each create or open is paired with a return even when an assertion fails.
 * The document store is started once for the whole class before any test, because the metadata
 * calls go through it.
 */
package com.dalralin.backup.server.disksafe.metadata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dalralin.backup.server.facade.DiskSafeServices.backup;
import static com.dalralin.backup.server.facade.DiskSafeServices.block;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.DiskSafeServices;

import java.io.File;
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
 * recovery points a backup writes into it (DiskSafeServices.backup).
 */
public class DiskSafeMetaDataTest {

	/**
	 * Block size shared with DiskSafeServices (4096 bytes), so buffers built here match the device
	 * that backup describes.
	 */
	private static final int BLOCK_SIZE = DiskSafeServices.BLOCK_SIZE;
	private static final String DEVICE = DiskSafeServices.DEVICE;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startDocStore() throws Exception {
		DiskSafeServices.startDocStore();
	}

	/**
	 * Builds one block-sized buffer with every byte set to fill; blocks written with different
	 * fills then differ under assertArrayEquals. For example, data(2) is 4096 bytes of value 2.
	 */
	private static byte[] data(int fill) {
		byte[] data = new byte[BLOCK_SIZE];
		Arrays.fill(data, (byte) fill);
		return data;
	}

	/**
	 * Reads one block as recovery point rpid presents it: it opens the point for reading, gets a
	 * reader over DEVICE's membership in that point, and decodes block blockNum. The reader is
	 * closed before the recovery point, the reverse of the opening order, and both are closed even
	 * when the read throws.
	 */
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
			// A new disk safe reports 0 as its latest recovery point id before any backup. The
			// next two backups then get ids 1 and 2 in order.
			assertEquals(Long.valueOf(0), created.getLatestRecoveryPointID());
			assertEquals(1L, backup(created, block(0, data(1))));
			assertEquals(2L, backup(created, block(1, data(2))));
		} finally {
			manager.returnDiskSafe(path, created);
		}
		// The disk safe is still found at its path after it has been returned, so the reopen below
		// reads what was stored, not an object held in memory.
		assertTrue(manager.doesDiskSafeExist(path));

		DiskSafeMetaData opened = manager.openDiskSafe(path);
		try {
			assertEquals(id, opened.getUuid());
			// After reopening, the uuid, both available points and the latest id 2 are read back
			// from the stored metadata.
			assertEquals(Arrays.asList(1L, 2L), opened.getRecoveryPointIDs(RecoveryPoint.RecoveryPointState.AVAILABLE));
			assertEquals(Long.valueOf(2), opened.getLatestRecoveryPointID());
			assertArrayEquals(data(1), read(opened, 1, 0));
			// Recovery point 2 wrote only block 1, yet its block 0 reads back as data(1). Reading
			// a later point yields the blocks that earlier points wrote and that the later point
			// left unchanged.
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
			backup(dsmd, block(0, data(1)));
			backup(dsmd, block(1, data(2)));
			backup(dsmd, block(1, data(3)));

			// Merging point 1 away removes it from the list and from getRecoveryPoint, but block
			// 0, written only by point 1, must still read as data(1) from point 2. Block 1 of
			// point 3 keeps the newest data(3), not point 2's data(2).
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

	@Test
	public void cleanupKeepsABackupWhoseBlocksWereCommittedBeforeItsMemberWasMarked() throws Exception {
		File path = new File(folder.getRoot(), "ds");
		DiskSafeManager manager = DiskSafeManager.getInstance();
		DiskSafeMetaData dsmd = manager.createDiskSafe(path, UUID.randomUUID().toString(), EncryptionType.NONE, false);
		try {
			// Builds a recovery point by hand and stops short of the finishAddNewMember and
			// backupFinished calls that DiskSafeServices.backup makes. This checks what
			// cleanupRecoveryPoint does with a point whose blocks are committed but whose member
			// is unfinished.
			RecoveryPoint rp = dsmd.newRecoveryPoint(RecoveryPoint.OSType.LINUX);
			try {
				FileSystemProperties fs = new FileSystemProperties(BLOCK_SIZE, 1L, 1L, new HashSet<String>(Collections.singleton("/")));
				// The device is one block long (BLOCK_SIZE bytes), and the file system reports 1
				// block of each kind, matching the single extent inserted below.
				BlockWriter bw = rp.startAddMember(DEVICE, Device.DeviceType.VOLUME, Device.ContentType.EXT3, (long) BLOCK_SIZE,
						"/dev/sda1", null, fs, RecoveryPointMembership.BackupType.CHECKSUM);
				bw.getRecoveryPointWriter().insertChangedBlock(block(0, data(1)));
				bw.getRecoveryPointWriter().insertAllocatedExtent(0, 1);
				// the blocks are committed; the member is never marked complete
				bw.close(true);
				// cleanupRecoveryPoint returns false here, and the point is kept.
				assertFalse(dsmd.cleanupRecoveryPoint(rp.getId(), true));
			} finally {
				rp.close();
			}
			// The block is still readable after rp is closed, through a fresh open for reading.
			assertArrayEquals(data(1), read(dsmd, rp.getId(), 0));
		} finally {
			manager.returnDiskSafe(path, dsmd);
		}
	}
}
