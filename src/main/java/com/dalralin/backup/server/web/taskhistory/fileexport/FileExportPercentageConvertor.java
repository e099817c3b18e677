/*
 * Renders a file-export task's progress as a localized percentage string for data binding; it
 * works one way only, so converting back to the bean yields null.
 */
package com.dalralin.backup.server.web.taskhistory.fileexport;

import com.dalralin.backup.server.task.FileExportTask;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class FileExportPercentageConvertor implements TypeConverter {
	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	// This method coerces to a readable String type
	public Object coerceToUi(Object value, Component component) {

		// A missing value shows as an empty cell instead of failing.
		if (value == null) {
			return "";
		}

		if(value instanceof FileExportTask.FileExportTaskStats) {
			UserSessionSettings setting = SessionUtil.getUserSessionSettings();
			Locale locale = setting.getSelectedLocale();
			// The locale comes from the current user's session settings; without one, no
			// formatting is attempted.
			if (locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			FileExportTask.FileExportTaskStats stats = (FileExportTask.FileExportTaskStats) value;
			return PercentageConverter.getString(stats.getProgressDoublePercent(), locale);
		}
		// Any other type is rejected, and the message names both the actual class and the expected
		// class.
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + FileExportTask.FileExportTaskStats.class.getName());
	}

}
