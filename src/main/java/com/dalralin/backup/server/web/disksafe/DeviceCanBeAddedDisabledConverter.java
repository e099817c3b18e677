package com.dalralin.backup.server.web.disksafe;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * The converter class used to determine whether or not a button to add a device to the current disk safe should be disabled.
 */
public class DeviceCanBeAddedDisabledConverter implements TypeConverter {
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	
	/**
	 * Null disables the button. The button is also disabled when the device has no file system
	 * properties, is already stored in the disk safe, or is not file-system content. Other types
	 * throw.
	 */
	public Object coerceToUi(Object val, Component comp) {
		if (val == null) return true;
		
		if (!(val instanceof Controller.LiveDevice)) {
			throw new IllegalArgumentException("object:"+val+" of type:"+val.getClass().getName()+"; expected type: "+Controller.LiveDevice.class.getName());
		}
		
		final Controller.LiveDevice device = (Controller.LiveDevice) val;
		return ((device.getLastFileSystemProperties() == null) || device.isStoredInDiskSafe() || (!device.isFileSystemContentType()));
	}
}
