/*
 * Formats a date with medium date and time styles for display, sharing one routine between the
 * static methods and data binding.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Shows a medium date and time, such as "Jan 12, 2024, 3:30:32 PM", in the
 * format of the locale (the session's where none is given); a null date shows as "".
 */
public class MediumDateConverter implements TypeConverter {

	public static String getString(Date date) {
		return getString(date, SessionUtil.getSelectedLocale());
	}

	public static String getString(Date date, Locale locale) {
		if (date == null) {
			return "";
		}
		// A new format is made per call since DateFormat is not thread-safe. A null locale uses
		// the JVM's default.
		DateFormat format = (locale == null) ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)
				: DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
		return format.format(date);
	}

	public Object coerceToBean(Object value, Component comp) {
		// not supported
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof Date) {
			// The component is ignored; the session's locale always decides the format.
			return getString((Date) value, SessionUtil.getSelectedLocale());
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + Date.class.getName());
		}
	}
}
