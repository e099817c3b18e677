/*
 * Picks a CSS style class for the archive point creation count: green when every scheduled
 * creation was made, red otherwise, and no style when none were scheduled.
 */
package com.dalralin.backup.server.web.taskhistory.archive;

import com.dalralin.backup.server.task.ArchivePointStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchiveCompletedStyleConverter
	implements TypeConverter
{
	protected static final String RED = "r1-bold-red";
	protected static final String GREEN = "r1-bold-green";

	public static String getProgress(ArchivePointStats archiveStats)
	{
		// Zero scheduled creations yields an empty style, so no color is applied.
		if (archiveStats.getArchivePointsScheduledCreations().equals(Integer.valueOf(0))) {
			return "";
		}
		// Compared with equals on the Integer values, e.g. 4 of 4 gives green and 3 of 4 gives
		// red.
		return archiveStats.getArchivePointsCreated().equals(archiveStats.getArchivePointsScheduledCreations()) ? "r1-bold-green" : "r1-bold-red";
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
			return getProgress((ArchivePointStats)value);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + ArchivePointStats.class.getName());
	}

	public Object coerceToBean(Object object, Component component)
	{
		return null;
	}
}
