/*
 * ZK binding converter that maps a Device to a UI boolean that is true for any state other than
 * REMOVED. Converting back to the bean always returns null.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.DeviceState;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceCanBeRemovedBooleanConverter implements TypeConverter {
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object value, Component arg1) {
		// Null yields false before the type check, where any other non-Device value throws
		// IllegalArgumentException.
		if( value == null )
			return false;
		
		if( value instanceof Device) {
			Device device = (Device)value;
			return device.getState() !=  DeviceState.REMOVED;
		}else {
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+Device.class.getName());
		}
	}
}
