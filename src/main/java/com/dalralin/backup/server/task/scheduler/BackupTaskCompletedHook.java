/*
 * Chains follow-up work after a successful backup of a disk safe. onTaskCompleted ignores other
 * task classes and non-FINISHED states, then resolves the disk safe from the ID stored on the
 * execution context. It stops if either the ID or the disk safe is gone. It then counts the disk
 * safe's archive task instances. None leads to the same long-term archiving or merge decision used
 * after archives, one with a COMPLEX archive type leads to launching an archive, and more than one
 * stops with a debug message. Merges and archives are not scheduled while the task scheduler is
 * paused.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.ArchiveUtil;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.util.LocalizedException;

import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Starts an archive following the completion of the backup.
 */
public class BackupTaskCompletedHook implements TaskSchedulerTaskCompletedHook {

	/**
	 * Errors go through this key-based i18n logger, while the log4j logger below takes the
	 * free-text debug lines.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(BackupTaskCompletedHook.class);
	protected static final Logger debug = Logger
			.getLogger(BackupTaskCompletedHook.class);

	@Override
	public void onTaskCompleted(TaskExecutionContext context) {

		// Only handle backup tasks
		if (!DataProtectionPolicyTask.class.equals(context.getTaskClass())) {
			debug.debug("BackupTaskCompletedHook: onTaskCompleted: Task execution context was not a backup task: Task: "
					+ context.getId() + "; Class: " + context.getTaskClass());
			return;
		}

		// The task completed without issue
		if (!TaskState.FINISHED.equals(context.getState())) {
			debug.debug("BackupTaskCompletedHook: onTaskCompleted: Task execution context did not complete successfully: Task: "
					+ context.getId() + "; State: " + context.getState());
			return;
		}

		TaskFacade taskFacade = TaskFacade.make();
		DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();

		// Get disk safe ID from environment as it's still associated with the
		// execution context.

		UUID diskSafeId = (UUID) taskFacade.getTaskExecutionContextData(
				context, "diskSafeID");

		// The disk safe still exists
		if (diskSafeId == null) {
			debug.debug("BackupTaskCompletedHook: onTaskCompleted: Task execution context disk safe has gone away: Task: "
					+ context.getId() + "; Disk Safe:" + diskSafeId);
			return;
		}

		DiskSafePointer diskSafePointer = diskSafeFacade
				.getDiskSafePointerById(diskSafeId);

		if (diskSafePointer == null) {

			debug.debug("BackupTaskCompletedHook: onTaskCompleted: Task execution context belongs to a disk safe that no longer exists: Task: "
					+ context.getId() + "; Disk Safe: " + diskSafeId);

			return;
		}

		// The number of archive task instances selects the path: more than one returns, zero takes
		// the merge path, and exactly one continues to the archive checks.
		List<? extends TaskInstance> archiveTasks = DiskSafeFacade.make()
				.getDiskSafeTaskInstances(ArchiveTask.class, diskSafePointer);

		// Multiple archive tasks are present (old format).
		if (archiveTasks.size() > 1) {

			debug.debug("BackupTaskCompletedHook: onTaskCompleted: Task execution context belongs to a disk safe with multiple archive instances: Task: "
					+ context.getId() + "; Disk Safe: " + diskSafeId);
			return;
		}

		if (archiveTasks.isEmpty()) {

			debug.debug("BackupTaskCompletedHook: onTaskCompleted: Task execution context belongs to a disk safe without archiving, checking if we should merge instead: Task: "
					+ context.getId() + "; Disk Safe: " + diskSafeId);
			try{
				// Check if on-demand merge should be run
				DataProtectionPolicy dataProtectionPolicy = null;
				// A PolicyException is swallowed and leaves the policy null, which falls through
				// to the merge path.
				try {
					dataProtectionPolicy = PolicyFacade.getInstance().fetchDataProtectionPolicy(diskSafePointer);
				} catch (PolicyException e) {}
				// A policy with a scheduled, non-on-demand merge only gets the long-term archiving
				// check and returns. An on-demand policy or a missing one schedules a merge unless
				// the server is paused.
				if (null != dataProtectionPolicy && !dataProtectionPolicy.isMergeScheduleOnDemand()){
					debug.debug("BackupTaskCompletedHook: onTaskCompleted: Merge schedule is not set to on-demand, running lta check");
				    new ArchiveUtil();
					ArchiveUtil.checkLongTermArchivingForNewRecoveryPoint(dataProtectionPolicy, new TaskExecutedByInformation(context.getExecutedBy(), context.getId()));
					return;
				}
				// Don't run merges if the server is in maintenance mode
				if (TaskSchedulerWrapper.getInstance().getTaskScheduler().getPaused()) {
					logger.error(new LocalizedException("Messages.API.the-server-is-currently-in-maintenance-mode"),"Messages.could-not-schedule-merge-recovery-points-task");
					return;
				}
				TaskExecutionContext mergeTaskContext = DiskSafeFacade.make().mergeRecoveryPoints(diskSafePointer, null, null, new TaskExecutedByInformation(context.getExecutedBy(), context.getId()));
				debug.debug("BackupTaskCompletedHook: onTaskCompleted: Successfully scheduled merge task: Task Execution Context: "
						+ context.getId() + "; Disk Safe: " + diskSafeId + "; Merge Task Execution Context: " + mergeTaskContext.getId());
			} catch(DiskSafeException e){
				logger.error(e ,"Messages.could-not-schedule-merge-recovery-points-task");
			}
			// The zero-archive path always ends here, whether or not a merge was scheduled.
			return;
		}

		TaskInstance archiveTask = archiveTasks.get(0);
		// The cast assumes the instance data under archiveType is an ArchiveType. A null or
		// non-COMPLEX value returns at the next check.
		ArchivePoint.ArchiveType archiveType = (ArchivePoint.ArchiveType) TaskFacade.make()
				.getTaskInstanceData(archiveTask, "archiveType");

		// Only complex archive schedules are chained after a backup.
		if (!ArchivePoint.ArchiveType.COMPLEX.equals(archiveType)) {
			debug.debug("BackupTaskCompletedHook: onTaskCompleted: Task execution context belongs to a disk safe with old archive schedules: Task: "
					+ context.getId()
					+ "; Disk Safe: "
					+ diskSafeId
					+ "; ArchiveType: " + archiveType);
			return;
		}

		// Don't run archive if the server is in maintenance mode
		if (TaskSchedulerWrapper.getInstance().getTaskScheduler().getPaused()) {
			logger.error(new LocalizedException("Messages.API.the-server-is-currently-in-maintenance-mode"),
					"Messages.could-not-launch-chained-archive-task");
			return;
		}

		debug.debug("BackupTaskCompletedHook: onTaskCompleted: Scheduling archive task for disk safe: Task Execution Context: "
				+ context.getId() + "; Disk Safe: " + diskSafeId);
		try {
			// The archive is scheduled with executed-by information built from this backup
			// context's executor and ID. A DiskSafeException is logged under the chained-archive
			// message key and not rethrown.
			TaskExecutionContext archiveTaskContext = DiskSafeFacade.make().archiveRecoveryPoints(diskSafePointer, new TaskExecutedByInformation(context.getExecutedBy(), context.getId()));
			debug.debug("BackupTaskCompletedHook: onTaskCompleted: Successfully scheduled archive task: Task Execution Context: "
					+ context.getId() + "; Disk Safe: " + diskSafeId + "; Archive Task Execution Context: " + archiveTaskContext.getId());
		} catch (DiskSafeException e) {
			logger.error(e ,"Messages.could-not-launch-chained-archive-task");
		}
	}
}
