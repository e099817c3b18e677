/*
 * Maps a device's verification state to a small icon URL for ZK data binding, in one direction
 * only. coerceToUi accepts only device stats and returns the URL from getStateImageURL. That
 * method switches on the state and looks up the chosen icon name at ICON_SIZE.
 */
package com.dalralin.backup.server.web.taskhistory.diskSafeVerification;

import com.dalralin.backup.server.task.DiskSafeVerificationDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceStatsStateImageURLConverter implements TypeConverter {
	protected final static String DEVICE_IMAGE_TODO = "clipboard-empty";
	protected final static String DEVICE_IMAGE_NOT_MOUNTED = "forbidden";
	protected final static String DEVICE_IMAGE_ERROR = "error";
	protected final static String DEVICE_IMAGE_PROCESS = "process";
	protected final static String DEVICE_IMAGE_CHECK = "check";
	protected final static String DEVICE_IMAGE_NOT_FOUND = "flashlight";
	protected final static String DEVICE_IMAGE_DISABLED = "disabled";

	// Stage Images
	protected final static String DEVICE_IMAGE_CDP_REPLICA = "change-tracking";
	protected final static String DEVICE_IMAGE_BLOCK_SCAN = "full-block-scan";
	protected final static String DEVICE_IMAGE_INITIAL_REPLICA = "initial-replica";

	protected final static String DEVICE_IMAGE_EXCLUDES = "file-folder";
	protected final static String DEVICE_IMAGE_SNAPSHOT = "snapshot";

	/**
	 * Size passed to every icon lookup in getStateImageURL.
	 */
	protected final static String ICON_SIZE = "small";

	public static String getStateImageURL(DiskSafeVerificationDeviceStats devStat) {
		switch (devStat.getState()) {
		case TODO:
			return ELFunctions.getImageURL(DEVICE_IMAGE_TODO, ICON_SIZE);
		case STARTED:
			return ELFunctions.getImageURL(DEVICE_IMAGE_PROCESS, ICON_SIZE);
		case FINISHED:
			return ELFunctions.getImageURL(DEVICE_IMAGE_CHECK, ICON_SIZE);
		case ERROR:
			return ELFunctions.getImageURL(DEVICE_IMAGE_ERROR, ICON_SIZE);
		default:
			return ELFunctions.getImageURL(DEVICE_IMAGE_PROCESS, ICON_SIZE);
		}
	}

	/**
	 * Returns null because the icon is display-only and nothing is written back to the bean.
	 */
	public Object coerceToBean(Object val, Component comp) {
		// noop
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// A null value gives an empty string, so an unbound row shows no image; any type other
		// than device stats throws IllegalArgumentException.
		if (value == null) {
			return "";
		} else if (value instanceof DiskSafeVerificationDeviceStats) {
			final DiskSafeVerificationDeviceStats devStat = (DiskSafeVerificationDeviceStats) value;
			return getStateImageURL(devStat);
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + DiskSafeVerificationDeviceStats.class.getName());
		}
	}

}
