/*
 * Exposes the successful-device percentage of a VacuumStats to ZK data binding.
 */
package com.dalralin.backup.server.web.taskhistory.compaction;

import com.dalralin.backup.server.task.VacuumStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompactionProgressConverter implements TypeConverter {

	/**
	 * Uses the successful-device percentage, not the processed one that
	 * CompactionCompletedStyleConverter checks.
	 */
	public static Integer getProgress(VacuumStats stats) {
		return stats.getSuccessfulDevicesPercent();
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null yields an empty string rather than a number, so a bound target must accept both,
		// and other types throw an IllegalArgumentException.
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
