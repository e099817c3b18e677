/*
 * Decides whether bare-metal restore can be offered for a recovery point, given directly or
 * through an archive point.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.web.FeatureUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanBareMetalRestoreBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// The feature check runs first, so when bare-metal restore is unsupported even values of
		// the wrong type return false instead of throwing.
		if (!FeatureUtil.supportsBareMetalRestore()) {
			return false;
		}
		
		if (value == null) {
			return false;
		}
		
		RecoveryPointInfo rp = null;
		if (value instanceof RecoveryPointInfo) {
			rp = (RecoveryPointInfo)value;
		} else if (value instanceof ArchivePointInfo) {
			rp = ((ArchivePointInfo)value).getRecoveryPointInfo();
		}
		
		if (rp == null) {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + RecoveryPointInfo.class.getName() + " or " + ArchivePointInfo.class.getName());
		}
		
		// Requires no running backup or delete, a point not already deleted, and at least one
		// complete filesystem member; unlike browsing, no member has to be mounted.
		return !rp.isBackingUp() 
		&& !rp.isDeleting() 
		&& !rp.isDeleted()
		&& rp.isAnyFilesystemMemberComplete();
	}

}
