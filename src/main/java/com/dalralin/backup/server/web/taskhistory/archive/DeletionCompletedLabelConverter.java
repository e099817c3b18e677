/*
 * Formats archive-point deletion progress for a ZK data-bound label as the number of archive
 * points deleted over the number scheduled for deletion. The conversion only goes to the UI,
 * because coerceToBean returns null.
 */
package com.dalralin.backup.server.web.taskhistory.archive;

import com.dalralin.backup.server.task.ArchivePointStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeletionCompletedLabelConverter implements TypeConverter {

	public static final String LABEL_FORMAT_STRING = "%d / %d";
	
	
	/**
	 * With 2 deleted out of 6 scheduled, this yields "2 / 6".
	 */
	public static String getMergeStats(ArchivePointStats archiveStats) {
		return String.format(LABEL_FORMAT_STRING, 
				archiveStats.getArchivePointsDeleted(),
				archiveStats.getArchivePointsScheduledDeletions()
		);
	}
	
	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		// A null value gives an empty label, and any value that is not ArchivePointStats raises
		// IllegalArgumentException.
		if (value == null) {
			return "";
		} else {
			if (value instanceof ArchivePointStats) {
				return getMergeStats((ArchivePointStats)value);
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
