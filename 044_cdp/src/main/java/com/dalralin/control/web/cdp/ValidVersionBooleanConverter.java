package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object keyObject, Component component) {
		if (keyObject == null) {
			return null;
		} else {
			SelectableCDP key = (SelectableCDP) keyObject;
			// Strictly greater, so a product version equal to 5.8.0 yields false.
			if (key.getProductVersion().compareTo("5.8.0") > 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public Object coerceToUi(Object beanProp, Component component) {
		// Null displays as true here, unlike coerceToBean, which keeps null.
		if (beanProp == null) {
			return true;
		} else {
			SelectableCDP key = (SelectableCDP) beanProp;
			if (key.getProductVersion().compareTo("5.8.0") > 0) {
				return true;
			} else {
				return false;
			}
		}
	}
}
