/*
 * Formats a device for display as content type, localized size and mount point joined by " - ".
 * Null becomes an empty string, other types raise IllegalArgumentException, and conversion back to
 * the bean yields null.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MapFilesystemDeviceDescriptionConverter implements TypeConverter {
	
	protected static final String DESCRIPTION_FORMAT_STRING = "%s - %s - %s";
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	@Override
	public Object coerceToUi(Object value, Component comp) {

		if (value == null) {
			return "";
		} else if (value instanceof Device) {
			// The localized not-mounted label stays unless the last filesystem properties exist
			// and name a non-empty primary mount point.
			String mountPoint = ELFunctions.getLabel("Labels.UI.not-mounted");
			Device device = (Device)value;
			if(device.getLastFileSystemProperties() != null && !device.getLastFileSystemProperties().getPrimaryMountPoint().equals("")) {
				mountPoint = device.getLastFileSystemProperties().getPrimaryMountPoint();
			}
			return String.format(DESCRIPTION_FORMAT_STRING,
					device.getContentType(),
					ByteSizeConverter.getString(device.getLastDeviceSize(), SessionUtil.getSelectedLocale()),
					mountPoint
					);
		} else {
			throw new IllegalArgumentException("object:"+value+" of type:"+ value.getClass().getName()+"; expected type: "+Device.class.getName());
		}
	}


}
