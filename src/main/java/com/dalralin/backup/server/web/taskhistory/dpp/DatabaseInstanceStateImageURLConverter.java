/*
 * Picks the small state icon URL for a database instance row. Only MySQL stats have their state
 * mapped here: each of the four states picks an icon name, which ELFunctions.getImageURL resolves
 * together with ICON_SIZE. Any other instance type, and null, get an empty URL.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;
import com.dalralin.backup.server.worker.db.mysql.MySQLInstanceBackupStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DatabaseInstanceStateImageURLConverter implements TypeConverter {

	/**
	 * These are the icon names for the four MySQL instance states, each passed to
	 * ELFunctions.getImageURL with ICON_SIZE.
	 */
	protected static final String DB_INSTANCE_TODO = "clipboard-empty";
	protected static final String DB_INSTANCE_STARTED = "process";
	protected static final String DB_INSTANCE_ERROR = "error";
	protected static final String DB_INSTANCE_FINISHED = "check";

	protected static final String DEVICE_IMAGE_CDP_REPLICA = "change-tracking";
	protected static final String DEVICE_IMAGE_BLOCK_SCAN = "full-block-scan";
	protected static final String DEVICE_IMAGE_INITIAL_REPLICA = "initial-replica";
	protected static final String DEVICE_IMAGE_EXCLUDES = "file-folder";
	protected static final String DEVICE_IMAGE_SNAPSHOT = "snapshot";

	/**
	 * Every icon this converter returns uses this one size.
	 */
	protected static final String ICON_SIZE = "small";

	public static String getMySQLStateImageURL(MySQLInstanceBackupStats stats) {
		// The switch gives one icon per state, for example STARTED gives the process icon at small
		// size.
		switch (stats.getState()) {
		case TODO:
			return ELFunctions.getImageURL(DB_INSTANCE_TODO, ICON_SIZE);
		case STARTED:
			return ELFunctions.getImageURL(DB_INSTANCE_STARTED, ICON_SIZE);
		case ERROR:
			return ELFunctions.getImageURL(DB_INSTANCE_ERROR, ICON_SIZE);
		case FINISHED:
			return ELFunctions.getImageURL(DB_INSTANCE_FINISHED, ICON_SIZE);
		default:
			return ELFunctions.getImageURL(DB_INSTANCE_TODO, ICON_SIZE);
		}

	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {

		if (value == null) {
			// Null gives an empty URL rather than an error.
			return "";
		} else if (value instanceof MySQLInstanceBackupStats) {
			return getMySQLStateImageURL((MySQLInstanceBackupStats) value);
		} else if (value instanceof DatabaseInstanceBackupStats) {
			// Other instance types get no state icon, so an empty URL is returned.
			return "";
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + DatabaseInstanceBackupStats.class.getName());
	}

}
