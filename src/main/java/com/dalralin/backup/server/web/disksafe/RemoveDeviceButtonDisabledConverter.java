/*
 * Converts a device bound to a remove button into that button's disabled state, reading the
 * auto-add setting of the enclosing CreateWindow. The conversion is one-way.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RemoveDeviceButtonDisabledConverter implements TypeConverter{

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	/**
	 * The button is disabled when there is no device, when no CreateWindow encloses the component,
	 * or when devices are added automatically. Otherwise only a device in REMOVED state is
	 * disabled; for example, an active device with auto-add off gives false. A non-Device value
	 * throws IllegalArgumentException.
	 */
	public Object coerceToUi(Object value, Component comp) {
		if(value == null){
			return true;
		}
		CreateWindow createWindow = WebUtil.getParentByClass(comp, CreateWindow.class);
		if(createWindow == null || createWindow.getAutoAddDevices()){
			return true;
		}
		if(value instanceof Device){
			Device device = (Device) value;
			return Device.DeviceState.REMOVED.equals(device.getState());

		}else{
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Device.class.getName());
		}
	}

}
