/*
 * Reports whether a disk safe row counts as loaded successfully: open, loaded and with no load
 * exception. A ShallowDiskSafeEntry is tested by comparing its exception getter to null, while a
 * SelectableDiskSafeCacheEntry uses hasLoadException.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry;
import com.dalralin.backup.server.web.disksafe.ListWindow.ShallowDiskSafeEntry;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LoadedDiskSafeBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		// Null gives false here, so LoadedDiskSafeBooleanReverseConverter turns a null row into
		// true.
		if (val == null) {
			return false;
		} else if (val instanceof ShallowDiskSafeEntry) {
			ShallowDiskSafeEntry data = (ShallowDiskSafeEntry) val;
			return data.getOpen() && data.getLoaded() && (data.getLoadException() == null);
		} else if (val instanceof SelectableDiskSafeCacheEntry) {
			SelectableDiskSafeCacheEntry data = (SelectableDiskSafeCacheEntry) val;
			return data.getOpen() && data.getLoaded() && !data.hasLoadException();
		} else {
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName()
					+ "; expected type: " + SelectableDiskSafeCacheEntry.class.getName() + " or "
					+ ShallowDiskSafeEntry.class.getName());
		}
	}

}
