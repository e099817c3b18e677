/*
 * Turns the state of a task execution context into a short localized label for the vacuum task
 * history. getStateImageURL looks up one Labels.UI key per state through ELFunctions.getLabel,
 * using the same state branches as VacuumStatusImageURLConverter, and coerceToUi feeds it the
 * bound value.
 */
package com.dalralin.backup.server.web.taskhistory.vacuum;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts a task execution context to a short localized vacuum state label.
 */
public class VacuumStatusLabelConverter implements TypeConverter {

	/**
	 * ERROR and any state not listed both resolve to the same failed label.
	 */
	public static String getStateImageURL(Controller.SelectableTaskExecutionContext sctx) {
		TaskExecutionContext ctx = sctx.getTaskExecutionContext();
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
			// Finished tasks get the alert label when TaskFacade reports alerts and the success
			// label otherwise.
			return ELFunctions.getLabel((TaskFacade.make().hasAlerts(ctx)) ? "Labels.UI.alert" : "Labels.UI.success");
		default:
			return ELFunctions.getLabel("Labels.UI.failed");
		}
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null becomes an empty label, and other types are rejected below.
		if (value == null) {
			return "";
		}
		if (value instanceof Controller.SelectableTaskExecutionContext) {
			return VacuumStatusLabelConverter.getStateImageURL((Controller.SelectableTaskExecutionContext) value);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Controller.SelectableTaskExecutionContext.class.getName());

	}
}
