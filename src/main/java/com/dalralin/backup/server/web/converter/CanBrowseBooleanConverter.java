/*
 * Turns a recovery point's info into a display flag that is true only when the point is not being
 * deleted and has at least one complete member.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.RecoveryPointInfo;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanBrowseBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		// Binding back always yields null, so the flag never writes to the bean.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value instanceof RecoveryPointInfo) {
			RecoveryPointInfo rpi = (RecoveryPointInfo) value;
			return (rpi.getState() != RecoveryPoint.RecoveryPointState.DELETING &&
					rpi.getCompleteMemberCount() > 0);
		} else if (value == null) {
			// A missing recovery point reads as not browsable instead of failing.
			return false;
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + RecoveryPointInfo.class.getName());
		}
	}
}
