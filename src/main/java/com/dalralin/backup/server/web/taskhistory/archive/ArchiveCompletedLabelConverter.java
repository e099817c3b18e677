/*
 * Formats archive-point creation progress for a ZK data-bound label as the number of archive
 * points created over the number scheduled. The conversion only goes to the UI, because
 * coerceToBean returns null.
 */
package com.dalralin.backup.server.web.taskhistory.archive;

import com.dalralin.backup.server.task.ArchivePointStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchiveCompletedLabelConverter implements TypeConverter {

	public static final String LABEL_FORMAT_STRING = "%d / %d";
	
	/**
	 * With 3 created out of 5 scheduled, this yields "3 / 5".
	 */
	public static String getProgress(ArchivePointStats archiveStats) {
		return String.format(LABEL_FORMAT_STRING, 
				archiveStats.getArchivePointsCreated(),
				archiveStats.getArchivePointsScheduledCreations()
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
				return getProgress((ArchivePointStats)value);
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
