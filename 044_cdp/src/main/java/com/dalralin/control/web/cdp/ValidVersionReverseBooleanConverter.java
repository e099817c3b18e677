package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionReverseBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object keyObject, Component component) {
		if (keyObject == null) {
			return null;
		} else {
			SelectableCDP key = (SelectableCDP) keyObject;
			// Exact complement of ValidVersionBooleanConverter for non-null input: 5.8.0 itself
			// yields true.
			if (key.getProductVersion().compareTo("5.8.0") <= 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public Object coerceToUi(Object beanProp, Component component) {
		// Null still displays as true, so both converters show true only for null.
		if (beanProp == null) {
			return true;
		} else {
			SelectableCDP key = (SelectableCDP) beanProp;
			if (key.getProductVersion().compareTo("5.8.0") <= 0) {
				return true;
			} else {
				return false;
			}
		}
	}
}
