/*
 * Turns a Device into a localized "complete" or "incomplete" label for a ZK data binding, showing
 * whether the device's seed has finished. coerceToUi takes the session's selected locale and
 * passes the device to getString, which asks the DiskSafeFacade using the disk safe pointer held
 * by a SelectableDevice. The binding works one way only.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceInitialReplicaStringConverter implements TypeConverter {
	
	/**
	 * Only a SelectableDevice carries the disk safe pointer needed for the query. Any other
	 * device, or a failed query, gives the "incomplete" label.
	 */
	public static String getString(Locale locale, Device device) {
		boolean isSeedCompleted = false;
		if (device instanceof Controller.SelectableDevice) {
			try {
				isSeedCompleted = DiskSafeFacade.make().getDeviceIsSeedCompleted(((Controller.SelectableDevice)device).getDiskSafeCacheEntry().getDiskSafePointer(), (Controller.SelectableDevice)device);
			} catch (DiskSafeException e) {
				e.printStackTrace();
			}
		}
		if (isSeedCompleted) {
			return ELFunctions.getLabel(locale, "Labels.UI.complete");
        } else {
        	return ELFunctions.getLabel(locale, "Labels.UI.incomplete");
        }
		
	}
	
	/**
	 * Binding back to the bean is not supported, so any UI value becomes null.
	 */
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// This returns Boolean false for null, not a label string.
		if (value == null) {
			return false;
		} else if (value instanceof Device) {
			Device device = (Device) value;
			// The locale comes from the session, not from comp, so the label follows the user's
			// chosen language.
			return getString(SessionUtil.getSelectedLocale(), device);
		} else
			throw new IllegalArgumentException(
					"object:" + value 
					+ " of type:" + value.getClass().getName() 
					+ "; expected type: " 
					+ Device.class.getName());
	}

}
