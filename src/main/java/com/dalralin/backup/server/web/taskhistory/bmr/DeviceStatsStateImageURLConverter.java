/*
 * Maps a device's restore state to a small icon URL for ZK data binding. getStateImageURL picks
 * the icon name, and coerceToUi calls it for BareMetalRestoreDeviceStats values. A null value
 * gives "" and any other type throws IllegalArgumentException.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceStatsStateImageURLConverter implements TypeConverter {

	protected static final String DEVICE_IMAGE_TODO = "clipboard-empty";
	protected static final String DEVICE_IMAGE_ERROR = "error";
	protected static final String DEVICE_IMAGE_PROCESS = "process";
	protected static final String DEVICE_IMAGE_CHECK = "check";
	protected static final String ICON_SIZE = "small";

	public static String getStateImageURL(BareMetalRestoreDeviceStats devStat) {
		switch (devStat.getState()) {
		case TODO:
			return ELFunctions.getImageURL(DEVICE_IMAGE_TODO, ICON_SIZE);
		case FINISHED:
			return ELFunctions.getImageURL(DEVICE_IMAGE_CHECK, ICON_SIZE);
		case ERROR:
			return ELFunctions.getImageURL(DEVICE_IMAGE_ERROR, ICON_SIZE);
		default:
			return ELFunctions.getImageURL(DEVICE_IMAGE_PROCESS, ICON_SIZE);
		}
	}

	/**
	 * Returning null means no value is pushed back to the bean.
	 */
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		if (value == null) {
			return "";
		}
		if (value instanceof BareMetalRestoreDeviceStats) {
			BareMetalRestoreDeviceStats devStat = (BareMetalRestoreDeviceStats) value;
			return getStateImageURL(devStat);
		}
		throw new IllegalArgumentException("object:" + value + " of type:"
				+ value.getClass().getName() + "; expected type: "
				+ BareMetalRestoreDeviceStats.class.getName());
	}
}
