/*
 * Data binding converter telling the UI whether a recovery point can be locked: false when no
 * filesystem member is complete, otherwise its availability; coerceToBean returns null.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.RecoveryPointInfo;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointIsLockableBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		if(val instanceof RecoveryPointInfo) {
			RecoveryPointInfo rpi = (RecoveryPointInfo)val;
			// Checked first, so an available point with no complete filesystem member still yields
			// false.
			if( ! rpi.isAnyFilesystemMemberComplete() ) {
				return false;
			}
			return rpi.isAvailable();
		}
		throw new IllegalArgumentException("object:"+val+" of type:"+val.getClass().getName()+"; expected type: "+RecoveryPointInfo.class.getName());
	}

}
