/*
 * Formats a VolumeCacheEntry's deltas for display. getString turns the total delta size into a
 * friendly byte string for the locale and passes it, with the raw delta count second, to the
 * value-paren label. coerceToUi uses the session's selected locale, shows null as an empty string
 * and rejects any other type with IllegalArgumentException; coerceToBean returns null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VolumeCacheEntryDeltasConverter implements TypeConverter {
	public static String getString(VolumeCacheEntry val, Locale locale) {
			String friendlyBytes = ByteSizeFormatter.getFriendlyString(val.getTotalDeltaSize(),locale);
			return ELFunctions.getLabelWithParams(locale,
					"Labels.UI.value-paren",
					friendlyBytes,
					val.getTotalDeltaCount());
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
		// we don't intend to support this
	}

	@Override
	public Object coerceToUi(Object object, Component comp) {
		if (object == null) {
			return "";
		}
		else if (object instanceof VolumeCacheEntry) {
			VolumeCacheEntry o = (VolumeCacheEntry)object;
			return getString(o, SessionUtil.getSelectedLocale());
		}
		else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + VolumeCacheEntry.class.getName());
		}
	}

}
