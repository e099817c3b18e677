/*
 * One-way ZK converter that turns database instance backup stats into a numeric progress value:
 * MySQL stats report their own progress, and any other instance type counts as complete.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;
import com.dalralin.backup.server.worker.db.mysql.MySQLInstanceBackupStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DatabaseInstanceProgressConverter implements TypeConverter {

	public int getMySQLProgress(MySQLInstanceBackupStats stats) {		
		return stats.getProgress();
	}
	
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {			
			// A null value maps to 0, so an unbound row shows no progress.
			return 0;
		} else if (value instanceof MySQLInstanceBackupStats) {
			return getMySQLProgress((MySQLInstanceBackupStats)value);
		} else if (value instanceof DatabaseInstanceBackupStats) {
			// Other instance types give no progress figure here and are shown as fully done, 100.
			return 100;
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + DatabaseInstanceBackupStats.class.getName());
	}

}
