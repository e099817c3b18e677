/*
 * Formats a seed drive export's progress as a percentage string in the user's selected locale, for
 * a one-way data binding.
 */
package com.dalralin.backup.server.web.taskhistory.seed_drive_export;

import com.dalralin.backup.server.task.SeedDriveExportTask;
import com.dalralin.backup.server.task.SystemTask;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ProgressLabelConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object object, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object object, Component component) {
		if( object == null ) {
			return "";
		}
		// The locale comes from the session settings; when none is selected the conversion throws
		// rather than falling back to a default.
		if( object instanceof SeedDriveExportTask.SeedDriveExportStats ) {
			
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
			if (locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			SeedDriveExportTask.SeedDriveExportStats stats = (SeedDriveExportTask.SeedDriveExportStats) object;
			
			// PercentageConverter does the locale-aware formatting of the stats' double percent
			// value.
			return PercentageConverter.getString(stats.getProgressDoublePercent(), locale);
		} else {
			throw new IllegalArgumentException("object:" + object
					+ " of type:" + object.getClass().getName()
					+ "; expected type: "
					+ SystemTask.SystemTaskStats.class.getName());
		}
	}

}
