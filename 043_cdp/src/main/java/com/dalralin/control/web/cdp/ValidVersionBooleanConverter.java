package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		if (val == null) {
			return null;
		}
		SelectableCDP value = (SelectableCDP) val;
		
		final String MIN_VERSION = "5.10.1";
		// Strictly after 5.10.1 gives true; 5.10.1 itself gives false.
		if( value.getProductVersion().compareTo(MIN_VERSION) > 0 ){
			return true;
		}
		return false;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		// No bound value shows as true in the UI, whereas coerceToBean passes null through.
		if (val == null) {
			return true;
		}
		SelectableCDP value = (SelectableCDP) val;
		
		final String MIN_VERSION = "5.10.1";
		if( value.getProductVersion().compareTo(MIN_VERSION) > 0 ){
			return true;
		}
		return false;
	}
}
