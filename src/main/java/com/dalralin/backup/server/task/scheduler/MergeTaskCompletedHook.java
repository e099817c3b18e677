/*
 * After a chained MergeRecoveryPointsTask finishes, finds the policy of the disk safe named in the
 * execution's diskSafeID data. When that policy's merge schedule is on demand, it asks ArchiveUtil
 * to check long-term archiving for the new recovery point, passing who ran the task and this
 * execution's ID. A missing ID, disk safe pointer or policy, or a PolicyException, ends the hook
 * quietly.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveUtil;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;

public class MergeTaskCompletedHook implements TaskSchedulerTaskCompletedHook {

	@Override
	public void onTaskCompleted(TaskExecutionContext context) {
		// Together the three checks limit the hook to chained merge runs that reached FINISHED;
		// errors, cancellations and unchained merges do nothing.
		if (!MergeRecoveryPointsTask.class.equals(context.getTaskClass()))
			return;

		if (!TaskState.FINISHED.equals(context.getState()))
			return;

		if (!context.isChainedTask())
			return;

		UUID diskSafeID = (UUID) TaskFacade.make().getTaskExecutionContextData(
				context, "diskSafeID");

		if (diskSafeID == null)
			return;

		DiskSafePointer diskSafePointer = DiskSafeFacade.make()
				.getDiskSafePointerById(diskSafeID);

		if (diskSafePointer == null)
			return;

		try {
			DataProtectionPolicy policy = PolicyFacade.getInstance()
					.fetchDataProtectionPolicy(diskSafePointer);

			if (policy != null && policy.isMergeScheduleOnDemand()) {
				new ArchiveUtil();
				ArchiveUtil
						.checkLongTermArchivingForNewRecoveryPoint(
								policy,
								new com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation(
										context.getExecutedBy(), context.getId()));
			}
		} catch (PolicyException e) {
			// the policy could not be fetched; nothing to check
			return;
		}
	}

}
