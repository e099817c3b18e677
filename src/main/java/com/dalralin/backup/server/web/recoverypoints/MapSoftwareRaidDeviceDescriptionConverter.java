/*
 * Converts a Device into "content type - size", with the size formatted for the session's selected
 * locale. Null becomes an empty string and a value that is not a Device throws.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MapSoftwareRaidDeviceDescriptionConverter implements
	TypeConverter {
	
	protected static final String DESCRIPTION_FORMAT_STRING = "%s - %s";
	
	@Override
	public Object coerceToBean(Object value, Component comp) {
		// Converting from the UI back to the bean is not supported and yields null.
		return null;
	}
	
	@Override
	public Object coerceToUi(Object value, Component comp) {
		//convert data to description label
		if (value == null) {
			return "";
		} else if(value instanceof Device) {
			Device device = (Device)value;
			return String.format(DESCRIPTION_FORMAT_STRING, 
					device.getContentType(),
					ByteSizeConverter.getString(device.getLastDeviceSize(), SessionUtil.getSelectedLocale())
			);
		} else {
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+Device.class.getName());
		}
	}

}
