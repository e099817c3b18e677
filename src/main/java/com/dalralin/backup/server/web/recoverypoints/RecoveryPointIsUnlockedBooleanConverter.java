/*
 * Data-binding converter that turns a recovery point state into a boolean. The result is true for
 * every state except LOCKED, and false for LOCKED, null or any other type.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointIsUnlockedBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		// Binding back to the bean is not supported, so this always yields null.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if(value instanceof RecoveryPointState) {
			RecoveryPointState state = (RecoveryPointState) value;
			return state != RecoveryPointState.LOCKED;
		}
		// default to false for any other state and or type
		return false;
	}

}
