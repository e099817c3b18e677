package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionReverseBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		if(val == null) {
			return null;
		}
		SelectableCDP aCDP = (SelectableCDP)val;
		
		// Complements ValidVersionBooleanConverter, so exactly "5.14.4" gives TRUE here.
		if(aCDP.getProductVersion().compareTo("5.14.4") <= 0) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	public Object coerceToUi(Object val, Component comp) {
		// Null also yields TRUE, matching ValidVersionBooleanConverter, so the two are not
		// opposites for null.
		if(val == null) {
			return Boolean.TRUE;
		}
		SelectableCDP aCDP = (SelectableCDP)val;
		
		if(aCDP.getProductVersion().compareTo("5.14.4") <= 0) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}
}
