/*
 * Converts a whole-number rate to text with the localized megabytes-per-second unit, for display
 * only.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Shows a rate counted in MB per second, such as "25 MB/s".
 */
public class DisplayUnitInMBConverter implements TypeConverter {

	public static String getFriendlyBlocksPerSecondString(Integer megabytes) {
		Locale locale = SessionUtil.getSelectedLocale();
		// The number and the unit label both use the session's locale, joined by a space.
		return IntegerConverter.getString(megabytes, locale) + " " + ELFunctions.getLabel(locale, "Labels.UI.mbps");
	}

	public Object coerceToBean(Object value, Component comp) {
		// not supported
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof Number) {
			// intValue drops any fraction, so 25.9 is shown as "25" plus the unit.
			return getFriendlyBlocksPerSecondString(((Number) value).intValue());
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + Integer.class.getName());
		}
	}
}
