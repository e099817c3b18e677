/*
 * Chooses the small image URL for an enable/disable action from a bound Boolean. False yields the
 * enabled image, and true, null or any non-Boolean yields the disabled image; coerceToBean returns
 * null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class EnableDisableActionImageURLConverter implements TypeConverter {

	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object val, Component arg1) {
		if (val != null && val instanceof Boolean) {
			return ((Boolean)val == false? ELFunctions.getImageURL("enabled", "small"):ELFunctions.getImageURL("disabled", "small"));
		}
		return ELFunctions.getImageURL("disabled", "small");
	}

}
