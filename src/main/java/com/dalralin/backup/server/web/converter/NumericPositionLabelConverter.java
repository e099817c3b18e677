/*
 * Turns a numeric value into a locale-formatted ordinal label, such as a count followed by a
 * localized "st", "nd", "rd" or "th" suffix, for ZK data binding. Each overload narrows its number
 * to a Long and delegates to the Long version, which picks the suffix and formats the digits. The
 * binder calls coerceToUi with the bean value, and the session's selected locale supplies grouping
 * symbols.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class NumericPositionLabelConverter implements TypeConverter{

	
	protected static final String FORMAT = "###,###";
	// the number is already formatted to a String, so both parts are strings
	protected static final String POSITIONAL_FORMAT_STRING = "%s%s";
	
	public static String getString( Float o, Locale locale ){
		return getString( Long.valueOf(o.longValue()), locale );
	}
	/**
	 * Fractions are dropped by longValue, so 2.9 becomes 2 and gets the "nd" label.
	 */
	public static String getString( Double o, Locale locale ){
		return getString( Long.valueOf(o.longValue()), locale );
	}
	
	public static String getString( Integer o, Locale locale ){
		return getString( Long.valueOf(o.longValue()), locale );
	}
	public static String getString( Long o, Locale locale ){
		String positionalSuffix = "";
		// Zero gets no suffix; any value outside 0 to 3, negatives included, takes the "th" label.
		switch (o.intValue()) {
		case 0:
			break;
		case 1:
			positionalSuffix = ELFunctions.getLabel("Labels.UI.st");
			break;
		case 2:
			positionalSuffix = ELFunctions.getLabel("Labels.UI.nd");
			break;
		case 3:
			positionalSuffix = ELFunctions.getLabel("Labels.UI.rd");
			break;
		default:
			positionalSuffix = ELFunctions.getLabel("Labels.UI.th");
		}
		// The locale supplies the grouping symbol, and the pattern allows no fraction digits, so
		// 1234 in a US locale gives "1,234" before the suffix.
		NumberFormat f = NumberFormat.getInstance(locale);
		if( f instanceof DecimalFormat){
			((DecimalFormat)f).applyPattern(FORMAT);
		}
		return String.format(POSITIONAL_FORMAT_STRING, f.format(o), positionalSuffix );
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object object, Component comp) {
		// Null shows as an empty label, which also keeps the error message below from calling
		// getClass on null.
		if( object == null ){
			return "";
		}else if( object instanceof Long ){
			Long o = (Long)object;
			return getString( o, SessionUtil.getSelectedLocale());
		}else if( object instanceof Integer ){
			Long o = ((Integer)object).longValue();
			return getString( o, SessionUtil.getSelectedLocale());
		}else if( object instanceof Double ){
			Double o = (Double)object;
			return getString( Long.valueOf(o.longValue()), SessionUtil.getSelectedLocale());
		}else if( object instanceof Float ){
			Double o = ((Float)object).doubleValue();
			return getString( Long.valueOf(o.longValue()), SessionUtil.getSelectedLocale());
		}else{
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected numeric datatype");
		}
	}

}
