package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionReverseBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component component) {
		if(value == null) {
			return null;
		}
		final SelectableCDP aCDP = (SelectableCDP) value;
		
		// Negates ValidVersionBooleanConverter: true for "5.12.0" itself and anything sorting at
		// or below it as text.
		if (aCDP.getProductVersion().compareTo("5.12.0") <= 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		// Null shows as true here too.
		if(value == null) {
			return true;
		}
		final SelectableCDP aCDP = (SelectableCDP) value;
		
		if (aCDP.getProductVersion().compareTo("5.12.0") <= 0) {
			return true;
		} else {
			return false;
		}
	}

}
