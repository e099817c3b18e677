/*
 * Gives the localized state label for a database instance row, in parallel with the state image
 * converter. MySQL stats map their four states to label keys through ELFunctions.getLabel, and
 * other instance types and null show an empty string.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;
import com.dalralin.backup.server.worker.db.mysql.MySQLInstanceBackupStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DatabaseInstanceStateLabelConverter implements TypeConverter {

	/**
	 * The keys come from two groups: STARTED uses a Messages key and the other three states use
	 * Labels keys.
	 */
	public static final String getMySQLLabel(MySQLInstanceBackupStats stats) {
		switch (stats.getState()) {
		case TODO:
			return ELFunctions.getLabel("Labels.UI.queued");
		case STARTED:
			return ELFunctions.getLabel("Messages.UI.processing");
		case FINISHED:
			return ELFunctions.getLabel("Labels.UI.finished");
		case ERROR:
			return ELFunctions.getLabel("Labels.UI.error");
		default:
			return ELFunctions.getLabel("Labels.UI.queued");
		}
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof MySQLInstanceBackupStats) {
			return getMySQLLabel((MySQLInstanceBackupStats) value);
		} else if (value instanceof DatabaseInstanceBackupStats) {
			// Other instance types have no state here, so no label is shown.
			return "";
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + DatabaseInstanceBackupStats.class.getName());
	}

}
