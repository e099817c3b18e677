/*
 * Decides whether a recovery point can be browsed. It accepts either the recovery point itself or
 * an archive point that wraps one.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.RecoveryPointInfo;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanBrowseBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		RecoveryPointInfo rp = null;
		if (value instanceof RecoveryPointInfo) {
			rp = (RecoveryPointInfo)value;
		} else if (value instanceof ArchivePointInfo) {
			rp = ((ArchivePointInfo)value).getRecoveryPointInfo();
		}
		
		// A null value gives false. A non-null value of another type, or an archive point whose
		// recovery point is null, raises IllegalArgumentException.
		if (rp == null) {
			if (value == null) {
				return false;
			}
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + RecoveryPointInfo.class.getName() + " or " + ArchivePointInfo.class.getName());
		}
		
		// Browsable only when no backup or delete is running, at least one filesystem member is
		// complete and at least one member is mounted.
		return !rp.isBackingUp() 
		&& !rp.isDeleting() 
		&& rp.isAnyFilesystemMemberComplete()
		&& rp.isAnyMemberMounted();
	}
}
