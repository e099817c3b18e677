/*
 * Turns the state of a task execution context into a full-sentence localized message for the
 * vacuum task history. getStateImageURL chooses a message key per state and resolves it through
 * ELFunctions.getMessage, and coerceToUi feeds it the bound value.
 */
package com.dalralin.backup.server.web.taskhistory.vacuum;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts a task execution context to a long localized vacuum state message.
 */
public class VacuumStatusLabelLongConverter implements TypeConverter {

	/**
	 * There is no ERROR branch here, so an errored task falls to the default did-not-complete
	 * message, as does any other unlisted state.
	 */
	public static String getStateImageURL(Controller.SelectableTaskExecutionContext sctx) {
		TaskExecutionContext ctx = sctx.getTaskExecutionContext();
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
			// The finished messages use Messages.UI keys while the other states use Labels.UI
			// keys, and all of them are resolved through ELFunctions.getMessage.
			return ELFunctions.getMessage((TaskFacade.make().hasAlerts(ctx)) ? "Messages.UI.vacuum-completed-with-alerts" : "Messages.UI.vacuum-completed-successfully");
		default:
			return ELFunctions.getMessage("Labels.UI.task-did-not-complete");
		}
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		// Conversion only goes toward the UI, so a value coming back always maps to null.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null becomes an empty message, and other types are rejected below.
		if (value == null) {
			return "";
		}
		if (value instanceof Controller.SelectableTaskExecutionContext) {
			return VacuumStatusLabelLongConverter.getStateImageURL((Controller.SelectableTaskExecutionContext) value);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Controller.SelectableTaskExecutionContext.class.getName());

	}
}
