/*
 * ZK binding converter that maps a LiveDevice to a boolean for the UI. It is true only when the
 * device has mount points, is not yet stored in the disk safe and holds file-system content.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.web.disksafe.Controller.LiveDevice;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceCanBeAddedBooleanConverter implements TypeConverter {
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object value, Component arg1) {
		if( value instanceof LiveDevice) {
			LiveDevice device = (LiveDevice)value;
			// Missing properties, a null mount list or an empty one each give false here, so the
			// later checks only see devices with a mount point.
			if( device.getLastFileSystemProperties() == null ||
					device.getLastFileSystemProperties().getMountPoints() == null ||
					device.getLastFileSystemProperties().getMountPoints().isEmpty() )
					return false;
			
			if(!device.isStoredInDiskSafe() && device.isFileSystemContentType() ) {
				return true;
			}
			return false;
		}else {
			// A null value also ends up in this branch, but the value.getClass() call throws a
			// NullPointerException first.
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+LiveDevice.class.getName());
		}
	}
}
