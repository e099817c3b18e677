/*
 * Display-only ZK converter that turns a Device into a label of the form "content type - size -
 * mount point", with the size formatted for the session locale by ByteSizeConverter. coerceToBean
 * always returns null, so nothing is written back to the bean.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MapFilesystemDeviceDescriptionConverter implements TypeConverter{
	protected static final String DESCRIPTION_FORMAT_STRING = "%s - %s - %s";
	@Override
	public Object coerceToBean(Object object, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object object, Component component) {
		if(object == null){
			return "";
		}
		if(object instanceof Device){
			String mountPoint = "Labels.UI.not-mounted";
			Device device = (Device) object;
			if(device.getLastFileSystemProperties() != null){
				mountPoint = device.getLastFileSystemProperties().getPrimaryMountPoint();
				// An empty primary mount point is replaced by the localized not-mounted label.
				if(mountPoint.equals("")){
					mountPoint = ELFunctions.getLabel("Labels.UI.not-mounted"); 
				}
			}
			return String.format(DESCRIPTION_FORMAT_STRING, device.getContentType(), ByteSizeConverter.getString(device.getLastDeviceSize(),SessionUtil.getSelectedLocale()), mountPoint);
		}

		// Any non-null value that is not a Device is rejected, and the message names the type that
		// was received.
		throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() +"; expected type: " + Device.class.getName());
	}

}
