/*
 * Formats a disk safe's total pages as a localized string combining the page count with their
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

public class DiskSafePagesConverter implements TypeConverter{

	public static String getString(DiskSafeSizeStats val, Locale locale) {
		String bytes = ByteSizeFormatter.getFriendlyString(val.getTotalPageBytes(), locale);
		// Page count is the first parameter and the friendly byte string the second.
		return ELFunctions.getLabelWithParams(locale, "Labels.UI.disk-safe-pages-bytes", val.getTotalPageCount(), bytes);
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
