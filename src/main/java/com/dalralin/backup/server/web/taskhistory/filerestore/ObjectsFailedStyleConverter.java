/*
 * Picks a CSS style class for a file-restore entry. It returns "r1-bold-red" when at least one
 * object failed, and an empty string otherwise. Null also gives an empty string, and other types
 * throw.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.task.FileRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ObjectsFailedStyleConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object beanValue, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if (value == null) {
			return "";
		}
		if (value instanceof FileRestoreStats) {
			FileRestoreStats stats = (FileRestoreStats) value;
			// A failed count of zero or less keeps the default style.
			if (stats.getTotalFailedObjectCount() > 0) {
				return "r1-bold-red";
			} else {
				return "";
			}
		}
		throw new IllegalArgumentException("object:" + value + " of type:"
				+ value.getClass().getName() + "; expected type: " + FileRestoreStats.class.getName());
	}

}
