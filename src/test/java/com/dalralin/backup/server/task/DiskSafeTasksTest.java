/*
 * Runs each disk safe task end to end on real disk safes made under a shared home directory.
 * TaskRuns builds a disk safe with a given number of backups, wraps a task class and its data into
 * a one-shot task and runs it as a user would start it. Results are checked through the facades
 * and through DiskSafeManager, where every openDiskSafe is paired with returnDiskSafe in a finally
 * block. Each test makes its own disk safe by name, and the assertions assume recovery points are
 * numbered from 1.
 */
package com.dalralin.backup.server.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalralin.backup.server.disksafe.metadata.BlockReader;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DiskSafeServices;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The disk safe tasks a user starts (merge, compaction, archiving, archive point deletion), each
 * made as the facade makes its one-shot task (a disk safe task instance, a NOW schedule, the task
 * data) and run as the scheduler runs it (TaskRuns).
 */
public class DiskSafeTasksTest {

	/**
	 * Activity source for the facade calls that close a disk safe or lock a recovery point.
	 */
	private static final ActivitySource SOURCE = ActivitySource.SYSTEM_ACTIVITY_SOURCE;
	/**
	 * Marks every run as started by a CDP user.
	 */
	private static final TaskExecutedByInformation BY_USER = new TaskExecutedByInformation(TaskExecutedByType.CDP_USER);
	/**
	 * Directory returned by DiskSafeServices.start, set once before any test; each disk safe is a
	 * sub-directory named after its test.
	 */
	private static File home;

	@BeforeClass
	public static void startServices() throws Exception {
		home = DiskSafeServices.start();
	}

	private static DiskSafePointer diskSafe(String name, int backups) throws Exception {
		return TaskRuns.diskSafe(new File(home, name), backups);
	}

	private static void backup(DiskSafePointer pointer, int n) throws Exception {
		TaskRuns.backup(pointer, n);
	}

	/**
	 * The map is handed to the task as its data; a null map runs a task that takes none, as
	 * compaction does.
	 */
	private static TaskExecutionContext run(DiskSafePointer pointer, Class<? extends Task> taskClass,
			Map<String, Serializable> data) throws Exception {
		return TaskRuns.run(TaskRuns.diskSafeTask(pointer, taskClass, data), BY_USER);
	}

	/**
	 * Ids in the order getRecoveryPointInfoList returns them; the tests compare them against
	 * ascending lists.
	 */
	private static List<Long> recoveryPoints(DiskSafePointer pointer) throws Exception {
		List<Long> ids = new ArrayList<Long>();
		for (RecoveryPointInfo info : DiskSafeFacade.make().getRecoveryPointInfoList(pointer, false)) {
			ids.add(info.getId());
		}
		return ids;
	}

	/**
	 * Opens the recovery point for reading and takes its membership for DiskSafeServices.DEVICE to
	 * get a block reader. The reader, the recovery point and the disk safe are then released in
	 * that reverse order whatever happens.
	 */
	private static byte[] read(DiskSafePointer pointer, long rpid, long blockNum) throws Exception {
		DiskSafeMetaData dsmd = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
		try {
			RecoveryPoint rp = dsmd.openRecoveryPointForReading(rpid);
			try {
				BlockReader reader = rp.getRecoveryPointReader(dsmd.getRecoveryPointMembership(rpid, DiskSafeServices.DEVICE), null);
				try {
					return reader.getRecoveryPointReader().readDecodedBlockData(blockNum);
				} finally {
					reader.close();
				}
			} finally {
				rp.close();
			}
		} finally {
			DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
		}
	}

	/**
	 * Only DAILY archive points are listed, the only type the tests create.
	 */
	private static List<ArchivePoint> archivePoints(DiskSafePointer pointer) throws Exception {
		DiskSafeMetaData dsmd = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
		try {
			return dsmd.getArchivePoints(ArchivePoint.ArchiveType.DAILY);
		} finally {
			DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
		}
	}

	/**
	 * A mutable HashMap, so callers can add a second key such as the archive limit.
	 */
	private static Map<String, Serializable> data(String key, Serializable value) {
		Map<String, Serializable> data = new HashMap<String, Serializable>();
		data.put(key, value);
		return data;
	}

	/**
	 * Alert keys of a run, used as the assertion message so a task that did not finish shows why.
	 */
	private static List<String> alerts(TaskExecutionContext ctx) {
		List<String> keys = new ArrayList<String>();
		for (TaskAlert alert : TaskFacade.make().getAlerts(ctx)) {
			keys.add(alert.getAlertKey());
		}
		return keys;
	}

