/*
 * Converts a Device into the URL of a small status image showing whether its seed has completed.
 * getURL queries DiskSafeFacade only for Controller.SelectableDevice instances, whose cache entry
 * supplies the disk safe pointer. Any other device, or a DiskSafeException, leaves the flag false
 * and yields the "error" image instead of "check".
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceInitialReplicaImageURLConverter implements TypeConverter {
	
	public static String getURL(Device device) {
		boolean isSeedCompleted = false;
		// A plain Device has no cache entry to locate its disk safe, so it is never checked and
		// always shows the error image.
		if (device instanceof Controller.SelectableDevice) {
			try {
				isSeedCompleted = DiskSafeFacade.make().getDeviceIsSeedCompleted(((Controller.SelectableDevice)device).getDiskSafeCacheEntry().getDiskSafePointer(), (Controller.SelectableDevice)device);
			} catch (DiskSafeException e) {
				e.printStackTrace();
			}
		}
		if (isSeedCompleted) {
			return ELFunctions.getImageURL("check","small");
        } else {
        	return ELFunctions.getImageURL("error","small");
        }
		
	}
	
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			// A null value gives Boolean false rather than a URL string.
			return false;
		} else if (value instanceof Device) {
			Device device = (Device) value;
			return getURL(device);
		} else
			throw new IllegalArgumentException(
					"object:" + value 
					+ " of type:" + value.getClass().getName() 
					+ "; expected type: " 
					+ Device.class.getName());
	}

}
