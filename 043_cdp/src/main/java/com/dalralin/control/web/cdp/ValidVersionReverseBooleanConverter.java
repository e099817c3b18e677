package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Gives the exact opposite of ValidVersionBooleanConverter for any non-null value.
 */
public class ValidVersionReverseBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		if (val == null) {
			return null;
		}
		SelectableCDP value = (SelectableCDP) val;
		
		final String MIN_VERSION = "5.10.1";
		if( value.getProductVersion().compareTo( MIN_VERSION ) <= 0 ){
			return true;
		}
		return false;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		// Null still shows as true here, the same as the forward converter rather than its
		// opposite.
		if (val == null) {
			return true;
		}
		SelectableCDP value = (SelectableCDP) val;
		
		final String MIN_VERSION = "5.10.1";
		if( value.getProductVersion().compareTo( MIN_VERSION ) <= 0 ){
			return true;
		}
		return false;
	}
}
