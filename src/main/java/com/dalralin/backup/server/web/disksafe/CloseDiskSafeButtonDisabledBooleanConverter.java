/*
 * Data-binding converter that gives a close-disk-safe button's disabled flag: true unless the
 * entry is open and the session user is a superuser.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CloseDiskSafeButtonDisabledBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object component, Component comp) {
		// One-way binding; nothing meaningful is written back, just false.
		return false;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// A null row leaves the button enabled.
		if( value == null )
			return false;
		if(value instanceof ListWindow.ShallowDiskSafeEntry){
			ListWindow.ShallowDiskSafeEntry data = (ListWindow.ShallowDiskSafeEntry) value;
			// E.g. an open entry viewed by a non-superuser gives true, so the button is disabled.
			return !data.getOpen() || !SessionUtil.isSuperUser();
		} else if(value instanceof Controller.SelectableDiskSafeCacheEntry){
			Controller.SelectableDiskSafeCacheEntry dsce = (Controller.SelectableDiskSafeCacheEntry) value;
			return !dsce.getOpen() || !SessionUtil.isSuperUser();
		} else {
			// Any other row type is rejected rather than guessed.
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName() + "; expected type: "+Controller.SelectableDiskSafeCacheEntry.class.getName());
		}
	}

}
