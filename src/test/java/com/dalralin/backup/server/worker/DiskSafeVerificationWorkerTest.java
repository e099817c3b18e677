/*
 * Backs up blocks into disk safes created under a temporary folder. It then runs the verification
 * worker on each resulting recovery point and reads whether the worker flagged that point for
 * repair. Three points are checked: one whose blocks match their checksums, one whose block 1
 * fails its checksum, and one in a second disk safe that holds only block 0. Each disk safe is
 * handed back to the manager in a finally block, the inner one before the outer.
 */
package com.dalralin.backup.server.worker;

import static com.dalralin.backup.server.facade.DiskSafeServices.BLOCK_SIZE;
import static com.dalralin.backup.server.facade.DiskSafeServices.DEVICE;
import static com.dalralin.backup.server.facade.DiskSafeServices.backup;
import static com.dalralin.backup.server.facade.DiskSafeServices.block;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalralin.backup.server.disksafe.blockstore.Block;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.DiskSafeServices;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Verification of a device in a recovery point (the worker DiskSafeVerificationTask runs for each):
 * every allocated block is read, decoded and checked against its stored checksum.
 */
public class DiskSafeVerificationWorkerTest {

	/**
	 * Gives each test run a fresh root directory, so the disk safe paths ds and ds2 never clash.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startDocStore() throws Exception {
		// The document store is started once for the class, before any disk safe is created.
		DiskSafeServices.startDocStore();
	}

	/**
	 * A block of BLOCK_SIZE bytes all set to fill, so data(1), data(2) and data(3) each carry a
	 * different checksum.
	 */
	private static byte[] data(int fill) {
		byte[] data = new byte[BLOCK_SIZE];
		Arrays.fill(data, (byte) fill);
		return data;
	}

	private static boolean needsRepair(DiskSafeMetaData dsmd, long rpid) throws Exception {
		// Only the disk safe, the recovery point id and DEVICE are given; the other arguments are
		// null. run() executes on this thread, so needsRepair() is read after the whole pass is
		// over.
		DiskSafeVerificationWorker worker = new DiskSafeVerificationWorker(null, dsmd, rpid, DEVICE, null, null);
		worker.run();
		return worker.needsRepair();
	}

	@Test
	public void blockThatNoLongerMatchesItsChecksumNeedsRepair() throws Exception {
		File path = new File(folder.getRoot(), "ds");
		DiskSafeManager manager = DiskSafeManager.getInstance();
		DiskSafeMetaData dsmd = manager.createDiskSafe(path, UUID.randomUUID().toString(), EncryptionType.NONE, false);
		try {
			// Recovery point where blocks 0 and 1 each hold data that matches their own checksum.
			long good = backup(dsmd, block(0, data(1)), block(1, data(2)));
			// block 1 stored with the checksum of other data, as a block damaged on disk reads
			long bad = backup(dsmd, new Block(1, CompressionType.NONE, false, true, data(3), block(1, data(4)).getMd5sum()));
			// a block the recovery point holds no data for (block 1 of a first backup without it)
			DiskSafeMetaData other = manager.createDiskSafe(new File(folder.getRoot(), "ds2"), UUID.randomUUID().toString(), EncryptionType.NONE, false);
			try {
				long missing = backup(other, block(0, data(1)));
				// Block 1 belongs to the device but has no data in this point, and that alone
				// counts as needing repair.
				assertTrue(needsRepair(other, missing));
			} finally {
				manager.returnDiskSafe(new File(folder.getRoot(), "ds2"), other);
			}

			assertFalse(needsRepair(dsmd, good));
			// Point bad holds block 1 as data(3) with the checksum of data(4), so the decoded data
			// does not match the stored checksum.
			assertTrue(needsRepair(dsmd, bad));
		} finally {
			manager.returnDiskSafe(path, dsmd);
		}
	}
}
