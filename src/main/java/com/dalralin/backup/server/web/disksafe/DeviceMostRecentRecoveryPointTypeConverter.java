/*
 * Turns a Device into the localized backup type of its most recent recovery point, for display
 * through a ZK data binding. coerceToUi takes the session's selected locale and hands the device
 * to getString, which queries the DiskSafeFacade with the disk safe pointer of a SelectableDevice.
 * It then maps the membership's backup type through RecoveryPointTypeConverter. Binding back to
 * the bean yields null.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.web.recoverypoints.RecoveryPointTypeConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceMostRecentRecoveryPointTypeConverter implements TypeConverter {
	
	/**
	 * Returns "" for a non-selectable device, a device without recovery points, or a failed query.
	 * Otherwise it returns the localized backup type of the latest one.
	 */
	public static String getString(Locale locale, Device device) {
		String result = "";
		if (device instanceof Controller.SelectableDevice) {
			try {
				RecoveryPointMembership rpm = DiskSafeFacade.make().getMostRecentRecoveryPoint(((Controller.SelectableDevice)device).getDiskSafeCacheEntry().getDiskSafePointer(), (Controller.SelectableDevice)device);
				if (rpm != null) {
					// Only the membership's own backup type is read here, not its recovery point.
					result = RecoveryPointTypeConverter.getString(rpm.getBackupType(), locale);
				}
			} catch (DiskSafeException e) {
				// The exception is only printed, so the caller still gets "" rather than an error.
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// This returns Boolean false for null, not a type string.
		if (value == null) {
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
