/*
 * Shows bare metal restore progress as the finished device count over the total device count, for
 * ZK data binding. Null gives "" and any other type throws IllegalArgumentException.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DevicesCompletedConverter implements TypeConverter {
	protected static final String LABEL_FORMAT_STRING = "%d / %d";

	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		if (value == null) {
			return "";
		}
		if (value instanceof BareMetalRestoreStats) {
			BareMetalRestoreStats stats = (BareMetalRestoreStats) value;
			// Uses the total count, not the scheduled count: 3 finished devices out of 5 gives "3
			// / 5".
			return String.format(LABEL_FORMAT_STRING,
					stats.getFinishedDeviceCount(),
					stats.getTotalDeviceCount());
		}
		throw new IllegalArgumentException("object:" + value + " of type:"
				+ value.getClass().getName() + "; expected type: "
				+ BareMetalRestoreStats.class.getName());
	}

}
