/*
 * Formats the finished and scheduled device counts of any IBaseTaskStats as "finished /
 * scheduled". For example, 3 of 5 devices gives "3 / 5". Null or any other type shows an empty
 * label.
 */
package com.dalralin.backup.server.web.taskhistory.replication;

import com.dalralin.backup.server.task.IBaseTaskStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DevicesCompletedConverter implements TypeConverter {
	public static final String LABEL_FORMAT_STRING = "%d / %d";

	public Object coerceToBean(Object bean, Component parentComponents) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof IBaseTaskStats) {
			IBaseTaskStats stats = (IBaseTaskStats) value;
			return String.format(LABEL_FORMAT_STRING,
					stats.getFinishedDeviceCount(),
					stats.getScheduledDeviceCount());
		}
		return "";
	}

}
