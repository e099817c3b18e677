/*
 * Turns a CompressionType into localized display text for data binding by mapping each type to a
 * label key and resolving that key for a locale. The binding is one-way, because coerceToBean
 * always returns null.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts a {@link CompressionType} to its user-readable, short form, string.
 */
public class CompressionTypeConverter implements TypeConverter {
	/**
	 * Only NONE, ZLIB and QUICKLZ have keys here, so a type missing from this map looks up a null
	 * key.
	 */
	protected static final Map<CompressionType,String> typeMap = new HashMap<CompressionType,String>();
	
	static {
		typeMap.put(CompressionType.NONE, "Labels.UI.none");
		typeMap.put(CompressionType.ZLIB, "Labels.UI.zlib");
		typeMap.put(CompressionType.QUICKLZ, "Labels.UI.quicklz");
	}
	
	public static String getString(CompressionType type, Locale locale) {
		return ELFunctions.getLabel(locale, typeMap.get(type));
	}
	
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	
	public Object coerceToUi(Object value, Component comp) {
		// Null shows as an empty string, and any value that is not a CompressionType throws
		// IllegalArgumentException.
		if (value == null) return "";
		if (!(value instanceof CompressionType)) {
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+CompressionType.class.getName());
		}
		
		final CompressionType type = (CompressionType)value;
		// Resolves the label in the session's selected locale.
		return CompressionTypeConverter.getString(type, SessionUtil.getSelectedLocale());
	}
}
