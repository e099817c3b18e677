/*
 * Chooses a bold text style class for a task's status label from its state: red for failures,
 * green for clean finishes, and plain bold for everything else.
 */
package com.dalralin.backup.server.web.taskhistory.compaction;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompactionStatusLabelStyleConverter implements TypeConverter {

	/**
	 * CSS class names returned to the binding, where NONE keeps the bold weight without a colour.
	 */
	protected static final String RED = "r1-bold-red";
	protected static final String GREEN = "r1-bold-green";
	protected static final String NONE = "r1-bold";

	/**
	 * CANCELLED and ERROR give red, DUPLICATE, QUEUED and RUNNING give plain, and a FINISHED task
	 * is plain if TaskFacade reports alerts and green otherwise.
	 */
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
			if (TaskFacade.make().hasAlerts(ctx)) {
				return NONE;
			}
			return GREEN;
		}
		// Unlisted states fall back to red.
		return RED;
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null binds as an empty style, and other types throw an IllegalArgumentException.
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
