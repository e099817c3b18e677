/*
 * Reduces a disk-safe list entry to one boolean and hands it to the superclass converter.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.disksafe.ListWindow;

import org.zkoss.zk.ui.Component;

public class DiskSafeStateImageConverter extends EnabledImageSclassConverter{

	public Object coerceToUi(Object value, Component arg1) {
		if(value == null || !(value instanceof ListWindow.ShallowDiskSafeEntry)) {
			throw new IllegalArgumentException("Invalid ShallowDiskSafeEntry object.");
		}
		ListWindow.ShallowDiskSafeEntry diskSafe = (ListWindow.ShallowDiskSafeEntry)value;
		// A replica is passed as false whatever its open flag is; any other entry passes getOpen.
		return super.coerceToUi((diskSafe.isReplica() == true ? false : diskSafe.getOpen()),arg1);
	}
}
