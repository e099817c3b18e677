/*
 * Converts a Device into a description of its content type and locale-formatted size, adding the
 * disk serial number when it is known. The conversion runs one way only: coerceToBean returns
 * null.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MapPartitionDeviceDescriptionConverter implements
	TypeConverter {
	
	protected static final String DESCRIPTION_FORMAT_STRING = "%s - %s - %s";
	protected static final String NO_SERIAL_FORMAT_STRING = "%s - %s";
	
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}
	
	@Override
	public Object coerceToUi(Object value, Component comp) {
		//convert data to description label
		if (value == null) {
			return "";
		} else if(value instanceof Device) {
			Device device = (Device)value;
			// The three-part form needs disk info with a non-empty serial number. Content type C,
			// size S and serial N give "C - S - N".
			if (device.getLastDiskInfo() != null && 
					device.getLastDiskInfo().getSerialNumber() != null &&
					!device.getLastDiskInfo().getSerialNumber().isEmpty()) {
				return String.format(DESCRIPTION_FORMAT_STRING, 
						device.getContentType(),
						ByteSizeConverter.getString(device.getLastDeviceSize(), SessionUtil.getSelectedLocale()),
						device.getLastDiskInfo() != null ? device.getLastDiskInfo().getSerialNumber() : ""
				);
			} else {
				// Without disk info, or with a null or empty serial, this gives "C - S".
				return String.format(NO_SERIAL_FORMAT_STRING, 
						device.getContentType(),
						ByteSizeConverter.getString(device.getLastDeviceSize(), SessionUtil.getSelectedLocale())
				);
			}
		} else {
			// A null value becomes an empty string, and any value that is not a Device throws.
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+Device.class.getName());
		}
	}

}
