/*
 * Formats deletion progress as a localized percentage for a data-bound label. coerceToUi reads the
 * locale from the current user's session settings and passes it, together with the statistics, to
 * getProgress. getProgress computes the ratio and hands it to PercentageConverter. Null renders as
 * empty text, and other types are rejected.
 */
package com.dalralin.backup.server.web.taskhistory.archive_deletion;

import com.dalralin.backup.server.task.DeleteArchivePointStats;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * The Class ArchiveDeletionProgressLabelConverter.
 */
public class ArchiveDeletionProgressLabelConverter implements TypeConverter
{
	public static String getProgress( DeleteArchivePointStats archiveDeletionStats, final Locale locale )
	{
		// Starting at 100 makes a run with nothing scheduled report complete instead of dividing
		// by zero; otherwise 3 of 4 deleted gives 100 * 0.75 = 75.
		Double pct = 100d;
		if ( archiveDeletionStats.getArchivePointsScheduled().intValue() > 0 ) {
			pct *=
					archiveDeletionStats.getArchivePointsDeleted().doubleValue()
							/ archiveDeletionStats.getArchivePointsScheduled().doubleValue();
		}
		return PercentageConverter.getString( pct, locale );
	}


	@Override
	public Object coerceToBean( Object val, Component component )
	{
		return null;
	}


	@Override
	public Object coerceToUi( Object val, Component component )
	{
		if ( val == null ) {
			return "";
		}
		else
			if ( val instanceof DeleteArchivePointStats ) {
				final UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
				final Locale locale = sessionSettings.getSelectedLocale();
				// A missing locale is treated as an error rather than given a default, so the
				// percentage is never formatted without one.
				if ( locale == null ) {
					throw new IllegalStateException( "Could not determine locale" );
				}
				return getProgress( (DeleteArchivePointStats) val, locale );
			}
			else {
				throw new IllegalArgumentException( "object:" + val + " of type:" + val.getClass().getName()
						+ "; expected type: " + DeleteArchivePointStats.class.getName() );
			}
	}
}
