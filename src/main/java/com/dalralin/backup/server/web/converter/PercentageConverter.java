/*
 * Formats numeric bound values as locale-aware percentages for ZK data binding, in one direction
 * only. coerceToUi widens a Long, Integer, Double or Float to a double, and every path ends in
 * getString(Double, Locale), which takes its locale from SessionUtil unless one is supplied.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PercentageConverter implements TypeConverter {
	/**
	 * DecimalFormat pattern whose trailing % multiplies by 100, so 0.1234 shows as "12.34%" and
	 * 1.5 as "150%", with at most two fraction digits.
	 */
	protected final static String PERC_FORMAT = "###.##%";

	public static String getString(Integer i) {
		// A null Integer throws NullPointerException when it is unboxed.
		return getString(i.doubleValue());
	}

	public static String getString(Integer i, Locale locale) {
		return getString(i.doubleValue(), SessionUtil.getSelectedLocale());
	}

	public static String getString(Double o) {
		return getString(o, SessionUtil.getSelectedLocale());
	}

	public static String getString(Double o, Locale locale) {
		NumberFormat f = NumberFormat.getInstance(locale);
		// The pattern is applied only when the locale's format is a DecimalFormat; any other
		// format prints the plain locale number without percent scaling.
		if (f instanceof DecimalFormat) {
			((DecimalFormat) f).applyPattern(PERC_FORMAT);
		}
		return f.format(o);
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object object, Component comp) {
		if (object == null) {
			return "";
		}
		if (object instanceof Long) {
			Double o = ((Long) object).doubleValue();
			return getString(o, SessionUtil.getSelectedLocale());
		} else if (object instanceof Integer) {
			Double o = ((Integer) object).doubleValue();
			return getString(o, SessionUtil.getSelectedLocale());
		} else if (object instanceof Double) {
			Double o = (Double) object;
			return getString(o, SessionUtil.getSelectedLocale());
		} else if (object instanceof Float) {
			Double o = ((Float) object).doubleValue();
			return getString(o, SessionUtil.getSelectedLocale());
		}
		throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected numeric datatype");
	}

}
