/*
 * Decides whether a recovery point can be locked: it needs at least one complete filesystem member
 * and must be available. Only RecoveryPointInfo values are accepted; other values raise
 * IllegalArgumentException.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.facade.RecoveryPointInfo;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointIsLockableBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value instanceof RecoveryPointInfo) {
			RecoveryPointInfo rpi = (RecoveryPointInfo)value;
			// Completion is checked before availability, so an available point with no complete
			// filesystem member still gives false.
			if (!rpi.isAnyFilesystemMemberComplete()) {
				return false;
			}
			return rpi.isAvailable();
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + RecoveryPointInfo.class.getName());	
		}
	}
}
