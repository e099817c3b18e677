/*
 * Formats a number on a scale where 45 means 45 percent as a localized percentage. coerceToUi
 * truncates Long, Double and Float input to an Integer. Every path ends in getString(Double,
 * Locale), which divides by 100 and applies the locale's percent format.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.NumberFormat;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class IntegerPercentageConverter implements TypeConverter {
	/**
	 * Shortcut that supplies the session's selected locale.
	 */
	public static String getString(Double o){
		return getString(o, SessionUtil.getSelectedLocale());
	}
	
	public static String getString(Integer o, Locale locale){
		return getString(o.doubleValue(), locale);
	}
	
	public static String getString(Double o, Locale locale){
		NumberFormat f = NumberFormat.getPercentInstance(locale);
        // Dividing by 100 turns 45 into 0.45, which the percent format prints as 45% in an English
        // locale.
        return f.format(o.doubleValue()/100.0);
	}

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object object, Component comp) {
		if(object == null){
			return "";
		}
		if(object instanceof Long){
			Integer o = ((Long) object).intValue();
			return getString(o, SessionUtil.getSelectedLocale());
		}else if(object instanceof Integer){
			return getString((Integer)object, SessionUtil.getSelectedLocale());
		}else if(object instanceof Double){
			// intValue drops the fraction first, so 45.9 shows as 45%.
			Integer o = ((Double) object).intValue();
			return getString(o, SessionUtil.getSelectedLocale());
		}else if(object instanceof Float){
			Integer o = ((Float) object).intValue();
			return getString(o, SessionUtil.getSelectedLocale());
		}else{
			throw new IllegalArgumentException(
					"object:" + object + " of type:" + object.getClass().getName() +  "; expected numeric datatype");
		}
	}

}
