/*
 * Turns a disk-safe entry into the boolean a ZK binding shows for backing up all devices: true
 * only for an open, loaded entry without a load error whose flag is set.
 */
package com.dalralin.backup.server.web.disksafe;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BackupAllDevicesBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		// A missing entry shows as false rather than raising an error.
		if (value == null) {
			return false;
		} else if (value instanceof ListWindow.ShallowDiskSafeEntry) {
			ListWindow.ShallowDiskSafeEntry data = (ListWindow.ShallowDiskSafeEntry) value;
			// The checks short-circuit left to right, so the flag is read only once the earlier
			// checks pass.
			return data.getOpen() && data.getLoaded() && data.getLoadException() == null && data.getBackUpAllDevices();
		} else if (value instanceof Controller.SelectableDiskSafeCacheEntry) {
			Controller.SelectableDiskSafeCacheEntry data = (Controller.SelectableDiskSafeCacheEntry) value;
			return data.getOpen() && data.getLoaded() && !data.hasLoadException() && data.getBackupAllDevices();
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:"
					+ value.getClass().getName() + "; expected type: "+Controller.SelectableDiskSafeCacheEntry.class.getName());
		}
	}
}
