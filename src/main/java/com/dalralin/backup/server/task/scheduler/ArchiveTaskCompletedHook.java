/*
 * Follows a successful archive run with either a long-term archiving check or a merge of recovery
 * points on the same disk safe. onTaskCompleted filters out other task classes, non-FINISHED
 * states, a missing disk safe ID and a disk safe that no longer resolves, each with a debug line
 * and an early return. It then reads the disk safe's data protection policy to choose the branch.
 * The merge is skipped while the task scheduler is paused.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.TaskSchedulerWrapper;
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
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.ArchiveUtil;
import com.dalralin.util.LocalizedException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class ArchiveTaskCompletedHook implements TaskSchedulerTaskCompletedHook {

	/**
	 * This mazz i18n logger takes message keys for errors, while the log4j logger below carries
	 * the plain debug text.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(ArchiveTaskCompletedHook.class);
	protected static final Logger debug = Logger
			.getLogger(ArchiveTaskCompletedHook.class);


    @Override
	public void onTaskCompleted(TaskExecutionContext context) {

		// Only handle archive tasks
		if (!ArchiveTask.class.equals(context.getTaskClass())) {
			debug.debug("ArchiveTaskCompletedHook: onTaskCompleted: Task execution context was not an archive task: Task: "
					+ context.getId() + "; Class: " + context.getTaskClass());
			return;
		}

		// The task completed without issue
		if (!TaskState.FINISHED.equals(context.getState())) {
			debug.debug("ArchiveTaskCompletedHook: onTaskCompleted: Task execution context did not complete successfully: Task: "
					+ context.getId() + "; State: " + context.getState());
			return;
		}

		// The cast assumes the value stored under diskSafeID is a UUID.
		UUID diskSafeId = (UUID) TaskFacade.make().getTaskExecutionContextData(
				context, "diskSafeID");

		// The disk safe still exists
		if (diskSafeId == null) {
			debug.debug("ArchiveTaskCompletedHook: onTaskCompleted: Task execution context disk safe has gone away: Task: "
					+ context.getId() + "; Disk Safe:" + diskSafeId);
			return;
		}

		DiskSafePointer diskSafePointer = DiskSafeFacade.make()
				.getDiskSafePointerById(diskSafeId);

		if (diskSafePointer == null) {

			debug.debug("ArchiveTaskCompletedHook: onTaskCompleted: Task execution context belongs to a disk safe that no longer exists: Task: "
					+ context.getId() + "; Disk Safe: " + diskSafeId);

			return;
		}

		try {
			// Check if on-demand merge should be run
			DataProtectionPolicy dataProtectionPolicy = null;
			try {
				dataProtectionPolicy = PolicyFacade.getInstance().fetchDataProtectionPolicy(diskSafePointer);
			} catch(PolicyException e){}
				// Only a known policy whose merges are not on-demand gets the long-term archiving
				// check, and then no merge is scheduled. For example, an on-demand policy and a
				// failed policy lookup both lead to the maintenance check and then a merge.
				if (null != dataProtectionPolicy && !dataProtectionPolicy.isMergeScheduleOnDemand()){
					debug.debug("ArchiveTaskCompletedHook: onTaskCompleted: Merge schedule is not set to on-demand, running lta check");
				    new ArchiveUtil();
					// The executed-by information is built from this context's executor and ID.
					ArchiveUtil.checkLongTermArchivingForNewRecoveryPoint(dataProtectionPolicy, new TaskExecutedByInformation(context.getExecutedBy(), context.getId()));
					return;
				}
			// Don't run merges if the server is in maintenance mode
			if (TaskSchedulerWrapper.getInstance().getTaskScheduler().getPaused()) {
				logger.error(new LocalizedException("Messages.API.the-server-is-currently-in-maintenance-mode"),"Messages.could-not-schedule-merge-recovery-points-task");
				return;
			}
			// A DiskSafeException from scheduling the merge is caught below and logged, so the
			// hook returns normally.
			TaskExecutionContext mergeTaskContext = DiskSafeFacade.make().mergeRecoveryPoints(diskSafePointer, null, null, new TaskExecutedByInformation(context.getExecutedBy(), context.getId()));
			debug.debug("ArchiveTaskCompletedHook: onTaskCompleted: Successfully scheduled merge task: Task Execution Context: "
					+ context.getId() + "; Disk Safe: " + diskSafeId + "; Merge Task Execution Context: " + mergeTaskContext.getId());
		} catch (DiskSafeException e) {
			logger.error(e, "Messages.could-not-schedule-merge-recovery-points-task");
		}
	}

}
