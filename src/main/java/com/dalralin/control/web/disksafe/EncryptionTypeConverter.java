/*
 * One-way data-binding converter that turns a disk safe encryption type into its localized display
 * label; coerceToBean always yields null. typeMap holds the label key for each of the three types.
 * getString resolves that key for a locale, and coerceToUi takes the locale from the session.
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

public class EncryptionTypeConverter implements TypeConverter 
{
	protected final static Map<DiskSafe.EncryptionType,String> typeMap = new HashMap<DiskSafe.EncryptionType,String>();
	static{
		typeMap.put(DiskSafe.EncryptionType.NONE, "Labels.UI.none");
		typeMap.put(DiskSafe.EncryptionType.BLOWFISH, "Labels.UI.BLOWFISH");
		typeMap.put(DiskSafe.EncryptionType.AES_256, "Labels.UI.XTS_AES_256");
	}
	public EncryptionTypeConverter() {
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	
	static public String getString(DiskSafe.EncryptionType type , Locale locale)
	{
		return ELFunctions.getLabel(locale, typeMap.get(type));
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null shows as an empty string; any value that is not an encryption type throws
		// IllegalArgumentException.
		if( value == null ){
			return "";
		}
		if( value instanceof DiskSafe.EncryptionType ){
			DiskSafe.EncryptionType type = (DiskSafe.EncryptionType)value;
			return getString(type, SessionUtil.getSelectedLocale() );
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + DiskSafe.EncryptionType.class.getName());
	}
}
