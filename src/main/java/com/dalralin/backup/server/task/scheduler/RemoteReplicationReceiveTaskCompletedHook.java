/*
 * Chains follow-up work after a remote replication receive task finishes successfully on a disk
 * safe. It looks for an archive task instance whose archiveType is COMPLEX. If one exists, it
 * launches an archive of recovery points; otherwise it launches a merge of recovery points, unless
 * the disk safe's data protection policy names a merge task with a non-NOW schedule. Either
 * launched task carries the executed-by details copied from the finished context. Every early exit
 * and failure is logged or swallowed, and the hook returns nothing.
 */
package com.dalralin.backup.server.task.scheduler;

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
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.RemoteReplicationReceiveTask;

import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class RemoteReplicationReceiveTaskCompletedHook implements TaskSchedulerTaskCompletedHook {
	protected static final mazz.i18n.Logger logger 	= LoggerFactory.getLogger(RemoteReplicationReceiveTaskCompletedHook.class);
	protected static final org.apache.log4j.Logger debug = Logger.getLogger(RemoteReplicationReceiveTaskCompletedHook.class);

	public void onTaskCompleted(TaskExecutionContext context) {
		debug.debug("RemoteReplicationReceiveTaskCompletedHook: onTaskCompleted: Executing: Task Execution Context: " + context.getId() + "; Task: " + context.getTaskID());
		// Every completed task passes through this hook, so other task classes and any state other
		// than FINISHED stop here.
		if (! RemoteReplicationReceiveTask.class.equals(context.getTaskClass())) {
			debug.debug("RemoteReplicationReceiveTaskCompletedHook: onTaskCompleted: Not a remote replication task: Task Execution Context: " + context.getId() + "; Task Class: " + context.getTaskClass());
			return; 
		}
		
		if (! TaskState.FINISHED.equals(context.getState())) {
			debug.debug("RemoteReplicationReceiveTaskCompletedHook: onTaskCompleted: Task did not complete successfully: Task Execution Context: " + context.getId() + "; State: " + context.getState());
			return; 
		}
		
		/* Get our task facade */
		TaskFacade tf = TaskFacade.make();
		
		/* Get our disk safe facade */
		DiskSafeFacade dsf = DiskSafeFacade.make();
		
		// The disk safe ID comes from the execution context's data; a missing ID or a pointer that
		// no longer resolves ends the hook without scheduling anything.
		UUID diskSafeId = (UUID) tf.getTaskExecutionContextData(context, "diskSafeID");
		if (diskSafeId == null) {
			debug.debug("RemoteReplicationReceiveTaskCompletedHook: onTaskCompleted: No disk safe UUID found for task: Task Execution Context: " + context.getId());
			return;
		}
		DiskSafePointer diskSafe = dsf.getDiskSafePointerById(diskSafeId);
		if (diskSafe == null) {
			debug.debug("RemoteReplicationReceiveTaskCompletedHook: onTaskCompleted: Disk safe pointer for task has gone away; Task Execution Context: " + context.getId() + "; Disk Safe: " + diskSafeId);
			return;
		}
		
		/* Check to see if the disk safe has a complex archive task configured */
		boolean hasArchiveTask = false;
		// Only COMPLEX archive instances count; other archive types or a null list fall through to
		// the merge path, and the loop stops at the first match.
		List<DiskSafeTaskInstance> tasks = DiskSafeFacade.make().getDiskSafeTaskInstances(ArchiveTask.class, diskSafe);
		if (tasks != null) {
			for (DiskSafeTaskInstance dsti : tasks) {
				ArchivePoint.ArchiveType at = (ArchivePoint.ArchiveType) TaskFacade.make().getTaskInstanceData(dsti, "archiveType");
				if (ArchivePoint.ArchiveType.COMPLEX.equals(at)) {
					hasArchiveTask = true;
					break;
				}
			}
		}
		
		if (! hasArchiveTask) {
			debug.debug("RemoteReplicationReceiveTaskCompletedHook: onTaskCompleted: Task execution context belongs to a disk safe without archiving, checking if we should merge instead: Task: " + context.getId() + "; Disk Safe: " + diskSafeId);
			DataProtectionPolicy dp = null;
			// A policy lookup failure is treated like having no policy, which leads to an
			// immediate merge rather than an exit.
			try {
				dp = PolicyFacade.getInstance().fetchDataProtectionPolicy(diskSafe);
			} catch (PolicyException pe) {
				dp = null;
			}
			
			// Worked cases: no policy, no merge task ID, no primary schedule, or a NOW schedule
			// all fall through to the immediate merge. Only a merge task whose primary schedule
			// has some other frequency returns early without merging.
			UUID mergeTaskID = (dp == null) ? null : dp.getMergeTaskInstanceID();
			if (mergeTaskID != null) {
				TaskSchedule sched = tf.getPrimaryTaskSchedule(mergeTaskID);
				if    ((sched != null) && 
						(! FrequencyType.NOW.equals(sched.getFrequencyType()))) {
					debug.debug("RemoteReplicationReceiveTaskCompletedHook: onTaskCompleted: Task execution context belongs to a disk safe with a scheduled merge: Task: " + context.getId() + "; Disk Safe: " + diskSafeId + "; Merge frequency: " + sched.getFrequencyType());
					/* Merge task instance has a scheduled merge, do not do a "now" merge */
					return;
				}
			}
			
			try {
				// The two null arguments are passed as is, and the new merge is attributed to the
				// same user, IP and hostname that ran the replication task.
				TaskExecutionContext mergeTask = DiskSafeFacade.make().mergeRecoveryPoints(diskSafe, null, null, new TaskExecutedByInformation(context.getExecutedByType(), context.getExecutedByUserID(), context.getExecutedByUserString(), context.getExecutedByIP(), context.getExecutedByHostname()));
				debug.debug("RemoteReplicationReceiveTaskCompletedHook: onTaskCompleted: Successfully scheduled merge task: Task Execution Context: " + context.getId() + "; Disk Safe: " + diskSafeId + "; Merge Task Execution Context: " + mergeTask.getId());
			} catch (DiskSafeException e) {
				logger.error(e, "Messages.could-not-schedule-merge-recovery-points-task");
			}
			// The merge path always returns here, so the archive scheduling below runs only when a
			// COMPLEX archive task was found.
			return;
		}
		
		debug.debug("RemoteReplicationReceiveTaskCompletedHook: onTaskCompleted: Scheduling archive task for disk safe: Task Execution Context: " + context.getId() + "; Disk Safe: " + diskSafeId);
		/* Schedule an archive task */
		try {			
			// As with the merge, a failure to launch the archive is only logged, and the hook ends
			// normally.
			TaskExecutionContext archiveTask = DiskSafeFacade.make().archiveRecoveryPoints(diskSafe, new TaskExecutedByInformation(context.getExecutedByType(), context.getExecutedByUserID(), context.getExecutedByUserString(), context.getExecutedByIP(), context.getExecutedByHostname()));
			debug.debug("RemoteReplicationReceiveTaskCompletedHook: onTaskCompleted: Successfully scheduled archive task: Task Execution Context: " + context.getId() + "; Disk Safe: " + diskSafeId + "; Archive Task Execution Context: " + archiveTask.getId());
		} catch (DiskSafeException e) {
			logger.error(e, "Messages.could-not-launch-chained-archive-task");
		}
	}

}
