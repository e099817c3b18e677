/*
 * Formats a task alert's message from its alert key and message parameters. Two shapes are
 * accepted, AlertsWindow.ShallowTaskAlert and the TaskAlert pojo. Both expose the same key and
 * parameter accessors and go through ELFunctions.getMessageWithParams, with the parameters copied
 * to an array for varargs.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.AlertsWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TaskAlertMsgStringConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// A null alert gives null, not empty text.
		if (value == null) {
			return null;
		}
		if (value instanceof AlertsWindow.ShallowTaskAlert) {
			AlertsWindow.ShallowTaskAlert alert = (AlertsWindow.ShallowTaskAlert) value;
			return ELFunctions.getMessageWithParams(alert.getAlertKey(), alert.getMessageParameters().toArray(new Object[0]));
		} else if (value instanceof TaskAlert) {
			TaskAlert alert = (TaskAlert) value;
			return ELFunctions.getMessageWithParams(alert.getAlertKey(), alert.getMessageParameters().toArray(new Object[0]));
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + AlertsWindow.ShallowTaskAlert.class.getName());
	}
}
