/*
 * Converts per-device policy stats into the URL of a small progress icon chosen by backup type. A
 * null type gives the unknown icon, CHECKSUM gives the block-scanned icon and any other type gives
 * the delta icon. Unlike the status converters, it throws for values of an unexpected type instead
 * of returning an empty string.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ProgressImageURLConverter implements TypeConverter {
	/**
	 * These are image names, combined with ICON_SIZE by ELFunctions.getImageURL.
	 */
	protected static final String BLOCK_SCANNED = "block-scanned";
	protected static final String DELTA = "delta";
	protected static final String UNKNOWN = "unknown";
	protected static final String ICON_SIZE = "small";

	/**
	 * The checks run in order: null first, then CHECKSUM. Every other non-null type falls through
	 * to DELTA.
	 */
	public static String getImageURL(DataProtectionPolicyDeviceStats devStat) {
		if (devStat.getBackupType() == null) {
			return ELFunctions.getImageURL(UNKNOWN, ICON_SIZE);
		}
		if (devStat.getBackupType() == RecoveryPointMembership.BackupType.CHECKSUM) {
			return ELFunctions.getImageURL(BLOCK_SCANNED, ICON_SIZE);
		}
		return ELFunctions.getImageURL(DELTA, ICON_SIZE);
	}

	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		// A null value gives an empty string. Any other non-stats value throws
		// IllegalArgumentException naming the value and its class.
		if (value == null) {
			return "";
		}
		if (value instanceof DataProtectionPolicyDeviceStats) {
			DataProtectionPolicyDeviceStats devStat = (DataProtectionPolicyDeviceStats) value;
			return getImageURL(devStat);
		}
		else {
			throw new IllegalArgumentException("object:" + value + " of type:" + (value.getClass().getName()) + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName()); 
		}
	}

}
