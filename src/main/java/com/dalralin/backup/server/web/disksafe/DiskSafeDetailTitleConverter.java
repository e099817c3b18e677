/*
 * Builds the localized "disk safe details for" title from a disk safe cache entry's description,
 * for one-way ZK data binding in the session's selected locale.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DiskSafeDetailTitleConverter implements TypeConverter {

	/**
	 * Returns an empty string whenever the entry, its pointer or the pointer's description is
	 * null, so the label never gets a null parameter.
	 */
	public static String getString(final DiskSafeCacheEntry dsce, final Locale locale) {
		if (dsce == null || dsce.getDiskSafePointer() == null || dsce.getDiskSafePointer().getDescription() == null) {
			return "";
		}
		return ELFunctions.getLabelWithParams(locale, "Labels.UI.disk-safe-details-for", dsce.getDiskSafePointer().getDescription());
	}

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	/**
	 * Null yields an empty title. A raw cache entry and the Controller's selectable wrapper, which
	 * is unwrapped first, both go through getString. Any other type throws
	 * IllegalArgumentException.
	 */
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof DiskSafeCacheEntry) {
			return getString((DiskSafeCacheEntry) value, SessionUtil.getSelectedLocale());
		} else if (value instanceof SelectableDiskSafeCacheEntry) {
			return getString(((SelectableDiskSafeCacheEntry) value).getDiskSafeCacheEntry(), SessionUtil.getSelectedLocale());
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: "
					+ DiskSafeCacheEntry.class.getName() + " or " + SelectableDiskSafeCacheEntry.class.getName());
		}
	}
}
