/*
 * Converts a Device into a display label built from its last device path, adding the mapper name
 * in parentheses when one is present. Null becomes an empty string and a value that is not a
 * Device throws.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MapFilesystemDeviceLabelConverter implements TypeConverter {
	
	protected static final String LABEL_FORMAT_STRING = "%s (%s)";
	
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}
	
	@Override
	public Object coerceToUi(Object value, Component comp) {
		//convert data to label
		if (value == null) {
			return "";
		} else if(value instanceof Device) {
			Device device = (Device)value;
			// A null or empty mapper name gives the bare path. "/dev/sda1" with mapper "vg-root"
			// gives "/dev/sda1 (vg-root)".
			if (device.getDevMapperName() != null && !device.getDevMapperName().isEmpty()) {
				return String.format(LABEL_FORMAT_STRING, device.getLastDevicePath(), device.getDevMapperName());
			} else {
				return device.getLastDevicePath();
			}
		} else {
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+Device.class.getName());
		}
	}

}
