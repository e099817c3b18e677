/*
 * Maps a device's current state to a small status icon URL for data binding. getStateImageURL
 * switches on the state and passes an icon name, together with the size constant, to
 * ELFunctions.getImageURL. coerceToUi applies it to bound device stats.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceStatsStateImageURLConverter implements TypeConverter {

	/* icon name constants */
	protected static final String DEVICE_IMAGE_TODO = "clipboard-empty";
	protected static final String DEVICE_IMAGE_NOT_MOUNTED = "forbidden";
	protected static final String DEVICE_IMAGE_ERROR = "error";
	protected static final String DEVICE_IMAGE_PROCESS = "process";
	protected static final String DEVICE_IMAGE_CHECK = "check";
	protected static final String DEVICE_IMAGE_NOT_FOUND = "flashlight";
	protected static final String DEVICE_IMAGE_DISABLED = "disabled";
	protected static final String DEVICE_IMAGE_CDP_REPLICA = "change-tracking";
	protected static final String DEVICE_IMAGE_BLOCK_SCAN = "full-block-scan";
	protected static final String DEVICE_IMAGE_INITIAL_REPLICA = "initial-replica";
	protected static final String DEVICE_IMAGE_EXCLUDES = "file-folder";
	protected static final String DEVICE_IMAGE_SNAPSHOT = "snapshot";
	/**
	 * Size passed along with every icon name.
	 */
	protected static final String ICON_SIZE = "small";

	public static String getStateImageURL(DataProtectionPolicyDeviceStats devStat) {
		// getState() must not be null, since a switch on a null enum throws NullPointerException.
		switch (devStat.getState()) {
		case TODO: {
			return ELFunctions.getImageURL(DEVICE_IMAGE_TODO, ICON_SIZE);
		}
		// STARTED, TRANSFER and TRANSFER_ENDED all show the same process icon.
		case STARTED: {
			return ELFunctions.getImageURL(DEVICE_IMAGE_PROCESS, ICON_SIZE);
		}
		case SNAPSHOT: {
			return ELFunctions.getImageURL(DEVICE_IMAGE_SNAPSHOT, ICON_SIZE);
		}
		
		case EXCLUDES: {
			return ELFunctions.getImageURL(DEVICE_IMAGE_EXCLUDES, ICON_SIZE);

		}
		case TRANSFER: {
			return ELFunctions.getImageURL(DEVICE_IMAGE_PROCESS, ICON_SIZE);
		}
		case TRANSFER_ENDED: {
			return ELFunctions.getImageURL(DEVICE_IMAGE_PROCESS, ICON_SIZE);
		}
		case FINISHED: {
			return ELFunctions.getImageURL(DEVICE_IMAGE_CHECK, ICON_SIZE);
		}
		case ERROR: {
			return ELFunctions.getImageURL(DEVICE_IMAGE_ERROR, ICON_SIZE);
		}
		case EXPECTED_AND_NOT_FOUND: {
			return ELFunctions.getImageURL(DEVICE_IMAGE_NOT_FOUND, ICON_SIZE);
		}
		case DISABLED_IN_DISK_SAFE: {
			return ELFunctions.getImageURL(DEVICE_IMAGE_DISABLED, ICON_SIZE);
		}
		case NOT_MOUNTED: {
			return ELFunctions.getImageURL(DEVICE_IMAGE_NOT_MOUNTED, ICON_SIZE);
		}
		}
		
		// Any state not listed above also falls back to the process icon.
		return ELFunctions.getImageURL(DEVICE_IMAGE_PROCESS, ICON_SIZE);
	}

	/**
	 * One-way converter: nothing is written back to the bean.
	 */
	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
                 // Null gives an empty URL; a value that is not device stats is rejected.
                 if(value == null) return "";
                
                 if (value instanceof DataProtectionPolicyDeviceStats) {
                         DataProtectionPolicyDeviceStats devStat = (DataProtectionPolicyDeviceStats)value;
                         return getStateImageURL(devStat);
                 }
                 throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName());
	}

}
