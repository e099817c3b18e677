/*
 * Turns deletion statistics into a "deleted / scheduled" count label for a ZK data-bound view;
 * coerceToUi hands the value to the static getProgress, and the conversion is one-way, giving null
 * back toward the bean.
 */
package com.dalralin.backup.server.web.taskhistory.archive_deletion;

import com.dalralin.backup.server.task.DeleteArchivePointStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * The Class ArchiveDeletionCompletedLabelConverter.
 */
public class ArchiveDeletionCompletedLabelConverter implements TypeConverter
{
	/**
	 * Deleted count fills the first slot and scheduled count the second, so 3 deleted of 5
	 * scheduled renders "3 / 5".
	 */
	public static final String LABEL_FORMAT_STRING = "%d / %d";

	public static String getProgress( DeleteArchivePointStats archiveDeletionStats )
	{
		return String.format( LABEL_FORMAT_STRING, new Object[] {
				archiveDeletionStats.getArchivePointsDeleted(), archiveDeletionStats.getArchivePointsScheduled()
		} );
	}
	

	@Override
	public Object coerceToBean( Object val, Component component )
	{
		return null;
	}

	@Override
	public Object coerceToUi( Object val, Component component )
	{
		// A null value renders as empty text, and any type other than DeleteArchivePointStats
		// reaches the exception below.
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
