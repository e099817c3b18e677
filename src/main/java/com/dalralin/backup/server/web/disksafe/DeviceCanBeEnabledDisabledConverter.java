/*
 * Converts a bound value to a Boolean for the UI. A Device gives true only when its state is
 * ENABLED, while a null value also gives true. Other types throw IllegalArgumentException.
 * coerceToBean returns null, so binding only flows toward the UI.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceCanBeEnabledDisabledConverter implements TypeConverter {
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return true;
		} else if (value instanceof Device) {
			Device device = (Device) value;
			return
				Device.DeviceState.ENABLED.equals(device.getState());
		} else
			throw new IllegalArgumentException(
					"object:" + value 
					+ " of type:" + value.getClass().getName() 
					+ "; expected type: " 
					+ Device.class.getName());
	}

}
