/*
 * Turns recovery drive import stats into a localized progress percentage label for ZK data
 * binding. Null gives an empty label, and coerceToBean returns null. Unlike a lenient converter,
 * this one fails loudly on unexpected input.
 */
package com.dalralin.backup.server.web.taskhistory.recovery_drive_import;

import com.dalralin.backup.server.task.RecoveryDriveImportTask;
import com.dalralin.backup.server.task.SystemTask;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ProgressLabelConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof RecoveryDriveImportTask.RecoveryDriveImportStats) {
			UserSessionSettings sessionSettings = SessionUtil
					.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
			// The locale comes from the user's session settings; if none is selected, an
			// IllegalStateException is thrown instead of formatting with a default.
			if (locale == null) {
				throw new IllegalStateException(
						"Could not determine locale");
			}
			RecoveryDriveImportTask.RecoveryDriveImportStats stats = (RecoveryDriveImportTask.RecoveryDriveImportStats) value;
			return PercentageConverter.getString(
					stats.getProgressDoublePercent(), locale);
		}
		// Any non-null value of another type throws IllegalArgumentException, with a message
		// naming the value and its class.
		throw new IllegalArgumentException("object:" + value
				+ " of type:" + value.getClass().getName()
				+ "; expected type: "
				+ SystemTask.SystemTaskStats.class.getName());
	}

}
