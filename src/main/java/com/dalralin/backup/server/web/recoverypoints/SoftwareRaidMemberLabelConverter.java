/*
 * One-way data-binding converter that turns a RecoveryPointDevice into a label of its device path
 * and size, with the size formatted for the session's locale; converting back always yields null.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class SoftwareRaidMemberLabelConverter implements TypeConverter {

	protected static final String DESCRIPTION_FORMAT_STRING = "%s - %s";

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// A null value shows as an empty label, and any type other than RecoveryPointDevice is
		// rejected with an exception.
		if (value == null) {
			return "";
		}

		if( value instanceof RecoveryPointDevice ) {
			RecoveryPointDevice device = (RecoveryPointDevice) value;
			// A device with path P and size string S becomes "P - S".
			return String.format(DESCRIPTION_FORMAT_STRING, device.getDevicePath(), ByteSizeConverter.getString(device.getDeviceSize(), SessionUtil.getSelectedLocale()));
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + RecoveryPointDevice.class.getName());
	}
}
