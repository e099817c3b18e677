/*
 * Formats a VacuumStats as a localized throughput line for display through ZK data binding.
 * getString turns total bytes per second and total pages per second into friendly strings for the
 * given locale and passes them, bytes first, to the average-throughput label. coerceToUi applies
 * it with the session's selected locale, returns an empty string for null and throws
 * IllegalArgumentException for other types; coerceToBean returns null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.task.VacuumStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VacuumAverageThroughputConverter implements TypeConverter {
	public static String getString(VacuumStats vacuumStats, Locale locale) {
		String bytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString(vacuumStats.getTotalBytesPerSecond(), locale);
		String pagesPerSecond = PagesPerSecondConverter.getFriendlyPagesPerSecondString(vacuumStats.getTotalPagesPerSecond(), locale);
		
		return ELFunctions.getLabelWithParams(locale,
				"Labels.UI.average-throughput-bytes-pages",
				bytesPerSecond,
				pagesPerSecond);
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
		// we don't intend to support this.
	}

	@Override
	public Object coerceToUi(Object object, Component comp) {
		if (object == null) {
			return "";
		}
		else if (object instanceof VacuumStats) {
			VacuumStats o = (VacuumStats)object;
			return getString(o, SessionUtil.getSelectedLocale());
		}
		else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + VacuumStats.class.getName());
		}
	}

}
