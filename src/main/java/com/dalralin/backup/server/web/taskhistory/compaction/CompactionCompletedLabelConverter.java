/*
 * Formats a VacuumStats as a "processed / total" device-count label for ZK data binding, and other
 * code can also call the static getProgress directly.
 */
package com.dalralin.backup.server.web.taskhistory.compaction;

import com.dalralin.backup.server.task.VacuumStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompactionCompletedLabelConverter implements TypeConverter {

	/**
	 * For 3 processed of 8 total devices this yields "3 / 8", and a null stats throws a
	 * NullPointerException before anything is appended.
	 */
	public static String getProgress(VacuumStats stats) {
		StringBuffer sb = new StringBuffer();
		sb.append(stats.getProcessedDevices());
		sb.append(" / ");
		sb.append(stats.getTotalDevices());
		return sb.toString();
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null binds as an empty label, and any other type raises an IllegalArgumentException that
		// names both types.
		if (value == null) {
			return "";
		} else if (value instanceof VacuumStats) {
			return getProgress((VacuumStats) value);
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + VacuumStats.class.getName());
		}
	}

}
