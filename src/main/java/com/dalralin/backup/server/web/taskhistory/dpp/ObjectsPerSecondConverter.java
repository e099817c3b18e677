/*
 * Converts database backup stats into a localized objects-per-second string for UI data binding.
 * coerceToUi only formats a rate for MySQL stats; null and other database stats show "0", and any
 * other type throws. coerceToBean always returns null.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.web.converter.IntegerConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;
import com.dalralin.backup.server.worker.db.mysql.MySQLInstanceBackupStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ObjectsPerSecondConverter implements TypeConverter {

	public ObjectsPerSecondConverter() {
		super();
	}

	

	/**
	 * Formats the average objects-processed rate with the session's selected locale.
	 */
	public String getFriendlyPerSecondString(MySQLInstanceBackupStats stats) {
		return IntegerConverter.getString(stats.getAverageObjectsProcessedPerSecond(),SessionUtil.getSelectedLocale());
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null; // NOT USED
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null reads as a zero rate rather than blank text.
		if(value == null) {
			return "0";
		}
		
		if (value instanceof MySQLInstanceBackupStats) {
			MySQLInstanceBackupStats devStat = (MySQLInstanceBackupStats)value;
			return getFriendlyPerSecondString(devStat);
		} else if (value instanceof DatabaseInstanceBackupStats) {
			// Other database stats types carry no rate here and show "0".
			return "0";
		}else {

			throw new IllegalArgumentException(
					"object:" + value + " of type:"
							+ value.getClass().getName()
							+ "; expected type: "
							+ DatabaseInstanceBackupStats.class.getName());
		}
	}

}
