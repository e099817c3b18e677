package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionReverseBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		if(val == null) return null;
		SelectableCDP scdp = (SelectableCDP) val;
		// True for "6.8.1" and anything ordering before it, the exact complement of the forward
		// converter's test.
		return scdp.getProductVersion().compareTo("6.8.1") <= 0 ? true : false;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		// No selection yields true, matching the forward converter.
		if(val == null) {
			return true;
		}
		
		SelectableCDP cdp = (SelectableCDP) val;
		if(cdp.getProductVersion().compareTo("6.8.1") <= 0){
			return true;
		}
		else return false;
		
	}

}