	@Test
	public void mergeTaskMergesTheChosenRecoveryPoint() throws Exception {
		DiskSafePointer pointer = diskSafe("merge", 3);
		// Merging recovery point 1 of the three takes it out of the list, leaving 2 and 3.
		TaskExecutionContext ctx = run(pointer, MergeRecoveryPointsTask.class,
				data("recoveryPointIDs", new ArrayList<Long>(Arrays.asList(1L))));
		assertEquals(alerts(ctx).toString(), TaskState.FINISHED, ctx.getState());
		assertEquals(Arrays.asList(2L, 3L), recoveryPoints(pointer));
	}

	@Test
	public void compactionKeepsEveryRecoveryPoint() throws Exception {
		DiskSafePointer pointer = diskSafe("compaction", 2);
		TaskExecutionContext ctx = run(pointer, DiskSafeCompactionTask.class, null);
		assertEquals(alerts(ctx).toString(), TaskState.FINISHED, ctx.getState());
		assertEquals(Arrays.asList(1L, 2L), recoveryPoints(pointer));
		// Blocks 0 and 1 of recovery point 2 must still read back as a block of zeros and a block
		// of ones after compaction.
		byte[] zeros = new byte[DiskSafeServices.BLOCK_SIZE];
		byte[] ones = new byte[DiskSafeServices.BLOCK_SIZE];
		Arrays.fill(ones, (byte) 1);
		assertArrayEquals(zeros, read(pointer, 2, 0));
		assertArrayEquals(ones, read(pointer, 2, 1));
		// The directories named with the two compaction suffixes must be gone once the task ends.
		assertFalse(new File(pointer.getDiskSafePath() + DiskSafeCompactionTask.COMPACTION_DIR_SUFFIX).exists());
		assertFalse(new File(pointer.getDiskSafePath() + DiskSafeCompactionTask.OLD_DS_TEMP_DIR_SUFFIX).exists());
	}

