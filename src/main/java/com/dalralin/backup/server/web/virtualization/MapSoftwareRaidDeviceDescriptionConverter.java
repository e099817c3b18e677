/*
 * Describes a software RAID device as its content type and size, formatted for the session's
 * selected locale and joined by " - ". Null gives an empty string, any other non-device value
 * raises IllegalArgumentException, and conversion back always yields null.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MapSoftwareRaidDeviceDescriptionConverter implements TypeConverter {
	
	protected static final String DESCRIPTION_FORMAT_STRING = "%s - %s";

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
			return String.format(DESCRIPTION_FORMAT_STRING,
					device.getContentType(),
					ByteSizeConverter.getString(device.getLastDeviceSize(), SessionUtil.getSelectedLocale())
					);
		} else {
			throw new IllegalArgumentException("object:"+value+" of type:"+ value.getClass().getName()+"; expected type: "+Device.class.getName());
		}
	}

}
