/*
 * Decides whether the Open Disk Safe button is disabled. It returns true when the disk safe is
 * already open or the session user is not a superuser, so only superusers get an enabled button,
 * and only for a closed disk safe. Null gives false, and unknown types throw
 * IllegalArgumentException.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry;
import com.dalralin.backup.server.web.disksafe.ListWindow.ShallowDiskSafeEntry;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class OpenDiskSafeButtonDisabledBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return false;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		if (val == null) {
			return false;
		} else if (val instanceof ShallowDiskSafeEntry) {
			ShallowDiskSafeEntry data = (ShallowDiskSafeEntry) val;
			// Example: a closed disk safe viewed by a superuser gives false || false = false, so
			// the button is enabled.
			return data.getOpen() || !SessionUtil.isSuperUser();
		} else if (val instanceof SelectableDiskSafeCacheEntry) {
			SelectableDiskSafeCacheEntry dsce = (SelectableDiskSafeCacheEntry) val;
			return dsce.getOpen() || !SessionUtil.isSuperUser();
		} else {
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName()
					+ "; expected type: " + SelectableDiskSafeCacheEntry.class.getName());
		}
	}

}
