package com.dalralin.control.web.cdp;

import com.dalralin.control.web.cdp.Controller.SelectableCDP;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Yields true when the CDP product version sorts after "5.8.1".
 */
public class ValidVersionBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object arg0, Component arg1) {
		if(arg0 == null) {
			return null;
		}

		SelectableCDP aCDP = (SelectableCDP)arg0;
		// String order, not numeric: "5.8.1" itself gives false, and "5.10" also gives false since
		// '1' sorts before '8'.
		if(aCDP.getProductVersion().compareTo("5.8.1") > 0) {
			return true;
		}else{
			return false;
		}
	}

	@Override
	public Object coerceToUi(Object arg0, Component arg1) {
		// A null value displays as true.
		if(arg0 == null) {
			return true;
		}else{
			SelectableCDP aCDP = (SelectableCDP)arg0;
			if(aCDP.getProductVersion().compareTo("5.8.1") > 0) {
				return true;
			}else{
				return false;
			}
		}
	}

}
