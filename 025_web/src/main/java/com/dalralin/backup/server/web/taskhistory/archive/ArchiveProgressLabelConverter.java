/*
 * Formats the share of scheduled archive point creations already done as a localized percentage
 * label. The locale comes from the user's session settings, falling back to a desktop attribute.
 */
package com.dalralin.backup.server.web.taskhistory.archive;

import com.dalralin.backup.server.task.ArchivePointStats;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchiveProgressLabelConverter
	implements TypeConverter
{
	public static String getProgress(ArchivePointStats archiveStats, Locale locale)
	{
		// With zero scheduled creations the result stays at 100 percent, which avoids dividing by
		// zero; otherwise e.g. 3 created of 4 scheduled gives 75.0.
		Double pct = Double.valueOf(100.0D);
		if (archiveStats.getArchivePointsScheduledCreations().intValue() > 0) {
			pct = Double.valueOf(archiveStats.getArchivePointsCreated().doubleValue() / archiveStats.getArchivePointsScheduledCreations().doubleValue() * 100.0D);
		}
		return PercentageConverter.getString(pct, locale);
	}

	public Object coerceToUi(Object value, Component component)
	{
		if (value == null) {
			return "";
		}
		if ((value instanceof ArchivePointStats)) {
			// The session settings locale wins; without settings the desktop's "locale" attribute
			// is used, and if neither yields a locale an IllegalStateException is thrown.
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale;
			if (sessionSettings == null)
				locale = (Locale)Executions.getCurrent().getDesktop().getAttribute("locale");
			else {
				locale = sessionSettings.getSelectedLocale();
			}
			if (locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			return getProgress((ArchivePointStats)value, locale);
		}
		// Any value other than null or ArchivePointStats is rejected.
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + ArchivePointStats.class.getName());
	}

	/**
	 * One-way converter: nothing is written back to the bean.
	 */
	public Object coerceToBean(Object object, Component component)
	{
		return null;
	}
}
