/*
 * Formats a recovery drive import's disk safe counts as a "successful / total" label for ZK data
 * binding; coerceToBean returns null.
 */
package com.dalralin.backup.server.web.taskhistory.recovery_drive_import;

import com.dalralin.backup.server.task.RecoveryDriveImportTask;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompletedConverter implements TypeConverter {
	public static final String LABEL_FORMAT_STRING = "%d / %d";

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof RecoveryDriveImportTask.RecoveryDriveImportStats) {
			RecoveryDriveImportTask.RecoveryDriveImportStats stats = (RecoveryDriveImportTask.RecoveryDriveImportStats) value;
			// For example, 3 disk safes imported successfully out of 5 gives "3 / 5".
			return String.format(LABEL_FORMAT_STRING, stats.getSuccessfulDiskSafes(),
					stats.getDiskSafeCount());
		}
		return "";
	}
}
