/*
 * Test helpers that build disk safes and one-shot disk safe tasks, then run a task to its end
 * through the scheduler's own decorators, persistence hook and TaskRunner. diskSafe creates a safe
 * and fills it through backup. diskSafeTask stores a task instance and a NOW schedule, with
 * optional task data. prepare turns that schedule into a QUEUED context and saves it. run
 * continues from prepare: it builds the task and runs it on the calling thread, so it depends on
 * the context prepare has already saved.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DiskSafeServices;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.task.TaskSignal;
import com.dalralin.backup.server.task.scheduler.AgentTaskExecutionContextDecorator;
import com.dalralin.backup.server.task.scheduler.DiskSafeTaskExecutionContextDecorator;
import com.dalralin.backup.server.task.scheduler.PersistExecutionContextHook;
import com.dalralin.backup.server.task.scheduler.RefreshAndMergeExecutionContextHook;
import com.dalralin.backup.server.task.scheduler.TaskDataMapExecutionContextDecorator;
import com.dalralin.backup.server.task.scheduler.TaskRunner;
import com.dalralin.backup.server.task.scheduler.TaskScheduler;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs a task the way the task scheduler runs it with the hooks TaskSchedulerWrapper registers:
 * TaskScheduler.prepareTaskExecutionContext (the context, the create decorators, the context
 * persisted with its instance data), then TaskScheduler.activateTask (the activate decorator, a new
 * signal, the task made by its (TaskExecutionContext) constructor, a TaskRunner with the refresh
 * hook), the runner run here on the caller's thread instead of an execution pool's. The scheduler's
 * own queueTask stops in its duplicate check, at the license check whose strings are hidden
 * (CDPServerFacade.hasFeatureAccess), as does TaskSchedulerWrapper.start while it reads the server
 * settings; that check is left out here.
 */
public final class TaskRuns {

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private TaskRuns() {
	}

	/**
	 * Queues and runs the schedule's task; returns its context as the task left it.
	 */
	public static TaskExecutionContext run(TaskSchedule schedule, TaskExecutedByInformation executedBy) throws Exception {
		// The context is saved before the task exists, so every later step works on a context
		// already stored with its instance data.
		TaskExecutionContext ctx = prepare(schedule, executedBy);
		// The data-map decorator runs at activation, after the context is persisted, and before
		// the task is constructed, so the task finds its data in the context it is given.
		new TaskDataMapExecutionContextDecorator().decorate(ctx.getTaskInstance(), schedule, ctx);
		// Each run gets a fresh signal.
		ctx.setTaskSignal(new TaskSignal());
		// Reflection requires every task class to have a public constructor taking exactly a
		// TaskExecutionContext; without one, NoSuchMethodException reaches the caller.
		Task task = ctx.getTaskClass().getConstructor(TaskExecutionContext.class).newInstance(ctx);
		TaskRunner runner = new TaskRunner(task, TaskScheduler.getInstance());
		runner.addPrepareContextHook(new RefreshAndMergeExecutionContextHook());
		// Runs on the caller's thread, so this method returns only after the runner's run returns.
		runner.run();
		// The context is read back from the task rather than returning ctx, so the caller sees
		// whatever context the task holds after running.
		return task.getTaskExecutionContext();
	}

	/**
	 * The queued task's context, saved with its instance data, as TaskScheduler.prepareTaskExecutionContext
	 * makes it.
	 */
	public static TaskExecutionContext prepare(TaskSchedule schedule, TaskExecutedByInformation executedBy) throws Exception {
		TaskInstance instance = schedule.getTaskInstance();
		TaskExecutionContext ctx = new TaskExecutionContext(instance, schedule, executedBy);
		// The scheduled time is the moment of preparing, not a time taken from the schedule.
		ctx.setScheduledTime(Calendar.getInstance().getTime());
		ctx.setState(TaskState.QUEUED);
		// Stores a message key, not display text; tests compare running statuses against such
		// keys.
		ctx.setRunningStatus("Messages.Main.queued-task");
		ctx.setTaskName(instance.getName());
		ctx.setTaskDescription(instance.getDescription());
		ctx.setTaskID(instance.getId());
		ctx.setTaskFrequencyType(schedule.getFrequencyType());
		// The create decorators run before persistence, so whatever they add to the context is
		// saved along with it.
		new AgentTaskExecutionContextDecorator().decorate(instance, schedule, ctx);
		new DiskSafeTaskExecutionContextDecorator().decorate(instance, schedule, ctx);
		// The hook reports whether it saved the context. A false result fails at once, so nothing
		// goes on to run a context that was never stored.
		if (!new PersistExecutionContextHook().onExecutionCreated(ctx, schedule.getLastExecutionTime())) {
			throw new IllegalStateException("context not saved");
		}
		return ctx;
	}

	/**
	 * A disk safe at the given folder with the given number of backups of one device.
	 */
	public static DiskSafePointer diskSafe(File path, int backups) throws Exception {
		DiskSafePointer pointer = new DiskSafePointer();
		pointer.setDescription(path.getName());
		pointer.setDiskSafePath(path.getPath());
		// The pointer returned by createDiskSafe replaces the local one, so the backups and the
		// caller use the stored pointer.
		pointer = DiskSafeFacade.make().createDiskSafe(ActivitySource.SYSTEM_ACTIVITY_SOURCE, pointer, false,
				EncryptionType.NONE, null, CompressionType.NONE, null, true, false, false, new HashMap<String, String>());
		// Backups are numbered 0 to backups-1. With backups = 3, the safe receives three backups,
		// which the manager test later sees as recovery points 1, 2 and 3.
		for (int i = 0; i < backups; i++) {
			backup(pointer, i);
		}
		return pointer;
	}

	/**
	 * Writes one block-sized backup whose every byte is (byte) n into block n % BLOCKS. Successive
	 * n therefore touch successive blocks and wrap: n = BLOCKS + 1 lands in block 1. The cast
	 * keeps only the low 8 bits, so n = 256 fills the block with zeros.
	 */
	public static void backup(DiskSafePointer pointer, int n) throws Exception {
		byte[] data = new byte[DiskSafeServices.BLOCK_SIZE];
		Arrays.fill(data, (byte) n);
		// The metadata is borrowed from the manager and is given back in the finally block, even
		// when the backup throws.
		DiskSafeMetaData dsmd = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
		try {
			DiskSafeServices.backup(dsmd, DiskSafeServices.block(n % DiskSafeServices.BLOCKS, data));
		} finally {
			DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
		}
	}

	/**
	 * A one-shot task on a disk safe, as TaskFacade.scheduleOneShotDiskSafeTask and
	 * DiskSafeFacade.deleteArchivePoints make it: the instance, a NOW schedule, the task data.
	 */
	public static TaskSchedule diskSafeTask(DiskSafePointer pointer, Class<? extends Task> taskClass,
			Map<String, Serializable> data) throws Exception {
		DiskSafeTaskInstance instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(pointer);
		instance.setEnabled(true);
		instance.setTaskClass(taskClass);
		// The NOW schedule is linked to the instance before either one is merged.
		TaskSchedule schedule = TaskSchedule.getNOWSchedule();
		schedule.setTaskInstance(instance);
		// The merged results replace the local objects, so the task data is attached to the stored
		// instance and the caller receives the stored schedule.
		instance = EntityManagerFacade.mergePOJO(instance);
		schedule = EntityManagerFacade.mergePOJO(schedule);
		// When data is null, the instance gets no task data at all.
		if (data != null) {
			TaskFacade.make().setTaskInstanceData(instance, data);
		}
		return schedule;
	}
}
