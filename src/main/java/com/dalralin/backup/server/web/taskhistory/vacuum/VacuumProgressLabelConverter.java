/*
 * Formats a vacuum task's percentage of successful devices as locale-aware text for a ZK data
 * binding. The static getProgress does the formatting through PercentageConverter, and coerceToUi
 * unwraps the bound value into that call.
 */
package com.dalralin.backup.server.web.taskhistory.vacuum;

import com.dalralin.backup.server.task.VacuumStats;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts vacuum stats to a localized percentage of successful devices.
 */
public class VacuumProgressLabelConverter implements TypeConverter {

	/**
	 * Reads the locale from SessionUtil on each call instead of storing it.
	 */
	public static String getProgress(VacuumStats stats) {
		return PercentageConverter.getString(stats.getSuccessfulDevicesPercent(), SessionUtil.getSelectedLocale());
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		// Conversion only goes toward the UI, so a value coming back from the UI always maps to
		// null.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// An unbound value shows as an empty label, and any type other than VacuumStats is
		// rejected below with an exception that names both types.
		if (value == null) {
			return "";
		}
		if (value instanceof VacuumStats) {
			return getProgress((VacuumStats) value);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + VacuumStats.class.getName());

	}
}
