/*
 * Formats a ratio as localized text followed by ":1", for display only. It is used directly by the
 * static methods and by data binding through coerceToUi, both with the session's locale unless one
 * is given.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Shows a compression ratio (original size over stored size) as "2.35:1".
 */
public class CompressionRatioConverter implements TypeConverter {

	/**
	 * Grouped thousands, at least one integer digit and up to two decimals: 3 gives "3", 1234.5
	 * gives "1,234.5" in an English locale.
	 */
	protected static final String FORMAT = "###,##0.##";

	public static String getFriendlyCompressionRatioString(double ratio) {
		return getFriendlyCompressionRatioString(ratio, SessionUtil.getSelectedLocale());
	}

	public static String getFriendlyCompressionRatioString(double ratio, Locale locale) {
		// getInstance returns a new format each call, so applying the pattern changes no shared
		// instance.
		NumberFormat f = (locale == null) ? NumberFormat.getInstance() : NumberFormat.getInstance(locale);
		// Only a DecimalFormat takes a pattern; any other format keeps the locale's own pattern.
		// The applied pattern keeps the locale's symbols, so a German locale gives "1.234,5".
		if (f instanceof DecimalFormat) {
			((DecimalFormat) f).applyPattern(FORMAT);
		}
		return f.format(ratio) + ":1";
	}

	public Object coerceToBean(Object value, Component comp) {
		// not supported
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof Number) {
			return getFriendlyCompressionRatioString(((Number) value).doubleValue(), SessionUtil.getSelectedLocale());
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + Number.class.getName());
		}
	}
}
