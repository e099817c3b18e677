/*
 * Data binding converter that shows true only when a recovery point state is AVAILABLE; it
 * converts one way, returning null toward the bean.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointIsAvailableBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		if(val instanceof RecoveryPoint.RecoveryPointState) {
			RecoveryPoint.RecoveryPointState state = (RecoveryPoint.RecoveryPointState)val;
			return (state == RecoveryPoint.RecoveryPointState.AVAILABLE);
		}
		// A non-null value of any other type is rejected with IllegalArgumentException naming the
		// expected state type.
		throw new IllegalArgumentException("object:"+val+" of type:"+val.getClass().getName()+"; expected type: "+RecoveryPoint.RecoveryPointState.class.getName());
	}
}
