/*
 * Turns replication stats into a one-way label of replicated devices. coerceToBean returns null,
 * so nothing is written back.
 */
package com.dalralin.backup.server.web.taskhistory.lta.upload;

import com.dalralin.backup.server.task.DiskSafeReplicationStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompletedDevicesConverter implements TypeConverter {

	public static final String LABEL_FORMAT_STRING = "%d of %d devices replicated";
	public static final String COMPLETED_LABEL_FORMAT_STRING = " %d devices replicated";

	@Override
	public Object coerceToBean(Object val, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component component) {
		// With no stats the label is " 0 devices replicated", with a leading space as in the
		// constant.
		if (val == null) {
			return String.format(" %d devices replicated",0);
		} else if (val instanceof DiskSafeReplicationStats) {
			final DiskSafeReplicationStats stats = (DiskSafeReplicationStats) val;
			// Example: 5 scheduled, 2 unfinished, 3 finished gives "3 of 5 devices replicated".
			// With 0 scheduled or 0 unfinished it gives " 3 devices replicated".
			if (stats.getScheduledDeviceCount() == 0 || stats.getUnfinishedDeviceCount() == 0) {
				return String.format(" %d devices replicated",stats.getFinishedDeviceCount());
			} else {
				return String.format("%d of %d devices replicated",
						stats.getFinishedDeviceCount(), stats.getScheduledDeviceCount());
			}
		}
		// Any value that is not stats gives an empty label.
		return "";
	}

}
