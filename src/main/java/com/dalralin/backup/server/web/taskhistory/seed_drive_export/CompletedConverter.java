/*
 * Formats seed drive export stats as a completed-of-total label for data binding. Null and other
 * types show as empty text, and nothing is written back.
 */
package com.dalralin.backup.server.web.taskhistory.seed_drive_export;

import com.dalralin.backup.server.task.SeedDriveExportTask;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompletedConverter implements TypeConverter {
	public final static String LABEL_FORMAT_STRING = "%d / %d";
	
	@Override
	public Object coerceToBean(Object object, Component component) {
		return null; 
	}

	@Override
	public Object coerceToUi(Object object, Component component) {
		if( object == null ) {
			return "";
		}
		if( object instanceof SeedDriveExportTask.SeedDriveExportStats) {
			SeedDriveExportTask.SeedDriveExportStats stats = (SeedDriveExportTask.SeedDriveExportStats) object;
			// For example, 3 successful disk safes out of 5 gives "3 / 5".
			return String.format(LABEL_FORMAT_STRING, stats.getSuccessfulDiskSafes(), stats.getDiskSafeCount());
		}
		return "";
	}

}
