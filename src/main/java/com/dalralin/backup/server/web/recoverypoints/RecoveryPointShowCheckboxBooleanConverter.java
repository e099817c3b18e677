/*
 * Decides whether a recovery point row shows a selection checkbox: true for any state except
 * DELETED and DELETING, and false for null.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointShowCheckboxBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if(value == null) {
			return false;
		}
		if(value instanceof RecoveryPointState) {
			RecoveryPointState state = (RecoveryPointState) value;
			return state != RecoveryPointState.DELETED && state != RecoveryPointState.DELETING;
		}
		// Values that are not a RecoveryPointState throw IllegalArgumentException instead of
		// hiding the checkbox.
		throw new IllegalArgumentException("object:"+value + " of type:"+value.getClass().getName() + "; expected type: "+RecoveryPointState.class.getName());
	}

}
