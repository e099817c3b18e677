/*
 * Chooses the text style that goes with the device icon, using the same branch order. Null stats
 * and nothing scheduled share the black working style, since there is no inactive style.
 */
package com.dalralin.backup.server.web.taskhistory.lta.upload;

import com.dalralin.backup.server.task.DiskSafeReplicationStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompletedDevicesIconStyleConverter implements TypeConverter{
	public static final String OK_STYLE = "r1-bold-green";
	public static final String ERROR_STYLE = "r1-bold-red";
	public static final String WORKING_STYLE = "r1-bold-black";

	@Override
	public Object coerceToBean(Object val, Component component) {
		return null;
	}
	@Override
	public Object coerceToUi(Object val, Component component) {
		if (val == null) {
			return WORKING_STYLE;
		} else if (val instanceof DiskSafeReplicationStats) {
			final DiskSafeReplicationStats stats = (DiskSafeReplicationStats) val;
			if (stats.getScheduledDeviceCount() == 0) {
				return WORKING_STYLE;
			} else if (stats.getUnfinishedDeviceCount() > 0 && stats.getFailedDeviceCount() == 0) {
				// Example: 3 scheduled and 3 finished gives green. 3 scheduled, 2 finished, 1
				// failed and 0 unfinished gives red.
				return WORKING_STYLE;
			} else if (stats.getFinishedDeviceCount().equals(stats.getScheduledDeviceCount())) {
					return OK_STYLE;
			} else {
				return ERROR_STYLE;
			}
		}
		// Values that are not stats get the red style.
		return ERROR_STYLE;
	}
}
