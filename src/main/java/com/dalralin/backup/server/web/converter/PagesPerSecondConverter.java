/*
 * Turns a number into display text for ZK data binding. coerceToUi narrows any Number to a long
 * and passes it, with the session's selected locale, to getFriendlyPagesPerSecondString, which
 * puts the localized label after a space. The binding only goes one way: coerceToBean always gives
 * null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Formats a count as "<localized number> <pages-per-second label>".
 */
public class PagesPerSecondConverter implements TypeConverter {

	public static String getFriendlyPagesPerSecondString(Long o, Locale locale) {
		return IntegerConverter.getString(o, locale) + " " + ELFunctions.getLabel(locale, "Labels.UI.pages-per-second");
	}

	public Object coerceToBean(Object val, Component comp) {
		// not supported
		return null;
	}

	public Object coerceToUi(Object object, Component comp) {
		if (object == null) {
			return "";
		} else if (object instanceof Number) {
			// longValue drops any fraction, so a Double of 12.9 is shown as the text for 12.
			return getFriendlyPagesPerSecondString(((Number) object).longValue(), SessionUtil.getSelectedLocale());
		} else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName()
					+ "; expected type: " + Number.class.getName());
		}
	}
}
