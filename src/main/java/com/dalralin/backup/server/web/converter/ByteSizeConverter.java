/*
 * Data binding converter that turns a number of bytes into text in the session's locale. It only
 * converts towards the page.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Shows a byte count (any number type) in its friendly form, such as "1.5 KB".
 */
public class ByteSizeConverter implements TypeConverter {

	public static String getString(double bytes) {
		return ByteSizeFormatter.getFriendlyString(bytes);
	}

	public static String getString(double bytes, Locale locale) {
		return ByteSizeFormatter.getFriendlyString(bytes, locale);
	}

	public Object coerceToBean(Object value, Component comp) {
		// not supported
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof Number) {
			// Any Number is turned into a double first, so Integer, Long and BigDecimal all go
			// through the same formatter.
			return getString(((Number) value).doubleValue(), SessionUtil.getSelectedLocale());
		} else {
			// Other types throw rather than show something misleading.
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + Number.class.getName());
		}
	}
}
