/*
 * Writes blocks into the recovery points of one device's store and reads them back, covering
 * checksums, reads through to earlier points, aborted and deleted points, deduplication of equal
 * blocks, and partition sectors. Non-dedup stores come from DiskSafeFacade.createBlockStore
 * followed by Ri.getInstance(false).getBlockStore; dedup stores come straight from
 * Ri.getInstance(true) or BlockStoreManager.getInstance(true). Every store is closed or returned
 * in a finally block, and readers from openRecoveryPoint are closed before their store. Each test
 * works in its own folder from the TemporaryFolder rule, which JUnit deletes afterwards.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A disk safe device's block store as the disk safe layer reaches it: created through
 * DiskSafeFacade.createBlockStore, opened, written and read through the managers of Ri.
 */
public class DiskBlockStoreTest {

	/**
	 * Passed as the block size at creation and used for every test block, so every block written
	 * matches the store's block size.
	 */
	private static final int BLOCK_SIZE = 4096;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A block of BLOCK_SIZE bytes all equal to fill; different fill values let the reads tell the
	 * recovery points apart.
	 */
	private static byte[] data(int fill) {
		byte[] data = new byte[BLOCK_SIZE];
		Arrays.fill(data, (byte) fill);
		return data;
	}

	/**
	 * The checksum stored with each block is MD5 over its bytes, so readCheckSum results can be
	 * compared with md5 directly.
	 */
	private static byte[] md5(byte[] data) throws Exception {
		return MessageDigest.getInstance("MD5").digest(data);
	}

	/**
	 * One full write cycle: open a recovery point for totalBlocks blocks, insert one changed
	 * block, mark the range 0 to totalBlocks as allocated and finish; commit false abandons the
	 * point instead of keeping it.
	 */
	private static void write(Rs store, long totalBlocks, long blockNum, byte[] data, boolean commit) throws Exception {
		Ry writer = store.newRecoveryPoint(totalBlocks, CompressionType.NONE);
		writer.insertChangedBlock(new Block(blockNum, CompressionType.NONE, false, true, data, md5(data)));
		writer.insertAllocatedExtent(0, totalBlocks);
		writer.finishedInsertingBlocks(commit);
	}

	/**
	 * The facade creates the file and returns its path, which must be a regular file; the same
	 * directory and device name then open it through getInstance(false).
	 */
	private Rs createStore(File dir) throws Exception {
		String file = DiskSafeFacade.make().createBlockStore(dir.getPath(), "dev1", EncryptionType.NONE, BLOCK_SIZE);
		assertTrue(new File(file).isFile());
		return Ri.getInstance(false).getBlockStore(new Rh(dir, "dev1"));
	}

	@Test
	public void blocksWrittenReadBackByRecoveryPointWithTheirChecksums() throws Exception {
		Rs store = createStore(folder.newFolder("ds"));
		try {
			// Three committed writes give recovery points 0, 1 and 2: block 0 gets data(1), then
			// block 1 gets data(2), then block 0 gets data(3).
			write(store, 3, 0, data(1), true);
			write(store, 3, 1, data(2), true);
			write(store, 3, 0, data(3), true);

			// Point 0 sees only the first write; point 2 sees block 0 from its own write and block
			// 1 from point 1.
			Rx first = store.openRecoveryPoint(0, null);
			Rx last = store.openRecoveryPoint(2, null);
			try {
				assertArrayEquals(data(1), first.readDecodedBlockData(0));
				assertArrayEquals(data(3), last.readDecodedBlockData(0));
				// a block left alone since an earlier recovery point reads through to it
				assertArrayEquals(data(2), last.readDecodedBlockData(1));
				assertArrayEquals(md5(data(3)), last.readCheckSum(0));
				assertTrue(last.isValidChecksum(data(3), last.readCheckSum(0)));
				// a block whose data does not match its checksum is caught
				assertFalse(last.isValidChecksum(data(4), last.readCheckSum(0)));
				// what changed after a recovery point, as a replication sends it
				assertArrayEquals(data(3), last.readBlockSinceRp(0, 1).getBlockData());
				// Block 1 last changed at point 1, so asking for changes since point 1 gives null,
				// while block 0, rewritten at point 2, comes back.
				assertNull(last.readBlockSinceRp(1, 1));
			} finally {
				first.close();
				last.close();
			}
		} finally {
			store.close();
		}
	}

	@Test
	public void abortedRecoveryPointLeavesNothingAndDeletedOneKeepsLaterBlocks() throws Exception {
		File dir = folder.newFolder("ds");
		Rs store = createStore(dir);
		try {
			// Points 0 and 1 are committed; the third write, with commit false, must leave no
			// point 2.
			write(store, 2, 0, data(1), true);
			write(store, 2, 1, data(2), true);
			write(store, 2, 0, data(9), false);
			assertFalse(store.doesRecoveryPointExist(2));

			store.deleteRecoveryPointList(Collections.singletonList(0L), null, new BulkDeleteRecoveryPointStats());
			assertFalse(store.doesRecoveryPointExist(0));
			Rx last = store.openRecoveryPoint(1, null);
			try {
				// block 0 came from the deleted recovery point and is still the later one's
				assertArrayEquals(data(1), last.readDecodedBlockData(0));
				assertArrayEquals(data(2), last.readDecodedBlockData(1));
			} finally {
				last.close();
			}
		} finally {
			store.close();
		}
	}

