/*
 * One-way binding converter that shows how many selected databases were restored. For example, 4
 * restored out of 5 selected gives "4 / 5".
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DatabaseRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DatabasesRestoredLabelConverter implements TypeConverter {
	protected static final String LABEL_FORMAT_STRING = "%s / %s";
	public Object coerceToBean(Object val, Component comp) {
		// Conversion back to the bean always yields null.
		return null;
	}

	public Object coerceToUi(Object object, Component component) {
		// A null value shows as an empty label; any type other than DatabaseRestoreStats throws
		// IllegalArgumentException.
		if (object == null) {
			return "";
		} else {
			if (object instanceof DatabaseRestoreStats) {
				DatabaseRestoreStats stats = (DatabaseRestoreStats)object;
				return String.format(LABEL_FORMAT_STRING, stats.getDatabasesRestored(), stats.getDatabasesSelected());
			} else {
				throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + TaskExecutionContext.class.getName());
			}
		}
	}
}
