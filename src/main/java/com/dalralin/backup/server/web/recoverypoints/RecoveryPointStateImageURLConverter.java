/*
 * Maps a recovery point state to the URL of a small status icon through ELFunctions.getImageURL,
 * with an unknown icon for states not listed in the switch. The conversion only runs toward the
 * UI; coerceToBean returns null.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointStateImageURLConverter implements TypeConverter {


	/**
	 * The static block creates this map without entries; getString reads from it.
	 */
	static final Map<RecoveryPointState, String> stateMap;
	
	static {
		stateMap = new HashMap<RecoveryPointState, String>();
	}
	
	public String getURL(RecoveryPointState state) {
		// The state must not be null, because switching on a null enum throws
		// NullPointerException; coerceToUi returns null before reaching this point.
		switch(state) {
		case AVAILABLE:
			return ELFunctions.getImageURL("check", "small");
		case BACKINGUP:
			return ELFunctions.getImageURL("process", "small");
		case BACKUP_INTERRUPTED:
			return ELFunctions.getImageURL("process-warn", "small");
		case DELETE_INTERRUPTED:
			return ELFunctions.getImageURL("delete-warn", "small");
		case DELETED:
			return ELFunctions.getImageURL("delete", "small");
		case DELETING:
			return ELFunctions.getImageURL("delete-process", "small");
		case LOCKED:
			return ELFunctions.getImageURL("lock", "small");
		default:
			return ELFunctions.getImageURL("unknown", "small");
		}
	}
	
	public static String getString(RecoveryPointState state) {
		// Looks the state up in stateMap and passes the resulting key to getLabel.
		return ELFunctions.getLabel(stateMap.get(state));
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if(value == null) {
			return null;
		}
		if(value instanceof RecoveryPointState) {
			RecoveryPointState state = (RecoveryPointState) value;
			return getURL(state);
		}
		// Any other type is rejected, with its value and class in the message.
		throw new IllegalArgumentException("object:"+value + " of type:"+value.getClass().getName() + "; expected type: "+RecoveryPointState.class.getName());
	}

}
