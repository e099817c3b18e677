/*
 * Maps the state of a VM migration device to a small icon URL. getStateImageURL picks an icon name
 * by state and passes it with ICON_SIZE to ELFunctions.getImageURL, and coerceToUi feeds it the
 * bound value.
 */
package com.dalralin.backup.server.web.taskhistory.vmmigration;

import com.dalralin.backup.server.task.VmMigrationDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts device stats to the URL of an icon for the device state.
 */
public class DeviceStatsStateImageURLConverter implements TypeConverter {
	/**
	 * Icon names paired with ICON_SIZE in the state branches below.
	 */
	protected static final String DEVICE_IMAGE_TODO = "clipboard-empty";
	protected static final String DEVICE_IMAGE_ERROR = "error";
	protected static final String DEVICE_IMAGE_PROCESS = "process";
	protected static final String DEVICE_IMAGE_CHECK = "check";
	protected static final String ICON_SIZE = "small";

	public static String getStateImageURL(VmMigrationDeviceStats devStat) {
		switch (devStat.getState()) {
		case WAITING:
			return ELFunctions.getImageURL(DEVICE_IMAGE_TODO, ICON_SIZE);
		case FINISHED:
			return ELFunctions.getImageURL(DEVICE_IMAGE_CHECK, ICON_SIZE);
		case ERROR:
			return ELFunctions.getImageURL(DEVICE_IMAGE_ERROR, ICON_SIZE);
		// Any state not listed, such as IMAGING, shows the process icon.
		default:
			return ELFunctions.getImageURL(DEVICE_IMAGE_PROCESS, ICON_SIZE);
		}
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null yields an empty URL, and types other than VmMigrationDeviceStats throw
		// IllegalArgumentException.
		if (value == null)
			return "";
		if (value instanceof VmMigrationDeviceStats) {
			VmMigrationDeviceStats devStat = (VmMigrationDeviceStats) value;
			return getStateImageURL(devStat);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + VmMigrationDeviceStats.class.getName());
	}
}
