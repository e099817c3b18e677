/*
 * Maps a DashboardStatistics to the icon class string for its overall status. Any error outranks
 * warnings, and everything else shows as OK. Converting back is not supported and returns null.
 */
package com.dalralin.backup.server.web.dashboard;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DashboardStatisticsStatusImageURLConverter implements
		TypeConverter {

	protected static final String OK_IMAGE_URL    = "z-icon-check z-icon-4x";
	protected static final String WARN_IMAGE_URL  = "z-icon-exclamation-triangle z-icon-4x";
	protected static final String ERROR_IMAGE_URL = "z-icon-times-circle z-icon-4x";

	
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// A null value renders as an empty string; any other type besides DashboardStatistics ends
		// in the IllegalArgumentException below.
		if (value == null)
			return "";

		if (value instanceof DashboardStatistics) {
			DashboardStatistics stats = (DashboardStatistics)value;
			// For example, error=0 and warning=2 give the warning icon, while counts only in
			// unknown or disabled still give the OK icon.
			if (stats.getErrorCount() > 0) {
				return ERROR_IMAGE_URL;
			} else if (stats.getWarningCount() > 0) {
				return WARN_IMAGE_URL;
			} else {
				return OK_IMAGE_URL;
			}
		}
		throw new IllegalArgumentException(
			"object:" + value + " of type:" + value.getClass().getName() +
			"; expected type: " + DashboardStatistics.class.getName());
	}

}
