/*
 * Maps replication stats to an icon class. Null stats or nothing scheduled show a question mark,
 * and unfinished work with no failures shows a spinner. All scheduled devices finished shows a
 * check, and anything else a cross.
 */
package com.dalralin.backup.server.web.taskhistory.lta.upload;

import com.dalralin.backup.server.task.DiskSafeReplicationStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompletedDevicesIconConverter implements TypeConverter{

	public static final String OK_LABEL = "z-icon-check z-icon-2x";
	public static final String ERROR_LABEL = "z-icon-times z-icon-2x";
	public static final String WORKING_LABEL = "z-icon-spinner z-icon-spin z-icon-1x";
	public static final String INACTIVE_LABEL = "z-icon-question z-icon-1x";

	@Override
	public Object coerceToBean(Object val, Component component) {
		return null;
	}
	@Override
	public Object coerceToUi(Object val, Component component) {
		if (val == null) {
			return INACTIVE_LABEL;
		} else if (val instanceof DiskSafeReplicationStats) {
			final DiskSafeReplicationStats stats = (DiskSafeReplicationStats) val;
			if (stats.getScheduledDeviceCount() == 0) {
				return INACTIVE_LABEL;
			} else if (stats.getUnfinishedDeviceCount() > 0 && stats.getFailedDeviceCount() == 0) {
				return WORKING_LABEL;
			} else if (stats.getFinishedDeviceCount().equals(stats.getScheduledDeviceCount())) {
					return OK_LABEL;
			} else {
				return ERROR_LABEL;
			}
		}
		// A value of any other type shows the error icon.
		return ERROR_LABEL;
	}
}
