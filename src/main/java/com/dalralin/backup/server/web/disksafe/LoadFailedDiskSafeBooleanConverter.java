/*
 * Tells the UI whether a disk safe row should show as failed to load, which is true only when the
 * entry is open, loaded and has a load exception. A ShallowDiskSafeEntry is first resolved by id
 * through DiskSafeFacade into a DiskSafePointer. That pointer's DiskSafeCache entry is wrapped in
 * a SelectableDiskSafeCacheEntry, so both row types reach the same check.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry;
import com.dalralin.backup.server.web.disksafe.ListWindow.ShallowDiskSafeEntry;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LoadFailedDiskSafeBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		if (val == null) {
			return false;
		} else if (val instanceof ShallowDiskSafeEntry) {
			DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(
					((ShallowDiskSafeEntry) val).getId());
			// An id with no matching pointer yields false rather than an exception.
			if (dsp == null) {
				return false;
			}
			val = new SelectableDiskSafeCacheEntry((DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(
					dsp));
		}
		if (val instanceof SelectableDiskSafeCacheEntry) {
			SelectableDiskSafeCacheEntry data = (SelectableDiskSafeCacheEntry) val;
			return data.getOpen() && data.getLoaded() && data.hasLoadException();
		} else {
			// Any other type is rejected, and the message names only SelectableDiskSafeCacheEntry
			// as expected.
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName()
					+ "; expected type: " + SelectableDiskSafeCacheEntry.class.getName());
		}
	}

}
