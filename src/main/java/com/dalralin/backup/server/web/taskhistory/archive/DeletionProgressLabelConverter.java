/*
 * Turns archive-point deletion counts into a percentage for a ZK data-bound label, formatted for
 * the locale chosen in the user's session settings. coerceToUi looks up that locale and passes the
 * work to getProgress. coerceToBean returns null, so the binding only displays.
 */
package com.dalralin.backup.server.web.taskhistory.archive;

import com.dalralin.backup.server.task.ArchivePointStats;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeletionProgressLabelConverter implements TypeConverter {

	public static String getProgress(ArchivePointStats archiveStats, Locale locale) {
		// Starting at 100 makes a run with no scheduled deletions show as complete and avoids
		// dividing by zero. With 1 deleted out of 8 scheduled, the value becomes 12.5.
		Double pct = 100D;
		if (archiveStats.getArchivePointsScheduledDeletions() > 0) {
			pct = ((double) archiveStats.getArchivePointsDeleted()) / 
					((double) archiveStats.getArchivePointsScheduledDeletions()) *
					100D;
		}
		return PercentageConverter.getString(pct, locale);
	}
	
	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if (value == null) {
			return "";
		} else {
			if (value instanceof ArchivePointStats) {
				UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
				Locale locale = sessionSettings.getSelectedLocale();
				// A session without a selected locale is an error here; there is no fallback to a
				// default locale.
				if (locale == null) {
					throw new IllegalStateException("Could not determine locale");
				}
				return getProgress((ArchivePointStats)value, locale);
			} else {
				throw new IllegalArgumentException(
						"object:" + value + 
						" of type:" + value.getClass().getName() + 
						"; expected type: " + ArchivePointStats.class.getName()
						);
			}
		}
	}
	
	
}
