/*
 * Picks a CSS style class for a deletion result from its statistics: green when the deleted count
 * equals the scheduled count, red when it does not, and no class when nothing was scheduled.
 * coerceToUi hands the value to getProgress, and the conversion is one-way.
 */
package com.dalralin.backup.server.web.taskhistory.archive_deletion;

import com.dalralin.backup.server.task.DeleteArchivePointStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * The Class ArchiveDeletionCompletedStyleConverter.
 */
public class ArchiveDeletionCompletedStyleConverter implements TypeConverter
{
	protected static final String RED = "r1-bold-red";
	protected static final String GREEN = "r1-bold-green";


	public static String getProgress( DeleteArchivePointStats archiveDeletionStats )
	{
		// Checked first so that a run with nothing scheduled gets no colour instead of green for 0
		// of 0.
		if ( archiveDeletionStats.getArchivePointsScheduled().equals( 0 ) ) {
			return "";
		}

		// This is an exact match, not greater-or-equal, so 4 of 5 deleted gives red and 5 of 5
		// gives green.
		return archiveDeletionStats.getArchivePointsDeleted().equals(
				archiveDeletionStats.getArchivePointsScheduled() ) ? GREEN : RED;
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
				return getProgress( (DeleteArchivePointStats) val );
			}

		throw new IllegalArgumentException( "object:" + val + " of type:" + val.getClass().getName()
				+ "; expected type: " + DeleteArchivePointStats.class.getName() );
	}
}
