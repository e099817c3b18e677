/*
 * Maps an EncryptionType to its localized label for one-way ZK binding, using a fixed table of
 * label keys and the session's selected locale.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class EncryptionTypeConverter implements TypeConverter {
	/**
	 * Filled once by the static block. XTS_AES_256 and AES_256 map to the same key, so both show
	 * the same label.
	 */
	protected final static Map<EncryptionType,String> typeMap = new HashMap<EncryptionType,String>();
	
	static {
		typeMap.put(EncryptionType.NONE, "Labels.UI.none");
		typeMap.put(EncryptionType.BLOWFISH, "Labels.UI.BLOWFISH");
		typeMap.put(EncryptionType.XTS_AES_256, "Labels.ui.aes-256");
		typeMap.put(EncryptionType.AES_256, "Labels.ui.aes-256");
	}
	
	/**
	 * A type absent from the map yields a null key, which is passed to getLabel as is.
	 */
	public static String getString(EncryptionType type, Locale locale) {
		return ELFunctions.getLabel(locale, typeMap.get(type));
	}
	
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// Null renders as an empty string rather than a label.
		if (value == null) {
			return "";
		} else if (value instanceof EncryptionType) {
			EncryptionType type = (EncryptionType)value;
			return getString(type,SessionUtil.getSelectedLocale());
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: "
					+ EncryptionType.class.getName());
		}
	}
	

}
