/*
 * Styles the failed-devices label "r1-bold-red" when at least one device failed, for example a
 * count of 1. Zero failures, null input or another type gives no class.
 */
package com.dalralin.backup.server.web.taskhistory.replication;

import com.dalralin.backup.server.task.IBaseTaskStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DevicesFailedStyleConverter implements TypeConverter {

	public Object coerceToBean(Object bean, Component parentComponents) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof IBaseTaskStats) {
			IBaseTaskStats stats = (IBaseTaskStats) value;
			return stats.getFailedDeviceCount() > 0 ? "r1-bold-red" : "";
		}
		return "";
	}

}
