/*
 * One-way binding converter that tells the page whether a device was backed up by checksum, read
 * from its backup type.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceStatsIsChecksumBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		 // Null yields false; the enum constant is compared by identity, so only CHECKSUM gives
		 // true and any other type throws.
		 if (value == null) return false;
		 if (value instanceof DataProtectionPolicyDeviceStats) {
			 DataProtectionPolicyDeviceStats devStat = (DataProtectionPolicyDeviceStats)value;
			 return ((devStat.getBackupType() == RecoveryPointMembership.BackupType.CHECKSUM));
		 }
		 throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName());
	}

}
