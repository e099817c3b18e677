/*
 * Maps database instance backup stats to a localized product name label by checking the concrete
 * subtype. The converter is one way and rejects values that are not stats.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;
import com.dalralin.backup.server.worker.db.mysql.MySQLInstanceBackupStats;
import com.dalralin.backup.server.worker.db.sqlserver.SQLServerInstanceBackupStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DatabaseInstanceTypeConverter implements TypeConverter {

	public String getDatabaseInstanceType(DatabaseInstanceBackupStats stats) {
		// The subtype checks run in order, and a class that is neither MySQL nor SQL Server stats
		// falls through to the unknown label.
		if (stats instanceof MySQLInstanceBackupStats) {
			return ELFunctions.getLabel("Labels.UI.mysql");
		} else if (stats instanceof SQLServerInstanceBackupStats) {
			return ELFunctions.getLabel("Labels.UI.sql-server");
		}
		return ELFunctions.getLabel("Labels.UI.unknown");
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			// Null returns the Integer 0, not a string, unlike the label returned for stats.
			return 0;
		} else if (value instanceof DatabaseInstanceBackupStats) {
			return getDatabaseInstanceType((DatabaseInstanceBackupStats) value);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + DatabaseInstanceBackupStats.class.getName());
	}

}
