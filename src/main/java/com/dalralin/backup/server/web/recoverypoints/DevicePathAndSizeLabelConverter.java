/*
 * Turns a Device or RecoveryPointDevice into a one-way display label of its path and formatted
 * size. coerceToBean returns null, so edits in the UI are never written back to the bean.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DevicePathAndSizeLabelConverter
	implements TypeConverter
{
	
	protected static final String DESCRIPTION_FORMAT_STRING = "%s - %s";
	
	@Override
	public Object coerceToBean(Object value, Component comp)
	{
		return null;
	}
	
	@Override
	public Object coerceToUi(Object value, Component comp)
	{
		// A null value gives an empty label instead of an exception.
		if(value == null) {
			return "";
		}
		
		String devicePath = null;
		Long deviceSize = null;
		if(value instanceof Device) {
			devicePath = ((Device) value).getLastDevicePath();
			deviceSize = ((Device) value).getLastDeviceSize();
		} else if(value instanceof RecoveryPointDevice) {
			devicePath = ((RecoveryPointDevice) value).getDevicePath();
			deviceSize = ((RecoveryPointDevice) value).getDeviceSize();
		} else {
			// Any other type is rejected, so binding this converter to another field fails when
			// the label is drawn.
			throw new IllegalArgumentException("object:" + value + " of type:" + ((value != null) ? value.getClass().getName() : "null")
					+ "; expected type: " + Device.class.getName() + " or " + RecoveryPointDevice.class.getName());
		}
		
		// The result is the path, then " - ", then the size as formatted by ByteSizeConverter.
		return String.format(DESCRIPTION_FORMAT_STRING, devicePath, ByteSizeConverter.getString(deviceSize));
	}
}
