/*
 * Checks that a disk safe task, queued while another context holds its disk safe's write lock,
 * stays QUEUED and then finishes once the holder is reported complete. Setup runs once per class:
 * it starts the server services and the shared scheduler. The helpers prepare merge-task contexts
 * through TaskRuns and read back the safe's recovery point ids. The queued task runs in the
 * background, so the test polls the stored context for its state.
 */
package com.dalralin.backup.server.task.manager;

import static org.junit.Assert.assertEquals;

import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DiskSafeServices;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.TaskRuns;
import com.dalralin.backup.server.task.scheduler.RefreshAndMergeExecutionContextHook;
import com.dalralin.backup.server.task.scheduler.TaskDataMapExecutionContextDecorator;
import com.dalralin.backup.server.task.scheduler.TaskScheduler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The disk safe task manager that TaskScheduler.queueTask hands disk safe tasks to (as
 * TaskSchedulerWrapper.initializeTaskManagers registers it), over the scheduler started with the
 * activation hooks the wrapper gives it (its start stops at the license check while it reads the
 * server settings, so the scheduler is started here without the settings' pools).
 */
public class DiskSafeTaskManagerTest {

	/**
	 * Every context in these tests is recorded as executed by a user.
	 */
	private static final TaskExecutedByInformation BY_USER = new TaskExecutedByInformation(TaskExecutedByType.CDP_USER);
	private static File home;

	/**
	 * The scheduler is a shared singleton. The null pool check stops a second start, for example
	 * from another test class in the same JVM, from adding the decorator and hook twice.
	 */
	@BeforeClass
	public static void startScheduler() throws Exception {
		home = DiskSafeServices.start();
		TaskScheduler scheduler = TaskScheduler.getInstance();
		if (scheduler.getGenericTaskExecutionPool() == null) {
			scheduler.addExecutionActivateDecorator(new TaskDataMapExecutionContextDecorator());
			scheduler.addTaskRunnerPrepareContextHook(new RefreshAndMergeExecutionContextHook());
			scheduler.start();
		}
	}

	/**
	 * Prepares and saves a merge task for a single recovery point id, which is passed in a
	 * one-element list under recoveryPointIDs; the task is not run.
	 */
	private static TaskExecutionContext merge(DiskSafePointer pointer, Long id) throws Exception {
		Map<String, Serializable> data = new HashMap<String, Serializable>();
		data.put("recoveryPointIDs", new ArrayList<Long>(Arrays.asList(id)));
		return TaskRuns.prepare(TaskRuns.diskSafeTask(pointer, MergeRecoveryPointsTask.class, data), BY_USER);
	}

	/**
	 * Returns ids in the order getRecoveryPointInfoList gives them; the asserts compare whole
	 * lists, so that order matters.
	 */
	private static List<Long> recoveryPoints(DiskSafePointer pointer) throws Exception {
		List<Long> ids = new ArrayList<Long>();
		for (RecoveryPointInfo info : DiskSafeFacade.make().getRecoveryPointInfoList(pointer, false)) {
			ids.add(info.getId());
		}
		return ids;
	}

	@Test
	public void diskSafeTaskWaitsUntilTheTaskHoldingItsDiskSafeCompletes() throws Exception {
		DiskSafePointer pointer = TaskRuns.diskSafe(new File(home, "queued-merge"), 3);
		DiskSafeTaskManager manager = DiskSafeTaskManager.getInstance();
		// This context is only prepared, never run. forceWriteLock makes it the owner of the
		// safe's lock.
		TaskExecutionContext holding = merge(pointer, 1L);
		manager.forceWriteLock(pointer.getId(), holding);

		TaskExecutionContext waiting = merge(pointer, 2L);
		manager.queueTask(waiting);
		// Gives the manager time to act on the queued task. The context is then reloaded, so the
		// asserts see its stored state.
		Thread.sleep(500);
		waiting = TaskFacade.make().getUpdatedTaskExecutionContext(waiting);
		assertEquals(TaskState.QUEUED, waiting.getState());
		assertEquals("Messages.Main.waiting-on-disk-safe-lock", waiting.getRunningStatusKey());
		// Nothing has merged yet, so the three backups are still recovery points 1, 2 and 3.
		assertEquals(Arrays.asList(1L, 2L, 3L), recoveryPoints(pointer));

		// Completing the holder is what lets the waiting merge go ahead.
		manager.notifyComplete(holding);
		// Polls up to 300 times, 100 ms apart (about 30 seconds), and stops as soon as the stored
		// state is FINISHED.
		for (int i = 0; i < 300 && !TaskState.FINISHED.equals(waiting.getState()); i++) {
			Thread.sleep(100);
			waiting = TaskFacade.make().getUpdatedTaskExecutionContext(waiting);
		}
		assertEquals(TaskState.FINISHED, waiting.getState());
		// Merging point 2 removes it, which leaves 1 and 3.
		assertEquals(Arrays.asList(1L, 3L), recoveryPoints(pointer));
	}
}
