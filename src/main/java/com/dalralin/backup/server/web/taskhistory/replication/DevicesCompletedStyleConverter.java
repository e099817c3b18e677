/*
 * Picks the style class for the devices-completed label. It returns "r1-bold-green" only when the
 * finished and scheduled device counts are equal, such as 5 and 5. Otherwise it returns no class.
 */
package com.dalralin.backup.server.web.taskhistory.replication;

import com.dalralin.backup.server.task.IBaseTaskStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DevicesCompletedStyleConverter implements TypeConverter {

	public Object coerceToBean(Object bean, Component parentComponents) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof IBaseTaskStats) {
			IBaseTaskStats stats = (IBaseTaskStats) value;
			return stats.getFinishedDeviceCount().equals(
					stats.getScheduledDeviceCount()) ? "r1-bold-green" : "";
		}
		return "";
	}

}
