/*
 * Picks the icon for a task execution: a yellow warning icon class for finished runs with alerts,
 * otherwise the state's icon from TaskStateImageURLConverter.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import org.zkoss.zk.ui.Component;

public class TaskActivityStateImageURLConverter extends TaskStateImageURLConverter {
	/**
	 * Despite the converter's name, this value is a set of CSS icon classes, not a URL.
	 */
	private static String ALERT_IMAGE = "r1-warning-yellow z-icon-exclamation-triangle z-icon-lg";

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null || !(value instanceof TaskExecutionContext)) {
			// A null value or any other type shows no icon.
			return "";
		}
		TaskExecutionContext taskExecutionContext = (TaskExecutionContext) value;
		TaskState state = taskExecutionContext.getState();
		if (state == TaskState.FINISHED && TaskFacade.make().hasAlerts(taskExecutionContext)) {
			return ALERT_IMAGE;
		}
		return TaskStateImageURLConverter.getImageURL(state);
	}
}
