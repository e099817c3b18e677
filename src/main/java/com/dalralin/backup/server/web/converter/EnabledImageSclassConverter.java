/*
 * Maps an enabled flag to one of two icon style classes.
 */
package com.dalralin.backup.server.web.converter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Shows an enabled flag as an icon style class: a check for true, a cross for false or none.
 */
public class EnabledImageSclassConverter implements TypeConverter {

	public static final String ENABLED = "z-icon-check-circle";

	public static final String DISABLED = "z-icon-times-circle";

	public Object coerceToBean(Object value, Component comp) {
		// not supported
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// Only Boolean.TRUE gives ENABLED; null, false and any other value give DISABLED.
		return Boolean.TRUE.equals(value) ? ENABLED : DISABLED;
	}
}
