/*
 * Maps a task execution's state to a longer message through ELFunctions.getMessage. Finished tasks
 * get compaction-specific messages, chosen by whether TaskFacade reports alerts for the execution.
 */
package com.dalralin.backup.server.web.taskhistory.compaction;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompactionStatusLabelLongConverter implements TypeConverter {

	public static String getStateImageURL(Controller.SelectableTaskExecutionContext sctx) {
		TaskExecutionContext ctx = sctx.getTaskExecutionContext();
		// ERROR has no case here, so an errored task, like any other unlisted state, falls through
		// to the did-not-complete message.
		switch (ctx.getState()) {
		case CANCELLED:
			return ELFunctions.getMessage("Labels.UI.task-was-cancelled");
		case DUPLICATE:
			return ELFunctions.getMessage("Labels.UI.duplicate-task-did-not-run");
		case QUEUED:
			return ELFunctions.getMessage("Labels.UI.task-waiting-in-queue");
		case RUNNING:
			return ELFunctions.getMessage("Labels.UI.task-is-now-running");
		case FINISHED:
			// The alert check picks between the two completion messages, so each finished row
			// triggers a TaskFacade call when converted.
			if (TaskFacade.make().hasAlerts(ctx)) {
				return ELFunctions.getMessage("Messages.compaction-completed-with-alerts");
			} else {
				return ELFunctions.getMessage("Messages.compaction-completed-successfully");
			}
		}
		return ELFunctions.getMessage("Labels.UI.task-did-not-complete");
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null binds as empty text, and any other type throws an IllegalArgumentException.
		if (value == null) {
			return "";
		} else if (value instanceof Controller.SelectableTaskExecutionContext) {
			return getStateImageURL((Controller.SelectableTaskExecutionContext) value);
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + Controller.SelectableTaskExecutionContext.class.getName());
		}
	}

}
