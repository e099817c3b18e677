/*
 * Runs as a scheduled system task that queues a VM verification for the latest recovery point of
 * each enabled policy that has VM verification turned on. setUp filters the policies into
 * policiesToRun and records their number as the task count. run looks up each policy's disk safe
 * and recovery point, schedules the verification through TaskFacade, and stores the number
 * scheduled as the successful-task count. A failure for one policy raises an alert and the loop
 * moves on to the next.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.util.ArrayList;
import java.util.List;

public class ScheduleVMVerificationTask extends SystemTask {

	private static final long serialVersionUID = 1L;
	/**
	 * Filled only by setUp, which appends to the list without clearing it.
	 */
	private List<DataProtectionPolicy> policiesToRun;

	public ScheduleVMVerificationTask(TaskExecutionContext ctx) {
		super(ctx);
		this.policiesToRun = new ArrayList<DataProtectionPolicy>();
	}

	public void setUp() throws TaskException {
		super.setUp();
		for (DataProtectionPolicy policy : PolicyFacade.getInstance()
				.getDataProtectionPolicies()) {
			if (!policy.getEnabled().booleanValue())
				continue;
			if (policy.getPerformVmVerification().booleanValue()) {
				this.policiesToRun.add(policy);
			}
		}
		// The task count is the number of eligible policies. For example, 5 eligible policies with
		// 3 scheduled report 3 of 5.
		this.stats.setTaskCount(this.policiesToRun.size());
		saveTaskExecutionContext();
	}

	public void run() throws InterruptedException {
		try {
			setUp();
		} catch (TaskException e) {
			assureAlertErrorWithException(e,
					"Messages.failed-to-schedule-vm-verification-task",
					"Errors.unknown-task-error", new Object[0]);
			return;
		}
		setRunningStatusAndLogInfo("Labels.UI.scheduling-x", new Object[] {
				I18NUtil.getLocalizedMessage("Labels.UI.vm-verification") });

		TaskFacade taskFacade = TaskFacade.make();
		DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();

		int successCount = 0;
		for (DataProtectionPolicy policy : this.policiesToRun) {
			DiskSafePointer diskSafe = diskSafeFacade
					.getDiskSafePointerById(policy.getDiskSafeUuid());
			// A policy whose disk safe is not found is skipped without an alert and does not count
			// as a success.
			if (diskSafe != null) {
				try {
					long recoveryPointId = diskSafeFacade
							.getLatestRecoveryPointID(diskSafe);
					// A latest recovery point ID of 0 is skipped without an alert and does not
					// count as a success.
					if (recoveryPointId != 0L) {
						taskFacade.scheduleVmVerification(
								diskSafe,
								recoveryPointId,
								new TaskExecutedByInformation(
										TaskExecutedByType.CDP_SCHEDULED));
						successCount++;
					}
				} catch (PersistenceException | DiskSafeException
						| com.dalralin.backup.server.facade.TaskException e) {
					assureAlertErrorWithException(
							e,
							"Messages.failed-to-schedule-vm-verification-task",
							"Messages.failed-to-schedule-task-for-agent-x",
							new Object[] { policy.getAgentUuid() });
				}
			}
		}
		// Written once after the loop, so the successful count shows no partial progress while
		// policies are still being handled.
		this.stats.setSuccessfulTasks(successCount);
	}

	public boolean scheduleable() {
		return true;
	}
}
