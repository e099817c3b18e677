/*
 * Turns a disk-safe list entry into a localized state text: the inactive tooltip for replicas,
 * otherwise enabled or disabled.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.disksafe.ListWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DiskSafeStateConverter implements TypeConverter{

	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object value, Component arg1) {
		// Unlike the sibling converters, null is rejected with an exception here instead of
		// becoming an empty string.
		if(value == null || !(value instanceof ListWindow.ShallowDiskSafeEntry)) {
			throw new IllegalArgumentException("Invalid ShallowDiskSafeEntry object.");
		}
		ListWindow.ShallowDiskSafeEntry diskSafe = (ListWindow.ShallowDiskSafeEntry)value;
		// The replica check comes first, so a replica shows the inactive message whatever its open
		// flag is.
		if(diskSafe.isReplica()){
			return ELFunctions.getLabel("Messages.UI.disk-safe-inactive-tooltip");
		}
		if(diskSafe.getOpen()) {
			return ELFunctions.getLabel("Labels.UI.enabled");
		}else {
			return ELFunctions.getLabel("Labels.UI.disabled");
		}
	}
}
