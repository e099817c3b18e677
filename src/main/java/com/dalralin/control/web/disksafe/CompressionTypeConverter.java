/*
 * A ZK data-binding converter that shows a disk safe's CompressionType as a localized label;
 * converting back from the UI always yields null.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.dao.hibernate.entity.DiskSafe;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.session.SessionUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Shows a disk safe's compression type as its label.
 */
public class CompressionTypeConverter implements TypeConverter {
	/**
	 * The label key of each type.
	 */
	protected static final Map<DiskSafe.CompressionType, String> typeMap = new HashMap<DiskSafe.CompressionType, String>();

	static {
		// A type needs an entry here to have a label key.
		typeMap.put(DiskSafe.CompressionType.NONE, "Labels.UI.none");
		typeMap.put(DiskSafe.CompressionType.ZLIB, "Labels.UI.zlib");
		typeMap.put(DiskSafe.CompressionType.QUICKLZ, "Labels.UI.quicklz");
	}

	public static String getString(DiskSafe.CompressionType type, Locale locale) {
		return ELFunctions.getLabel(locale, typeMap.get(type));
	}

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// Null shows as empty text rather than as a label.
		if (value == null) {
			return "";
		}
		if (!(value instanceof DiskSafe.CompressionType)) {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: "
					+ DiskSafe.CompressionType.class.getName());
		}
		// Uses the session's selected locale, so the label follows the user's language setting.
		return getString((DiskSafe.CompressionType) value, SessionUtil.getSelectedLocale());
	}
}
