/*
 * Describes a partition device for display as content type and localized size, plus the disk
 * serial number when one is known. Null gives an empty string, other types raise
 * IllegalArgumentException, and conversion back always yields null.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MapPartitionDeviceDescriptionConverter implements TypeConverter {
	
	protected static final String DESCRIPTION_FORMAT_STRING = "%s - %s - %s";
	protected static final String NO_SERIAL_FORMAT_STRING = "%s - %s";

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
			// Without disk info, or with a null or empty serial, the two-part form "type - size"
			// is used; otherwise the result is "type - size - serial".
			if(device.getLastDiskInfo() == null || device.getLastDiskInfo().getSerialNumber() == null || device.getLastDiskInfo().getSerialNumber().isEmpty()) {
				return String.format(NO_SERIAL_FORMAT_STRING,
						device.getContentType(),
						ByteSizeConverter.getString(device.getLastDeviceSize(), SessionUtil.getSelectedLocale()));
			}
			return String.format(DESCRIPTION_FORMAT_STRING,
					device.getContentType(),
					ByteSizeConverter.getString(device.getLastDeviceSize(), SessionUtil.getSelectedLocale()),
					device.getLastDiskInfo() != null ? device.getLastDiskInfo().getSerialNumber() : ""
					);
		} else {
			throw new IllegalArgumentException("object:"+value+" of type:"+ value.getClass().getName()+"; expected type: "+Device.class.getName());
		}
	}

}
