package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.web.FeatureUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts a RecoveryPointInfo (or ArchivePointInfo) object to a boolean.
 * If a given "complete" recovery point has >= 1 completed instance,
 * then it can be viewed by a database add-on by clicking the Browse button.
 * 
 * Note: this coercion is only tied to database add-on availability.
 */
public class CanBrowseDatabasesBooleanConverter implements TypeConverter {

	/**
	 * One-way conversion: the bean side always gets null.
	 */
	@Override
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Without database add-ons, browsing is never offered.
		if (!FeatureUtil.hasDatabaseAddOns()) {
			return false;
		}

		if (value == null) {
			return false;
		}

		// prep both types of recovery point info objects
		RecoveryPointInfo rpi = null;
		if (value instanceof RecoveryPointInfo) {
			rpi = (RecoveryPointInfo) value;
		} else if (value instanceof ArchivePointInfo) {
			ArchivePointInfo api = (ArchivePointInfo) value;
			rpi = api.getRecoveryPointInfo();
		} else {
			// Any type other than these two is rejected outright.
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + RecoveryPointInfo.class.getName() + " or " + ArchivePointInfo.class.getName());
		}
		
		// Requires a complete filesystem member, and a point that is not deleted, being deleted or
		// backing up.
		if (rpi.isAnyFilesystemMemberComplete() && !rpi.isDeleted() && !rpi.isDeleting() && !rpi.isBackingUp()) {
		  return rpi.hasCompleteDatabaseInstances();
		}
		return false;
	}

}