	@Test
	public void archiveTaskKeepsTheNewestPointsUpToItsLimit() throws Exception {
		DiskSafePointer pointer = diskSafe("archive", 1);
		// A limit of 1, so the second run must drop the archive point of recovery point 1 to keep
		// the one of point 2.
		Map<String, Serializable> limitOne = data(ArchiveTask.ARCHIVE_TYPE_KEY, ArchivePoint.ArchiveType.DAILY);
		limitOne.put(ArchiveTask.ARCHIVE_LIMIT_KEY, 1);
		TaskExecutionContext ctx = run(pointer, ArchiveTask.class, limitOne);
		assertEquals(alerts(ctx).toString(), TaskState.FINISHED, ctx.getState());
		assertEquals(1, archivePoints(pointer).size());
		assertEquals(Long.valueOf(1), archivePoints(pointer).get(0).getRecoveryPointID());

		backup(pointer, 1);
		ctx = run(pointer, ArchiveTask.class, limitOne);
		assertEquals(alerts(ctx).toString(), TaskState.FINISHED, ctx.getState());
		List<ArchivePoint> kept = archivePoints(pointer);
		assertEquals(1, kept.size());
		assertEquals(Long.valueOf(2), kept.get(0).getRecoveryPointID());
		// as the task history page reads them
		ArchivePointStats stats = (ArchivePointStats) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "archiveStats");
		assertEquals(Integer.valueOf(1), stats.getArchivePointsCreated());
		assertEquals(Integer.valueOf(1), stats.getArchivePointsDeleted());
	}

	@Test
	public void deleteArchivePointsTaskDeletesTheListedPoints() throws Exception {
		DiskSafePointer pointer = diskSafe("archive-delete", 1);
		Map<String, Serializable> archive = data(ArchiveTask.ARCHIVE_TYPE_KEY, ArchivePoint.ArchiveType.DAILY);
		// A limit of 5 leaves room, so the single backup gets an archive point whose UUID is
		// deleted next.
		archive.put(ArchiveTask.ARCHIVE_LIMIT_KEY, 5);
		run(pointer, ArchiveTask.class, archive);
		UUID id = archivePoints(pointer).get(0).getUUID();
		assertNotNull(id);

		TaskExecutionContext ctx = run(pointer, DeleteArchivePointsTask.class,
				data(DeleteArchivePointsTask.ARCHIVE_POINTS_KEY, new ArrayList<UUID>(Arrays.asList(UUID.randomUUID(), id))));
		assertEquals(alerts(ctx).toString(), TaskState.FINISHED, ctx.getState());
		assertTrue(archivePoints(pointer).isEmpty());
		// a point that is gone is passed over and not counted
		DeleteArchivePointStats stats = (DeleteArchivePointStats) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "archiveDeletionStats");
		// Both listed UUIDs are scheduled, the random one that matches no point included.
		assertEquals(Integer.valueOf(2), stats.getArchivePointsScheduled());
		assertEquals(Integer.valueOf(1), stats.getArchivePointsDeleted());
	}

	@Test
	public void taskOnAClosedOrMissingDiskSafeEndsInErrorWithItsAlert() throws Exception {
		DiskSafePointer pointer = diskSafe("closed", 2);
		// close returns a new pointer for the closed disk safe, and the run uses that one.
		pointer = DiskSafeFacade.make().close(SOURCE, pointer);
		TaskExecutionContext ctx = run(pointer, MergeRecoveryPointsTask.class,
				data("recoveryPointIDs", new ArrayList<Long>(Arrays.asList(1L))));
		assertEquals(TaskState.ERROR, ctx.getState());
		assertTrue(alerts(ctx).toString(), alerts(ctx).contains("Alerts.Main.disk-safe-closed-alert"));

		// With no pointer at all the task fails with a different alert key.
		ctx = run(null, MergeRecoveryPointsTask.class, data("recoveryPointIDs", new ArrayList<Long>(Arrays.asList(1L))));
		assertEquals(TaskState.ERROR, ctx.getState());
		assertTrue(alerts(ctx).toString(), alerts(ctx).contains("Alerts.Main.no-disk-safe-alert"));
	}

	@Test
	public void removeDeviceTaskRemovesTheListedDevice() throws Exception {
		DiskSafePointer pointer = diskSafe("remove-device", 2);
		DiskSafeMetaData dsmd = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
		ArrayList<Device> devices;
		try {
			// Copied into an ArrayList while the disk safe is open; the copy is Serializable, as a
			// task data value must be.
			devices = new ArrayList<Device>(dsmd.getNonremovedDevices());
		} finally {
			DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
		}
		assertEquals(1, devices.size());
		TaskExecutionContext ctx = run(pointer, RemoveDiskSafeDeviceTask.class,
				data(RemoveDiskSafeDeviceTask.REMOVE_DEVICE_KEY, devices));
		assertEquals(alerts(ctx).toString(), TaskState.FINISHED, ctx.getState());
		dsmd = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
		try {
			assertTrue(dsmd.getNonremovedDevices().isEmpty());
		} finally {
			DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
		}
	}

	@Test
	public void mergeSkipsALockedRecoveryPoint() throws Exception {
		DiskSafePointer pointer = diskSafe("merge-locked", 3);
		// Point 1 is locked before the merge of 1 and 2; the task still finishes, merging 2 and
		// keeping 1.
		DiskSafeFacade.make().lockRecoveryPoint(SOURCE, pointer, 1L);
		TaskExecutionContext ctx = run(pointer, MergeRecoveryPointsTask.class,
				data("recoveryPointIDs", new ArrayList<Long>(Arrays.asList(1L, 2L))));
		assertEquals(alerts(ctx).toString(), TaskState.FINISHED, ctx.getState());
		assertEquals(Arrays.asList(1L, 3L), recoveryPoints(pointer));
	}

	/**
	 * Merge and compaction take the same lock of a disk safe; while another thread holds it,
	 * neither task waits or touches the disk safe.
	 */
	@Test
	public void diskSafeBeingMergedIsNeitherMergedNorCompactedAgain() throws Exception {
		final DiskSafePointer pointer = diskSafe("merge-busy", 3);
		// The full disk safe path is the key the merge lock is taken by.
		final File path = new File(pointer.getFullDiskSafePath());
		final CountDownLatch held = new CountDownLatch(1);
		final CountDownLatch done = new CountDownLatch(1);
		// Holds the merge lock from another thread until done is counted down, then unlocks it and
		// hands it back to DiskSafeManager.
		Thread merging = new Thread() {
			@Override
			public void run() {
				Lock lock = DiskSafeManager.getInstance().getDiskSafeMergeLock(path);
				lock.lock();
				try {
					held.countDown();
					done.await();
				} catch (InterruptedException e) {
					// ends the hold
				} finally {
					lock.unlock();
					DiskSafeManager.getInstance().returnDiskSafeMergeLock(path, lock);
				}
			}
		};
		merging.start();
		// Waits until the other thread holds the lock, so both tasks below meet a held lock.
		held.await();
		try {
			// Neither task may wait on the lock: done is only counted down after them, in finally,
			// so a waiting task would hang the test.
			TaskExecutionContext ctx = run(pointer, MergeRecoveryPointsTask.class,
					data("recoveryPointIDs", new ArrayList<Long>(Arrays.asList(1L))));
			assertEquals(TaskState.ERROR, ctx.getState());
			assertTrue(alerts(ctx).toString(), alerts(ctx).contains("Errors.API.failed-to-lock-disk-safe-for-merge"));
			ctx = run(pointer, DiskSafeCompactionTask.class, null);
			assertEquals(TaskState.ERROR, ctx.getState());
			assertTrue(alerts(ctx).toString(), alerts(ctx).contains("Messages.compaction-already-running"));
			// Both refusals leave all three recovery points in place.
			assertEquals(Arrays.asList(1L, 2L, 3L), recoveryPoints(pointer));
		} finally {
			// Releases the other thread and joins it, so the lock is returned before the next
			// test.
			done.countDown();
			merging.join();
		}
	}
}
