/*
 * Formats a disk safe's block usage as a localized string such as a friendly byte size followed by
 * a block count. The static getString takes an explicit locale. coerceToUi supplies the session's
 * selected locale, turns null into an empty string, and rejects any other type.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DiskSafeDeltasConverter implements TypeConverter{
	public static String getString(DiskSafeSizeStats val, Locale locale) {
		String bytes = ByteSizeFormatter.getFriendlyString(val.getBlockBytesInDiskSafe(), locale);
		// The friendly byte string is the first label parameter and the raw block count is the
		// second, matching the "value-paren" label.
		return ELFunctions.getLabelWithParams(locale, "Labels.UI.value-paren", bytes, val.getBlocksInDiskSafe());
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
