/*
 * Returns true for the DELETED and DELETING states and false for every other state, the opposite
 * of the checkbox converter.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointShowSpaceBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if(value instanceof RecoveryPointState) {
			RecoveryPointState state = (RecoveryPointState) value;
			return state == RecoveryPointState.DELETED || state == RecoveryPointState.DELETING;
		}
		// Null and non-state values give an empty string instead of a boolean.
		return "";
	}

}
