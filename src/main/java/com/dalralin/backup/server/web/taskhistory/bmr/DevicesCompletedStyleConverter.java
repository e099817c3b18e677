/*
 * Picks a style class for the device completion count: bold green once all scheduled devices have
 * finished, otherwise no class.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DevicesCompletedStyleConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		if (value == null) {
			return "";
		}
		if (value instanceof BareMetalRestoreStats) {
			BareMetalRestoreStats stats = (BareMetalRestoreStats) value;
			// Compared with equals against the scheduled count, not the total: 4 finished of 4
			// scheduled gives "r1-bold-green", and 3 of 4 gives "".
			if (stats.getFinishedDeviceCount().equals(
					stats.getScheduledDeviceCount())) {
				return "r1-bold-green";
			}
			return "";
		}
		throw new IllegalArgumentException("object:" + value + " of type:"
				+ value.getClass().getName() + "; expected type: "
				+ BareMetalRestoreStats.class.getName());
	}

}
