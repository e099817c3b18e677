package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		if(val == null) return null;
		SelectableCDP scdp = (SelectableCDP) val;
		// True only for versions ordering strictly after "6.8.1"; "6.8.1" itself yields false.
		return scdp.getProductVersion().compareTo("6.8.1") > 0 ? true : false;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		// No selection yields true here, the same as in the reverse converter.
		if(val == null) {
			return true;
		}
		
		SelectableCDP cdp = (SelectableCDP) val;
		if(cdp.getProductVersion().compareTo("6.8.1") > 0){
			return true;
		}
		else return false;
		
	}

}
