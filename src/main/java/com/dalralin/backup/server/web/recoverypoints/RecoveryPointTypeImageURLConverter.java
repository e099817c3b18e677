/*
 * Maps a backup type to the URL of a small icon. The static getImageURL can be called outside data
 * binding, and coerceToUi delegates to it after checking the type.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.BackupType;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointTypeImageURLConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public static String getImageURL(BackupType value) {
		// Null yields an empty string rather than the unknown icon, both here and in coerceToUi.
		if(value == null) {
			return "";
		} else {
			switch(value) {
			case CHANGE_TRACKING:
				return ELFunctions.getImageURL("change-tracking", "small");
			case SEED:
				return ELFunctions.getImageURL("initial-replica", "small");
			case CHECKSUM:
				return ELFunctions.getImageURL("full-block-scan", "small");
			case PARTITION_TABLE:
				return ELFunctions.getImageURL("disk", "small");
			case REPAIR:
				return ELFunctions.getImageURL("repair", "small");
			// Reached for any BackupType value that has no case of its own above.
			default:
				return ELFunctions.getImageURL("unknown", "small");
			}
		}
	}
	
	@Override
	public Object coerceToUi(Object value, Component comp) {
		if(value == null) {
			return "";
		} else if(value instanceof BackupType) {
			BackupType backupType = (BackupType) value;
			return getImageURL(backupType);
		} else {
			// Values that are not a BackupType are rejected, with their value and class in the
			// message.
			throw new IllegalArgumentException("object:"+value + " of type:"+value.getClass().getName() + "; expected type: "+BackupType.class.getName());
		}
	}

}
