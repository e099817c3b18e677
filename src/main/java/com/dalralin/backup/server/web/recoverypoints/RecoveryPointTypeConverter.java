/*
 * Turns a backup type into a localized label. When called as a converter it uses the locale
 * selected in the session. Five backup types map to label keys, and null gets the
 * unknown-replica-type label.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.BackupType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointTypeConverter implements TypeConverter {
	
	private static Map<BackupType, String> stateMap;
	
	static {
		stateMap = new HashMap<BackupType, String>();
		stateMap.put(BackupType.CHANGE_TRACKING, "Labels.UI.change-tracking");
		stateMap.put(BackupType.CHECKSUM, "Labels.UI.full-block-scan");
		stateMap.put(BackupType.SEED, "Labels.UI.initial-replica");
		stateMap.put(BackupType.PARTITION_TABLE, "Labels.UI.disk-configuration");
		stateMap.put(BackupType.REPAIR, "Labels.UI.repair");
	}
	
	/**
	 * The null case calls getLabel without the locale, while mapped types use the given locale.
	 */
	public static String getString(BackupType state, Locale locale) {
		if(state == null) {
			return ELFunctions.getLabel("Labels.UI.unknown-replica-type");
		}
		// A BackupType missing from the map passes a null key to getLabel.
		return ELFunctions.getLabel(locale, stateMap.get(state));
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if(value == null) {
			return ELFunctions.getLabel("Labels.UI.unknown-replica-type");
		}
		if(value instanceof BackupType) {
			BackupType state = (BackupType) value;
			// The locale is read from the session on each conversion, so labels follow the user's
			// current language choice.
			return getString(state, SessionUtil.getSelectedLocale());
		}
		// Values that are not a BackupType throw IllegalArgumentException, with the value and its
		// class in the message.
		throw new IllegalArgumentException("object:"+value + " of type:"+value.getClass().getName() + "; expected type: "+BackupType.class.getName());
	}

}
