/*
 * Turns an elapsed time in milliseconds into display text through DateAndTimeFormatConverter; null
 * gives an empty string.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.util.DateAndTimeFormatConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ElapsedTimeConverter implements TypeConverter{

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		// The cast runs before the null check, so a value that is not a Long throws
		// ClassCastException, while null passes through to the empty-string return.
		Long ellapsedTimeInMillis = (Long)val;
		if(ellapsedTimeInMillis == null){
			return "";
		}
		return DateAndTimeFormatConverter.getElapsedTimeString(ellapsedTimeInMillis);
	}

}
