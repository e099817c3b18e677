/*
 * Maps a task execution context to a short localized status label for ZK data binding, and works
 * in one direction only. coerceToUi accepts a bare context or the task-history selectable wrapper,
 * which it unwraps. It then passes the context to getStateImageURL, which looks the entity up
 * again by id and turns its state into a label key.
 */
package com.dalralin.backup.server.web.taskhistory.reporting;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReportStatusLabelConverter implements TypeConverter {

	public static String getStateImageURL(TaskExecutionContext stats) {
		// Only the argument's id is used, and the state comes from the object findPOJO returns. If
		// that object or its state is null, the switch throws NullPointerException.
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getId());
		switch (ctx.getState()) {
		case CANCELLED:
			return ELFunctions.getLabel("Labels.UI.cancelled");
		case DUPLICATE:
			return ELFunctions.getLabel("Labels.UI.duplicate");
		case ERROR:
			return ELFunctions.getLabel("Labels.UI.failed");
		case QUEUED:
			return ELFunctions.getLabel("Labels.UI.queued");
		case RUNNING:
			return ELFunctions.getLabel("Labels.UI.running");
		case FINISHED:
			// A FINISHED task shows the alert label instead of success whenever TaskFacade reports
			// alerts for it.
			if (TaskFacade.make().hasAlerts(ctx))
				return ELFunctions.getLabel("Labels.UI.alert");
			else
				return ELFunctions.getLabel("Labels.UI.success");
		// Any state without its own case gets the same failed label as ERROR.
		default:
			return ELFunctions.getLabel("Labels.UI.failed");
		}
	}

	public Object coerceToBean(Object value, Component component) {
		// Converting a label back into a bean is not supported; this always yields null.
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		// A null bound value renders as an empty string and never reaches the entity lookup.
		if (value == null) {
			return "";
		} else {
			if (value instanceof Controller.SelectableTaskExecutionContext) {
				value = ((Controller.SelectableTaskExecutionContext) value).getTaskExecutionContext();
			}
			if (value instanceof TaskExecutionContext) {
				TaskExecutionContext stat = (TaskExecutionContext) value;
				return getStateImageURL(stat);
			} else {
				// Any other type is rejected with a message naming both the actual and the
				// expected type.
				throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + TaskExecutionContext.class.getName());
			}
		}
	}

}
