/*
 * Maps an Integer zlib level to display text: ZlibCompressionLevel.fromInt picks the level, and
 * its message key is looked up as a label, either for a given locale or for the current one.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Display-only converter that shows an Integer zlib level as its localized label. Null shows as
 * empty text, and any other type throws.
 */
public class CompressionLevelConverter implements TypeConverter {

	/**
	 * Same lookup as coerceToUi but with an explicit locale, and with no null check on the level.
	 */
	public static String getString(Integer compressionLevel, Locale locale) {
		return ELFunctions.getLabel(locale, ZlibCompressionLevel.fromInt(compressionLevel).getMsgKey());
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		// Nothing is converted back, so the bean never receives a value from the UI.
		return null;
	}

	@Override
	public Object coerceToUi(Object obj, Component comp) {
		if( obj == null)
			return "";
		if( obj instanceof Integer ){
			Integer compressionLevel = (Integer) obj;
			ZlibCompressionLevel zlc = ZlibCompressionLevel.fromInt(compressionLevel);
			return ELFunctions.getLabel(zlc.getMsgKey());
		}else{
			throw new IllegalArgumentException("object:"+obj+" of type:"+obj.getClass().getName() + "; expected type: "+Integer.class.getName());
		}
		
	}

}
