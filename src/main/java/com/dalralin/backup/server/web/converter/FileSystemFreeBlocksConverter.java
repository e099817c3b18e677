/*
 * Shows the free blocks of a FileSystemProperties as a label holding the block count and its size
 * in bytes, formatted for the session's selected locale.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class FileSystemFreeBlocksConverter implements TypeConverter {
	/**
	 * Bytes are free blocks times block size in long arithmetic; for example, 250 blocks of 4,096
	 * bytes give 1,024,000 bytes. The count and the friendly byte string fill the two parameters
	 * of Labels.UI.blocks-bytes.
	 */
	public static String getString(FileSystemProperties val, Locale locale) {
		Long blocks = val.getFreeBlocks();
		Long bytes = val.getFreeBlocks() * val.getBlockSize().intValue();
		final String friendlyBytes = ByteSizeFormatter.getFriendlyString(bytes, locale);
		return ELFunctions.getLabelWithParams(locale, "Labels.UI.blocks-bytes", blocks, friendlyBytes);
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
