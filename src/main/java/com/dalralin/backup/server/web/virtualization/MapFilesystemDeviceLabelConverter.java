/*
 * Labels a device with its last device path, adding the device mapper name in parentheses when it
 * has one. Null gives an empty string and other types raise IllegalArgumentException.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MapFilesystemDeviceLabelConverter implements TypeConverter {
	
	protected static final String LABEL_FORMAT_STRING = "%s (%s)";

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {

		if (value == null) {
			return "";
		} else if (value instanceof Device) {
			Device device = (Device)value;
			
			// A null or empty mapper name yields the path alone; otherwise path "p" with mapper
			// name "m" gives "p (m)".
			if (device.getDevMapperName() == null || device.getDevMapperName().isEmpty()) {
				return device.getLastDevicePath();
			}
			return String.format(LABEL_FORMAT_STRING,
					device.getLastDevicePath(),
					device.getDevMapperName());
		} else {
			throw new IllegalArgumentException("object:"+value+" of type:"+ value.getClass().getName()+"; expected type: "+Device.class.getName());
		}
	}

}
