/*
 * Turns a DashboardStatistics into a localized status label, looked up through ELFunctions by
 * label key. The error count is checked before the warning count, and anything else is labelled
 * OK. Converting from UI back to bean is not supported and returns null.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DashboardStatisticsStatusLabelConverter implements
		TypeConverter {

	protected static final String OK_LABEL_KEY    = "Labels.UI.ok";
	protected static final String WARN_LABEL_KEY  = "Labels.UI.warning";
	protected static final String ERROR_LABEL_KEY = "Labels.UI.not-ok";
	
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
			// With error=1 and warning=5, the error label wins; unknown and disabled counts never
			// change the outcome.
			if (stats.getErrorCount() > 0) {
				return ELFunctions.getLabel(ERROR_LABEL_KEY);
			} else if (stats.getWarningCount() > 0) {
				return ELFunctions.getLabel(WARN_LABEL_KEY);
			} else {
				return ELFunctions.getLabel(OK_LABEL_KEY);
			}
		}
		// Reached only for a non-null value of some other type; the message names the type that
		// was received and the type that was expected.
		throw new IllegalArgumentException(
			"object:" + value + " of type:" + value.getClass().getName() +
			"; expected type: " + DashboardStatistics.class.getName());
	}

}
