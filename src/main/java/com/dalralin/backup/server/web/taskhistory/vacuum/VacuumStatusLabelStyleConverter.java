/*
 * Chooses the CSS style class for a vacuum task's state label from the state of its execution
 * context. getStateImageURL returns one of three class names directly, and coerceToUi feeds it the
 * bound value for a ZK data binding.
 */
package com.dalralin.backup.server.web.taskhistory.vacuum;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts a task execution context to the CSS style class of its vacuum state label.
 */
public class VacuumStatusLabelStyleConverter implements TypeConverter {
	/**
	 * Class names returned as-is, not resolved through ELFunctions. RED marks cancelled, error and
	 * unknown states, GREEN marks only a clean finish, and NONE marks the neutral states.
	 */
	protected static final String RED = "r1-bold-red";
	protected static final String GREEN = "r1-bold-green";
	protected static final String NONE = "r1-bold";

	public static String getStateImageURL(Controller.SelectableTaskExecutionContext sctx) {
		TaskExecutionContext ctx = sctx.getTaskExecutionContext();
		switch (ctx.getState()) {
		case CANCELLED:
			return RED;
		case DUPLICATE:
			return NONE;
		case ERROR:
			return RED;
		case QUEUED:
			return NONE;
		case RUNNING:
			return NONE;
		case FINISHED:
			// A finished task with alerts keeps the plain bold style rather than green, so green
			// appears only for a finish without alerts.
			return (TaskFacade.make().hasAlerts(ctx)) ? NONE : GREEN;
		default:
			return RED;
		}
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null yields an empty class, and other types are rejected below.
		if (value == null) {
			return "";
		}
		if (value instanceof Controller.SelectableTaskExecutionContext) {
			return VacuumStatusLabelStyleConverter.getStateImageURL((Controller.SelectableTaskExecutionContext) value);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Controller.SelectableTaskExecutionContext.class.getName());

	}
}
