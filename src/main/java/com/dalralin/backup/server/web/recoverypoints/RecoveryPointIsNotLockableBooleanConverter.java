/*
 * Exact negation of RecoveryPointIsLockableBooleanConverter: true when no filesystem member is
 * complete or the point is unavailable, for bindings that need the inverse flag; coerceToBean
 * returns null.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.RecoveryPointInfo;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointIsNotLockableBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		if(val instanceof RecoveryPointInfo) {
			RecoveryPointInfo rpi = (RecoveryPointInfo)val;
			// An incomplete filesystem set wins over availability; for example, an available point
			// with no complete member yields true.
			if( ! rpi.isAnyFilesystemMemberComplete() ) {
				return true;
			}
			return ! rpi.isAvailable();
		}
		throw new IllegalArgumentException("object:"+val+" of type:"+val.getClass().getName()+"; expected type: "+RecoveryPointInfo.class.getName());
	}

}
