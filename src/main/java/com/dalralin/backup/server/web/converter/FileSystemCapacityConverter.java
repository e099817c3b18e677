/*
 * Shows the total size of a file system as a friendly byte string in the session's selected
 * locale.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class FileSystemCapacityConverter implements TypeConverter {
	public static String getString(FileSystemProperties val, Locale locale) {
		// Total bytes are number of blocks times block size; for example, 2,000,000 blocks of 512
		// bytes give 1,024,000,000 bytes before ByteSizeFormatter formats them.
		Long bytes = val.getNumberOfBlocks() * val.getBlockSize().intValue();
		return ByteSizeFormatter.getFriendlyString(bytes, locale);
	}

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object object, Component comp) {
		// Null gives empty text, and any type other than FileSystemProperties throws
		// IllegalArgumentException.
		if (object == null) {
			return "";
		}
		if (object instanceof FileSystemProperties) {
			FileSystemProperties o = (FileSystemProperties) object;
			return getString(o, SessionUtil.getSelectedLocale());
		}
		throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + FileSystemProperties.class.getName());
	}
}
