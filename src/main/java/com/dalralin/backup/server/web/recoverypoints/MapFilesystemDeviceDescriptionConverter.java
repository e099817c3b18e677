/*
 * Converts a Device into a one-line description of its content type, formatted size and mount
 * point for display binding. Converting back always yields null, so the binding works in one
 * direction only.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MapFilesystemDeviceDescriptionConverter implements
TypeConverter {
	
	protected static final String DESCRIPTION_FORMAT_STRING = "%s - %s - %s";
	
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
			// The localized not-mounted label is kept when the device has no filesystem properties
			// or its primary mount point is empty.
			String mountPoint = ELFunctions.getLabel("Labels.UI.not-mounted");
			Device device = (Device)value;
			if (
				device.getLastFileSystemProperties() != null && 
				!device.getLastFileSystemProperties().getPrimaryMountPoint().equals("")
			) {
				mountPoint = device.getLastFileSystemProperties().getPrimaryMountPoint();
			}
			// The size is formatted for the session locale. Content type C, size S and mount
			// "/data" give "C - S - /data".
			return String.format(
					DESCRIPTION_FORMAT_STRING, 
					device.getContentType(), 
					ByteSizeConverter.getString(device.getLastDeviceSize(), SessionUtil.getSelectedLocale()), 
					mountPoint
			);
		} else {
			// A null value becomes an empty string, and any value that is not a Device throws.
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+Device.class.getName());
		}
	}


}
