/*
 * Passes Boolean values unchanged between the ZK data binder and UI components in both directions,
 * keeping null as null.
 */
package com.dalralin.backup.server.web.converter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BooleanConverter implements TypeConverter {

	@Override	
	public Object coerceToBean(Object value, Component comp) {		
		if(value == null)
			return null;
		// A value that is not a Boolean fails here with a ClassCastException.
		return ((Boolean) value).booleanValue();
	}

	@Override	
	public Object coerceToUi(Object value, Component comp) {		
		if(value == null)
			return null;
		return ((Boolean) value).booleanValue();
	}

}
