/*
 * Builds the confirmation prompt shown before a volume is removed or a disk safe is detached.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.volume.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RemoveWarningConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		}
		// Controller here is the volume one; the disk safe Controller shares its simple name, so
		// it is written fully qualified below. The volume's name or the disk safe's description
		// fills the message parameter, and a null value gives an empty string.
		if (value instanceof Controller.SelectableVolume) {
			return ELFunctions.getMessageWithParams("Messages.UI.are-you-sure-you-want-to-remove-volume", ((Controller.SelectableVolume) value).getName());
		} else if (value instanceof com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry) {
			return ELFunctions.getMessageWithParams("Messages.UI.are-you-sure-you-want-to-detach-disk-safe", ((com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry) value).getDescription());
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Controller.SelectableVolume.class.getName());
	}
}
