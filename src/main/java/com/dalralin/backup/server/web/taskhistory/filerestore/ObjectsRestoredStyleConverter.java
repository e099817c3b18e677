/*
 * Turns a FileRestoreStats into a CSS class for data binding. It returns "r1-bold-green" when
 * every estimated object was restored successfully, and an empty string otherwise or for null.
 * Conversion runs one way only: coerceToBean returns null.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.task.FileRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ObjectsRestoredStyleConverter implements TypeConverter{

	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if (value == null)
			return "";
		if (value instanceof FileRestoreStats) {
			FileRestoreStats stats = (FileRestoreStats)value;
			// equals compares values, so counts of 120 and 120 give the green style.
			if (stats.getTotalSuccessfulObjectCount().equals(stats.getEstimatedObjectCount())){
				return "r1-bold-green";
			}
			return "";
		} else {
			// Any value other than null or FileRestoreStats is rejected.
			throw new IllegalArgumentException("object:" + value + " of type:"
					+ value.getClass().getName() + "; expected type: "
					+ FileRestoreStats.class.getName());
		}
	}

}
