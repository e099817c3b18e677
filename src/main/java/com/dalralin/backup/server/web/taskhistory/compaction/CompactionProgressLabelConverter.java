/*
 * Renders the successful-device percentage of a VacuumStats as text by passing it to
 * PercentageConverter with the session's selected locale.
 */
package com.dalralin.backup.server.web.taskhistory.compaction;

import com.dalralin.backup.server.task.VacuumStats;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompactionProgressLabelConverter implements TypeConverter {

	/**
	 * The percentage is boxed as a Double for PercentageConverter.getString, and the output
	 * depends on the current session locale, so the same stats can read differently for different
	 * users.
	 */
	public static String getProgress(VacuumStats stats) {
		return PercentageConverter.getString(Double.valueOf(stats.getSuccessfulDevicesPercent()),
				SessionUtil.getSelectedLocale());
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null binds as empty text, and other types throw an IllegalArgumentException.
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
