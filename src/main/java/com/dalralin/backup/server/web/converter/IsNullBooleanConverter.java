/*
 * Binds to true when the value is null and to false otherwise; the reverse direction always yields
 * null.
 */
package com.dalralin.backup.server.web.converter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class IsNullBooleanConverter implements TypeConverter{

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if(value == null){
			return true;
		}
		return false;
	}

}
