/*
 * A one-way ZK data-binding converter that turns a task stats object into a localized status
 * message. coerceToUi accepts any IBaseTaskStats and passes it to getStateImageURL. That method
 * reloads the task's execution context by ID and picks a label key from the context's state. For
 * the FINISHED state it also looks at the failed-device count and at alerts, and the wording
 * depends on whether the stats are per-device policy stats.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.IBaseTaskStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PolicyStatusLabelLongConverter  implements TypeConverter {
	

	/**
	 * Returns label text rather than an image URL. The context is fetched again on every call, so
	 * the text reflects the stored state at render time.
	 */
	public static String getStateImageURL(IBaseTaskStats baseTask) {
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, baseTask.getTaskExecutionContextID());

		switch (ctx.getState()) {
			case CANCELLED:
				return ELFunctions.getLabel("Labels.UI.task-was-cancelled");
			case DUPLICATE:
				return ELFunctions.getLabel("Labels.UI.duplicate-task-did-not-run");
			case QUEUED:
				return ELFunctions.getLabel("Labels.UI.task-waiting-in-queue");
			case RUNNING:
				return ELFunctions.getLabel("Labels.UI.task-is-now-running");
			case FINISHED:
				// Failed devices win over alerts in both branches. For example, a failed count of
				// 2 with alerts present still gives the "devices failed" label, and hasAlerts is
				// only queried when the count is zero. The two branches differ only in the alert
				// and success wording.
				if (baseTask instanceof DataProtectionPolicyDeviceStats) {
					// The count is unboxed through intValue, so the stats must report a non-null
					// failed count for a finished task.
					if (baseTask.getFailedDeviceCount().intValue() > 0) {
						return ELFunctions.getLabel("Labels.UI.policy-devices-failed");
					}
					else if(TaskFacade.make().hasAlerts(ctx)){
						return ELFunctions.getLabel("Labels.UI.policy-completed-with-alerts");
					}
					else {
						return ELFunctions.getLabel("Labels.UI.policy-completed-successfully");
					}
				}
				else {
					if (baseTask.getFailedDeviceCount().intValue() > 0) {
						return ELFunctions.getLabel("Labels.UI.policy-devices-failed");
					}
					else if(TaskFacade.make().hasAlerts(ctx)){
						return ELFunctions.getLabel("Labels.UI.task-completed-with-alerts");
					}
					else {
						return ELFunctions.getLabel("Labels.UI.task-completed-successfully");
					}
				}
			// Every state without its own case falls through to the "did not complete" label.
			default:
				return ELFunctions.getLabel("Labels.UI.task-did-not-complete");
		}
	}

	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		// A null value or one of any other type renders as an empty string instead of raising an
		// error.
		if (value == null) {
			return "";
		}
		if (value instanceof IBaseTaskStats) {
			IBaseTaskStats devStat = (IBaseTaskStats) value;
			return getStateImageURL(devStat);
		}
		else {
			return "";
		}
	}

}
