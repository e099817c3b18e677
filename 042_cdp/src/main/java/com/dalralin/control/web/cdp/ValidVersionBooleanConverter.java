package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		if(val == null) {
			return null;
		}
		SelectableCDP aCDP = (SelectableCDP)val;
		
		// TRUE only when the version sorts strictly after "5.14.4" under String.compareTo; equal
		// gives FALSE.
		if(aCDP.getProductVersion().compareTo("5.14.4") > 0) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	public Object coerceToUi(Object val, Component comp) {
		// A null value yields TRUE here but null from coerceToBean.
		if(val == null) {
			return Boolean.TRUE;
		}
		SelectableCDP aCDP = (SelectableCDP)val;
		
		if(aCDP.getProductVersion().compareTo("5.14.4") > 0) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}
}
