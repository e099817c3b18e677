/*
 * Gives the text form of the numeric progress converter, a percentage label for a database
 * instance row. MySQL stats are formatted through PercentageConverter in the session's locale, and
 * null or other instance types get fixed strings.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;
import com.dalralin.backup.server.worker.db.mysql.MySQLInstanceBackupStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DatabaseInstanceProgressPercentConverter implements TypeConverter {

	public String getMySQLProgressPercent(MySQLInstanceBackupStats stats) {		
		// This formats getProgressPercent with the locale selected in the session.
		return PercentageConverter.getString(stats.getProgressPercent(), SessionUtil.getSelectedLocale());
	}
	
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			// Null shows 0%, which matches the 0 from the numeric converter.
			return "0%";
		} else if (value instanceof MySQLInstanceBackupStats) {
			return getMySQLProgressPercent((MySQLInstanceBackupStats)value);
		} else if (value instanceof DatabaseInstanceBackupStats) {
			// Other subtypes show 100%, which matches the numeric converter's 100.
			return "100%";
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + DatabaseInstanceBackupStats.class.getName());
	}

}
