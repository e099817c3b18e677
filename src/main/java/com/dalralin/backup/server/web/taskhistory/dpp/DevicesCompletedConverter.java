/*
 * Shows a task's device progress as "finished / scheduled" for data binding, and only in that
 * direction; null values and values that are not task stats show as an empty string.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.IBaseTaskStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DevicesCompletedConverter implements TypeConverter{
	public static final String LABEL_FORMAT_STRING = "%d / %d";
	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if(value == null){
			return "";
		}
		else if(value instanceof IBaseTaskStats){
			IBaseTaskStats stats = (IBaseTaskStats) value;			
			// For example, 3 finished devices out of 5 scheduled produce "3 / 5".
			return String.format(LABEL_FORMAT_STRING, stats.getFinishedDeviceCount(), stats.getScheduledDeviceCount());		
		}
		else{
			return "";
		}
	}

}