	@Test
	public void dedupStoreKeepsEqualBlocksOnceAndReadsEachBack() throws Exception {
		File dir = folder.newFolder("dedup");
		Rt manager = Ri.getInstance(true);
		Rs store = manager.createBlockStore(new Rh(dir, "dev1"), EncryptionType.NONE, BLOCK_SIZE);
		try {
			Ry writer = store.newRecoveryPoint(3, CompressionType.NONE);
			// insertChangedBlock returns false for new content and true when the same bytes are
			// already stored: block 1 repeats block 0's data(1), block 2 is new.
			assertFalse(writer.insertChangedBlock(new Block(0, CompressionType.NONE, false, true, data(1), md5(data(1)))));
			assertTrue(writer.insertChangedBlock(new Block(1, CompressionType.NONE, false, true, data(1), md5(data(1)))));
			assertFalse(writer.insertChangedBlock(new Block(2, CompressionType.NONE, false, true, data(2), md5(data(2)))));
			writer.insertAllocatedExtent(0, 3);
			writer.finishedInsertingBlocks(true);

			// The writer's own recovery point id is used, so the test does not depend on how ids
			// are numbered.
			Rx reader = store.openRecoveryPoint(writer.getRecoveryPointID(), null);
			try {
				// Blocks 0 and 1 both read back as data(1), so the single stored copy serves each
				// block number.
				assertArrayEquals(data(1), reader.readDecodedBlockData(0));
				assertArrayEquals(data(1), reader.readDecodedBlockData(1));
				assertArrayEquals(data(2), reader.readDecodedBlockData(2));
			} finally {
				reader.close();
			}
		} finally {
			// Dedup stores are handed back to their manager under the same id instead of being
			// closed.
			manager.returnBlockStore(new Rh(dir, "dev1"), store);
		}
	}

	@Test
	public void abortedDedupBackupAddsNothingToTheUniqueBlockCount() throws Exception {
		File dir = folder.newFolder("dedup");
		Rt manager = Ri.getInstance(true);
		Rs store = manager.createBlockStore(new Rh(dir, "dev1"), EncryptionType.NONE, BLOCK_SIZE);
		try {
			// An aborted write of data(1) to block 0, then a committed write of data(2): only
			// data(2) may count as a unique block.
			write(store, 1, 0, data(1), false);
			write(store, 1, 0, data(2), true);
		} finally {
			manager.returnBlockStore(new Rh(dir, "dev1"), store);
		}
		// Opened after the store is returned, reading the dedup block info kept in the same
		// directory.
		DedupHomeBrewBlockInfoStore info = DedupHomeBrewBlockInfoStore.open(dir);
		try {
			assertEquals(1, info.getHeaderStats().getUniqueBlocksInStore());
		} finally {
			info.close();
		}
	}

	@Test
	public void dedupStoreKeepsEveryPartitionSectorOfARecoveryPoint() throws Exception {
		BlockStoreID id = new BlockStoreID(folder.newFolder("dedup"), "dev1");
		IBlockStoreManager manager = BlockStoreManager.getInstance(true);
		// Works through BlockStoreManager and the IBlockStore interface, casting to BlockStore to
		// begin and commit a transaction around the writes.
		IBlockStore store = manager.createBlockStore(id, EncryptionType.NONE, BLOCK_SIZE);
		try {
			((BlockStore) store).beginTransaction();
			// two sectors of a partition table that happen to hold the same bytes
			store.writePartitionSector(0, 0, new byte[512]);
			store.writePartitionSector(0, 1, new byte[512]);
			((BlockStore) store).commitChanges();
			// Both 512-byte zero sectors of partition 0 must be kept, not folded into one as equal
			// data blocks are.
			assertEquals(2, store.getPartitionSectors(0).size());
		} finally {
			manager.returnBlockStore(id, store);
		}
	}

	@Test
	public void blockStoreIsNotCreatedWithoutItsDirectoryOrDevice() throws Exception {
		try {
			// A directory that does not exist fails with the path message key; the check is on the
			// key, not the localized text.
			DiskSafeFacade.make().createBlockStore(new File(folder.getRoot(), "missing").getPath(), "dev1", EncryptionType.NONE, BLOCK_SIZE);
			fail();
		} catch (DiskSafeException e) {
			assertEquals("Messages.API.a-valid-path-must-be-provided", e.getMsgKey());
		}
		try {
			// An empty device id fails with the device-id key even though the directory exists.
			DiskSafeFacade.make().createBlockStore(folder.getRoot().getPath(), "", EncryptionType.NONE, BLOCK_SIZE);
			fail();
		} catch (DiskSafeException e) {
			assertEquals("Messages.API.a-valid-device-id-must-be-provided", e.getMsgKey());
		}
	}
}
