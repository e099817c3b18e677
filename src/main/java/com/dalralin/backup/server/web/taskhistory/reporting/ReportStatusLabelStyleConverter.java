/*
 * Picks a CSS style class for a task's status label so it matches the status text of the sibling
 * converters. coerceToUi unwraps the selectable wrapper, and getStateImageURL reloads the context
 * by id and maps its stored state to one of three style constants. Null input renders as an empty
 * string, and other types throw IllegalArgumentException.
 */
package com.dalralin.backup.server.web.taskhistory.reporting;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReportStatusLabelStyleConverter implements TypeConverter {
	/**
	 * Used for CANCELLED, ERROR and any unlisted state.
	 */
	protected static final String RED = "r1-bold-red";
	/**
	 * Used only for a FINISHED task without alerts.
	 */
	protected static final String GREEN = "r1-bold-green";
	/**
	 * Bold with no colour, used for DUPLICATE, QUEUED, RUNNING and for FINISHED with alerts.
	 */
	protected static final String NONE = "r1-bold";

	public static String getStateImageURL(TaskExecutionContext tec) {
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, tec.getId());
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
			// A finished task that has alerts is shown neutral, not green.
			if (TaskFacade.make().hasAlerts(ctx))
				return NONE;
			else
				return GREEN;
		// Unlisted states are styled red, the same as ERROR.
		default:
			return RED;
		}
	}

	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		if (value == null) {
			// A null value produces an empty style string.
			return "";
		} else {
			if (value instanceof Controller.SelectableTaskExecutionContext) {
				value = ((Controller.SelectableTaskExecutionContext) value).getTaskExecutionContext();
			}
			if (value instanceof TaskExecutionContext) {
				TaskExecutionContext stat = (TaskExecutionContext) value;
				return getStateImageURL(stat);
			} else {
				throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + TaskExecutionContext.class.getName());
			}
		}
	}
}
