/*
 * Picks a bold green, yellow or red CSS class for a DashboardStatistics according to its overall
 * status, with errors first, then warnings, and OK otherwise. A null value gives an empty class,
 * and reverse conversion returns null.
 */
package com.dalralin.backup.server.web.dashboard;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DashboardStatisticsStatusTextCSSClassConverter implements
		TypeConverter {

	protected static final String OK_CSS_CLASS		= "r1-bold-green";
	protected static final String WARN_CSS_CLASS	= "r1-bold-yellow";
	protected static final String ERROR_CSS_CLASS = "r1-bold-red";
	
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null)
			return "";

		if (value instanceof DashboardStatistics) {
			DashboardStatistics stats = (DashboardStatistics)value;
			// For example, error=0 and warning=0 with unknown=3 still gives the green class,
			// because only error and warning counts are checked.
			if (stats.getErrorCount() > 0) {
				return ERROR_CSS_CLASS;
			} else if (stats.getWarningCount() > 0) {
				return WARN_CSS_CLASS;
			} else {
				return OK_CSS_CLASS;
			}
		}
		throw new IllegalArgumentException(
			"object:" + value + " of type:" + value.getClass().getName() +
			"; expected type: " + DashboardStatistics.class.getName());
	}

}
