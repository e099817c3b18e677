/*
 * Formats a disk safe's free pages as a localized string combining the free-page count with their
 * total size in friendly byte form. getString takes an explicit locale; coerceToUi takes the
 * locale from the session, returns an empty string for null and rejects anything that is not
 * DiskSafeSizeStats.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DiskSafeFreePagesConverter implements TypeConverter{

	public static String getString(DiskSafeSizeStats val, Locale locale) {
		String bytes = ByteSizeFormatter.getFriendlyString(val.getTotalFreePagesBytes(), locale);
		// The parameter order here is page count first and byte string second, the reverse of
		// DiskSafeDeltasConverter, so it must match the placeholders in this label.
		return ELFunctions.getLabelWithParams(locale, "Labels.UI.disk-safe-free-pages-bytes", val.getTotalFreePages(), bytes);
	}
	
	
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object obj, Component comp) {
		if(obj == null) {
			return "";
		}else if( obj instanceof DiskSafeSizeStats) {
			DiskSafeSizeStats statObj = (DiskSafeSizeStats)obj;
			return getString(statObj, SessionUtil.getSelectedLocale());
		}else {
			throw new IllegalArgumentException("object:"+obj + " of type:" + obj.getClass().getName() + "; expected type: " + DiskSafeSizeStats.class.getName());
		}
	}


}
