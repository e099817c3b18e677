package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component component) {
		if(value == null) {
			return null;
		}
		final SelectableCDP aCDP = (SelectableCDP) value;
		
		// String comparison goes character by character, so "5.9.0" sorts above "5.12.0" and
		// returns true.
		if (aCDP.getProductVersion().compareTo("5.12.0") > 0) {
			return true;
		} else {
			return false;
		}
	}

	public Object coerceToUi(Object value, Component component) {
		// A null value still shows as true.
		if (value == null) {
			return true;
		}
		final SelectableCDP aCDP = (SelectableCDP) value;
		
		if (aCDP.getProductVersion().compareTo("5.12.0") > 0) {
			return true;
		} else {
			return false;
		}
	}

}
