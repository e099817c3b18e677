/*
 * Turns a disk safe list entry into a flag that is true when the disk safe is open but not yet
 * loaded, for one-way UI binding.
 */
package com.dalralin.backup.server.web.disksafe;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UnloadedDiskSafeBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if(value == null){
			return false;
		}
		if(value instanceof ListWindow.ShallowDiskSafeEntry){
			ListWindow.ShallowDiskSafeEntry data = (ListWindow.ShallowDiskSafeEntry) value;
			// Both entry types follow the same rule: open and unloaded gives true, while open and
			// loaded gives false, as does closed. Null gives false, and any other type throws
			// IllegalArgumentException naming the cache entry type as expected.
			return ((data.getOpen()) && !(data.getLoaded()));
		}else if( value instanceof Controller.SelectableDiskSafeCacheEntry ){
			Controller.SelectableDiskSafeCacheEntry data = (Controller.SelectableDiskSafeCacheEntry) value;
			return ((data.getOpen()) && !(data.getLoaded()));
		}else{
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Controller.SelectableDiskSafeCacheEntry.class.getName());
		}
	}

}
