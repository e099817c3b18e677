/*
 * Converts a Device into the localized creation date of its most recent recovery point. getString
 * queries DiskSafeFacade only for Controller.SelectableDevice instances, using the disk safe
 * pointer from the device's cache entry. It then formats the recovery point's creation timestamp
 * with LongDateConverter in the given locale. coerceToUi supplies the session's selected locale.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.web.converter.LongDateConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceMostRecentRecoveryPointDateConverter implements TypeConverter {
	
	public static String getString(Locale locale, Device device) {
		// Stays empty when the device is not selectable, when no membership or recovery point
		// comes back, or when the facade throws.
		String result = "";
		if (device instanceof Controller.SelectableDevice) {
			try {
				RecoveryPointMembership rpm = DiskSafeFacade.make().getMostRecentRecoveryPoint(((Controller.SelectableDevice)device).getDiskSafeCacheEntry().getDiskSafePointer(), (Controller.SelectableDevice)device);
				if (rpm != null) {
					if (rpm.getRecoveryPoint() != null) {
						result = LongDateConverter.getDateString(rpm.getRecoveryPoint().getCreatedOnTimestamp(), locale);
					}
				}
			} catch (DiskSafeException e) {
				e.printStackTrace();
			}
		}
		return result;
		
	}
	
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			// A null value gives Boolean false, not an empty string.
			return false;
		} else if (value instanceof Device) {
			Device device = (Device) value;
			return getString(SessionUtil.getSelectedLocale(), device);
		} else
			throw new IllegalArgumentException(
					"object:" + value 
					+ " of type:" + value.getClass().getName() 
					+ "; expected type: " 
					+ Device.class.getName());
	}

}
