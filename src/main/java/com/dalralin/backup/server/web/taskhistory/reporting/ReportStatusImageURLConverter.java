/*
 * Maps a task run to the ZK icon CSS classes that show its state, and serves as a one-way binder
 * converter. The state is read from a copy of the context reloaded by id through
 * EntityManagerFacade, not from the object passed in.
 */
package com.dalralin.backup.server.web.taskhistory.reporting;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReportStatusImageURLConverter implements TypeConverter {

	public ReportStatusImageURLConverter() {
		super();
	}

	/**
	 * FINISHED runs that have alerts get the warning triangle instead of the check, and any state
	 * not listed gets the same classes as ERROR. Each result includes the 4x size class.
	 */
	public static String getStateImageURL(TaskExecutionContext stats) {
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class,
				stats.getId());
		switch (ctx.getState()) {
		case CANCELLED:
			return "z-icon-ban z-icon-4x";
		case DUPLICATE:
			return "z-icon-z-icon-retweet z-icon-4x";
		case ERROR:
			return "z-icon-times-circle z-icon-4x";
		case QUEUED:
			return "z-icon-hourglass z-icon-4x";
		case RUNNING:
			return "z-icon-spinner z-icon-pulse z-icon-4x";
		case FINISHED:
			if (TaskFacade.make().hasAlerts(ctx)) {
				return "z-icon-exclamation-triangle z-icon-4x";
			}
			return "z-icon-check z-icon-4x";
		default:
			return "z-icon-times-circle z-icon-4x";
		}
	}

	@Override
	public Object coerceToBean(Object paramObject, Component paramComponent) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null gives an empty string, and a selectable wrapper is unwrapped to its context. Any
		// other type throws IllegalArgumentException.
		if (value == null) {
			return "";
		}

		if (value instanceof Controller.SelectableTaskExecutionContext) {
			value = ((Controller.SelectableTaskExecutionContext) value).getTaskExecutionContext();
		}
		if (value instanceof TaskExecutionContext) {
			TaskExecutionContext stat = (TaskExecutionContext) value;
			return getStateImageURL(stat);
		}

		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
				+ "; expected type: " + TaskExecutionContext.class.getName());
	}

}
