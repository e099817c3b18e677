/*
 * Converts a restore task's context into a localized status sentence for a data-bound label,
 * working only in the direction of the UI.
 */
package com.dalralin.backup.server.web.taskhistory.restorecp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class StatusLabelLongConverter implements TypeConverter {

	/**
	 * Each state picks one label key. A FINISHED task is split further by whether TaskFacade
	 * reports alerts for it, and any state without its own case falls to the did-not-complete
	 * label.
	 */
	public static String getStateImageURL(TaskExecutionContext ctx) {
		switch (ctx.getState()) {
		case CANCELLED:
			return ELFunctions.getLabel("Labels.UI.task-was-cancelled");
		case DUPLICATE:
			return ELFunctions.getLabel("Labels.UI.duplicate-task-did-not-run");
		case QUEUED:
			return ELFunctions.getLabel("Labels.UI.task-waiting-in-queue");
		case RUNNING:
			return ELFunctions.getLabel("Labels.UI.task-is-now-running");
		case FINISHED: {
			if (TaskFacade.make().hasAlerts(ctx)) {
				return ELFunctions
						.getLabel("Labels.UI.control-panel-user-restore-completed-with-alerts");
			}
			return ELFunctions
					.getLabel("Labels.UI.control-panel-user-restore-completed-successfully");
		}
		default:
			return ELFunctions.getLabel("Labels.UI.task-did-not-complete");

		}
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		// Returning null keeps the binding one-way; the status text is never written back to the
		// bean.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		}
		// Both the plain context and the controller's selectable wrapper are accepted, the wrapper
		// being unwrapped first. Null gives empty text, and any other type throws.
		if (value instanceof TaskExecutionContext) {
			TaskExecutionContext devStat = (TaskExecutionContext) value;
			return getStateImageURL(devStat);
		} else if(value instanceof Controller.SelectableTaskExecutionContext) {
			TaskExecutionContext devStat = ((Controller.SelectableTaskExecutionContext) value).getTaskExecutionContext();
			return getStateImageURL(devStat);
		} else {
			throw new IllegalArgumentException("object:" + value
					+ " of type:" + value.getClass().getName()
					+ "; expected type: "
					+ TaskExecutionContext.class.getName());
		}
	}
}
