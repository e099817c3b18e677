/*
 * Picks a CSS style class for a compaction result from the percentages in a VacuumStats, for
 * one-way ZK data binding.
 */
package com.dalralin.backup.server.web.taskhistory.compaction;

import com.dalralin.backup.server.task.VacuumStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompactionCompletedStyleConverter implements TypeConverter {

	public static String getProgress(VacuumStats stats) {
		// Only a fully processed run gets a colour: green when every device succeeded and red
		// otherwise, so 100 processed with 90 successful gives red, and under 100 processed gives
		// an empty style.
		if (stats.getProcessedDevicesPercent() == 100) {
			if (stats.getSuccessfulDevicesPercent() == 100) {
				return "r1-bold-green";
			} else {
				return "r1-bold-red";
			}
		} else {
			return "";
		}
	}

	/**
	 * Binding is one-way, so nothing is written back to the bean.
	 */
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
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
