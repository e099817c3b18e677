/*
 * Picks a CSS style class for the archive point deletion count: green when every scheduled
 * deletion was done, red otherwise, and no style when none were scheduled.
 */
package com.dalralin.backup.server.web.taskhistory.archive;

import com.dalralin.backup.server.task.ArchivePointStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeletionCompletedStyleConverter
	implements TypeConverter
{
	protected static final String RED = "r1-bold-red";
	protected static final String GREEN = "r1-bold-green";

	public static String getMergeStats(ArchivePointStats archiveStats)
	{
		// Zero scheduled deletions yields an empty style, so no color is applied.
		if (archiveStats.getArchivePointsScheduledDeletions().equals(Integer.valueOf(0))) {
			return "";
		}
		// Compared with equals on the Integer values, e.g. 2 of 2 gives green and 1 of 2 gives
		// red.
		return archiveStats.getArchivePointsDeleted().equals(archiveStats.getArchivePointsScheduledDeletions()) ? "r1-bold-green" : "r1-bold-red";
	}

	/**
	 * A null value yields an empty string, while any type other than ArchivePointStats throws
	 * IllegalArgumentException.
	 */
	public Object coerceToUi(Object value, Component component)
	{
		if (value == null) {
			return "";
		}
		if ((value instanceof ArchivePointStats)) {
			return getMergeStats((ArchivePointStats)value);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + ArchivePointStats.class.getName());
	}

	public Object coerceToBean(Object object, Component component)
	{
		return null;
	}
}
