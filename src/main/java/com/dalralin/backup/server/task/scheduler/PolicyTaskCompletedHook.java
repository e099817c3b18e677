/*
 * After a DataProtectionPolicyTask run, derives a result state of SUCCESS, ALERT or FAILED, plus
 * sets of error and warning codes, from the run's state, its alerts, its stats and the recovery
 * points in its disk safe. It then stores them on the policy's task instance and fires a
 * policy-updated event. The checks run in order and can only make the result worse, and a device
 * warning never lowers FAILED to ALERT.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask.DataProtectionPolicyState;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class PolicyTaskCompletedHook implements TaskSchedulerTaskCompletedHook {
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(PolicyTaskCompletedHook.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger
			.getLogger(PolicyTaskCompletedHook.class);

	@Override
	public void onTaskCompleted(TaskExecutionContext context) {
		if (!DataProtectionPolicyTask.class.equals(context.getTaskClass()))
			return;

		// DUPLICATE and CANCELLED runs leave the stored result untouched; every other state,
		// including ERROR, goes on.
		if (context.getState().equals(TaskState.DUPLICATE)
				|| context.getState().equals(TaskState.CANCELLED))
			return;

		DiskSafeTaskInstance policyTaskInstance = DiskSafeFacade.make()
				.getDiskSafeTaskInstance(context.getTaskID());

		if (policyTaskInstance == null)
			return;

		Set<String> errors = new HashSet<String>();
		Set<String> warnings = new HashSet<String>();

		DataProtectionPolicyState state;

		if (context.getState().equals(TaskState.ERROR)) {
			state = DataProtectionPolicyState.FAILED;
			errors.add("policyDidNotComplete");
		} else if (TaskFacade.make().hasAlerts(context)) {
			state = DataProtectionPolicyState.ALERT;
			warnings.add("policyCompletedWithAlerts");
		} else {
			state = DataProtectionPolicyState.SUCCESS;
		}

		DataProtectionPolicyStats stats = (DataProtectionPolicyStats) TaskFacade
				.make().getTaskExecutionContextData(context,
						"dataProtectionPolicyStats");

		// Example: a run that ended SUCCESS but whose stats report 2 failed devices becomes FAILED
		// with the error oneOrMoreDevicesFailed; missing stats skip this check.
		if (stats != null && (stats.getFailedDeviceCount() > 0)) {
			state = DataProtectionPolicyState.FAILED;
			errors.add("oneOrMoreDevicesFailed");
		}

		UUID diskSafeID = (UUID) TaskFacade.make().getTaskExecutionContextData(
				context, "diskSafeID");

		// Without a recorded diskSafeID, or a pointer for it, the disk safe checks are skipped and
		// the state stays as derived above.
		if (diskSafeID != null) {
			DiskSafePointer pointer = DiskSafeFacade.make()
					.getDiskSafePointerById(diskSafeID);

			// only do filesystem device recovery point checks for enabled and
			// open disk safes
			if (pointer != null && pointer.getEnabled() && pointer.getOpen()) {
				DiskSafeMetaData meta = null;
				File diskSafeFile = pointer.getDiskSafeFile();

				try {
					meta = DiskSafeManager.getInstance().openDiskSafe(
							diskSafeFile);

					//check to see if any completed recovery points
					if(meta.getCompletedRecoveryPointCount() == 0) {
						// A disk safe with no completed recovery point at all fails the policy
						// even if the run itself finished cleanly.
						state = DataProtectionPolicyState.FAILED;
						errors.add("noCompletedRecoveryPoints");
					}

					for (Device device : meta.getAllDevices()) {
						if (device.isEnabled() && device.isFileSystemContentType()) {
							if (!meta.atLeastOneCompletedDevice(device)) {
								// An earlier FAILED is kept, while SUCCESS or ALERT becomes ALERT.
								// The warning is a set entry, so many devices without points still
								// give one code.
								if (state != DataProtectionPolicyState.FAILED)
									state = DataProtectionPolicyState.ALERT;

								warnings.add("devicesHaveNoRecoveryPoints");
							}
						}
					}
				} catch (MetaDataException e) {
					// If the disk safe cannot be opened, the failure is logged as a warning and
					// the state from the earlier checks is stored unchanged.
					logger.warn(e,
							"Messages.Main.could-not-open-disk-safe-to-check-recovery-points");
				} finally {
					// Runs whether the checks finish or throw, but only returns metadata that
					// openDiskSafe actually handed out.
					if (meta != null)
						DiskSafeManager.getInstance().returnDiskSafe(
								diskSafeFile, meta);
				}
			}
		}
		
		try {
			TaskFacade.make().setTaskInstanceData(policyTaskInstance,
					"lastExecutionResult", state);

			// Codes are joined with commas from a HashSet, so their order is not fixed. An empty
			// set removes the stored entry, so codes from an earlier run do not linger.
			if (!errors.isEmpty())
				TaskFacade.make().setTaskInstanceData(
						policyTaskInstance,
						"policyErrors",
						StringUtils.join(errors, ","));
			else
				TaskFacade.make().removeTaskInstanceData(policyTaskInstance,
						"policyErrors");

			if (!warnings.isEmpty())
				TaskFacade
						.make()
						.setTaskInstanceData(
								policyTaskInstance,
								"policyWarnings",
								StringUtils.join(warnings,
										","));
			else
				TaskFacade.make().removeTaskInstanceData(policyTaskInstance,
						"policyWarnings");

			// The event fires only after all writes succeed; a PersistenceException skips it and
			// is logged.
			EventFacade.make().firePolicyUpdated(policyTaskInstance);
		} catch (PersistenceException e) {
			logger.error(e,
					"Messages.Main.failed-to-set-last-execution-state-for-policy");
		}
	}
}
