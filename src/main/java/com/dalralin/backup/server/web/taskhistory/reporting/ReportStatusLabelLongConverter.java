/*
 * Uses the same one-way converter shape as the short status label converter, but yields
 * sentence-style labels for a task-history report view. The selectable wrapper is unwrapped in
 * coerceToUi. getStateImageURL then reloads the context by id and maps the stored state to a
 * longer label or message key.
 */
package com.dalralin.backup.server.web.taskhistory.reporting;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReportStatusLabelLongConverter implements TypeConverter {

	public static String getStateImageURL(TaskExecutionContext stats) {
		// The state is taken from the entity findPOJO returns for the id, not from the passed
		// object. A null result throws NullPointerException.
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getId());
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
			// For FINISHED, the key comes from the Messages.UI group rather than Labels.UI, and it
			// depends on whether TaskFacade finds alerts.
			if (TaskFacade.make().hasAlerts(ctx)) {
				return ELFunctions.getLabel("Messages.UI.report-completed-with-alerts");
			} else {
				return ELFunctions.getLabel("Messages.UI.report-completed-successfully");
			}
		// There is no ERROR case here, so ERROR falls through to this label along with any other
		// unlisted state.
		default:
			return ELFunctions.getLabel("Labels.UI.task-did-not-complete");
		}
	}

	public Object coerceToBean(Object value, Component component) {
		// Converting back to the bean always returns null.
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		// A null value becomes an empty label.
		if (value == null) {
			return "";
		} else {
			// The wrapper is unwrapped first, so the type check below sees the inner context.
			if (value instanceof Controller.SelectableTaskExecutionContext) {
				value = ((Controller.SelectableTaskExecutionContext) value).getTaskExecutionContext();
			}
			if (value instanceof TaskExecutionContext) {
				TaskExecutionContext stat = (TaskExecutionContext) value;
				return getStateImageURL(stat);
			} else {
				// Anything other than a task execution context or its wrapper is rejected here.
				throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + TaskExecutionContext.class.getName());
			}
		}
	}

}
