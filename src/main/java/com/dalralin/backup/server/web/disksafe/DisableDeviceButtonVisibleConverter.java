/*
 * Turns a bound Device into a visibility flag for ZK data binding, true while the device's state
 * equals ENABLED; the reverse conversion just returns null.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DisableDeviceButtonVisibleConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// No bound device yields true, so the button stays visible.
		if (value == null) {
			return true;
		} else if (value instanceof Device) {
			final Device device = (Device) value;
			return Device.DeviceState.ENABLED.equals(device.getState());
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Device.class.getName());
		}
	}

}
