/*
 * Formats numbers as whole-number strings with locale-specific digit grouping. Every getString
 * overload narrows its argument to Long and ends in the Long version, which applies FORMAT to the
 * locale's NumberFormat. coerceToUi does the same narrowing for Long, Integer, Double and Float
 * and uses the session locale.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class IntegerConverter implements TypeConverter {
	
	/**
	 * Groups every three digits and shows no fraction, so 1234567 prints as 1,234,567 in an
	 * English locale.
	 */
	protected static final String FORMAT = "###,###";
	
	public static String getString(Float o, Locale locale){
		return getString(Long.valueOf(o.longValue()), locale);
	}
	
	public static String getString(Double o, Locale locale){
		return getString(Long.valueOf(o.longValue()), locale);
	}
	
	public static String getString(Integer o, Locale locale){
		return getString(o.longValue(), locale);
	}
	
	public static String getString(Long o, Locale locale){
		NumberFormat f = NumberFormat.getInstance(locale);
        // Any other NumberFormat kind keeps its locale default.
        if(f instanceof DecimalFormat){
            ((DecimalFormat)f).applyPattern(FORMAT);
        }
        return f.format(o);
	}

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object object, Component comp) {
		if(object == null){
			return "";
		}
		if(object instanceof Long){
			Long o = (Long)object;
			return getString(o, SessionUtil.getSelectedLocale());
		}else if(object instanceof Integer){
			Long o = ((Integer) object).longValue();
			return getString(o, SessionUtil.getSelectedLocale());
		}else if(object instanceof Double){
			Double o = (Double) object;
			// longValue truncates toward zero, so 2.9 shows as 2 and -2.9 as -2.
			return getString(o.longValue(), SessionUtil.getSelectedLocale());
		}else if(object instanceof Float){
			Double o = ((Float) object).doubleValue();
			return getString(o.longValue(), SessionUtil.getSelectedLocale());
		}else{
			throw new IllegalArgumentException(
					"object:" + object + " of type:" + object.getClass().getName() +  "; expected numeric datatype");
		}
	}

}
