/*
 * Shows how long a disk safe replication has been running. It passes the current total time in
 * milliseconds to DateAndTimeFormatConverter's elapsed time formatter.
 */
package com.dalralin.backup.server.web.taskhistory.replication;

import com.dalralin.backup.server.task.DiskSafeReplicationStats;
import com.dalralin.util.DateAndTimeFormatConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReplicationRunTimeConverter implements TypeConverter {

	public Object coerceToBean(Object bean, Component parentComponents) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// Null shows an empty label. A value of any other type raises IllegalArgumentException
		// instead.
		if (value == null) {
			return "";
		} else if (value instanceof DiskSafeReplicationStats) {
			DiskSafeReplicationStats stats = (DiskSafeReplicationStats) value;
			return DateAndTimeFormatConverter.getElapsedTimeString(stats
					.getCurrentTotalTimeMilis());
		}
		throw new IllegalArgumentException("object:" + value + " of type:"
				+ value.getClass().getName() + "; expected type: "
				+ DiskSafeReplicationStats.class.getName());
	}

}
