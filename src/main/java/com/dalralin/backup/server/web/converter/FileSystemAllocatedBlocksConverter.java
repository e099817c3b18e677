/*
 * Shows the allocated blocks of a FileSystemProperties as a label holding the block count and its
 * size in bytes, formatted for the session's selected locale.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class FileSystemAllocatedBlocksConverter implements TypeConverter {
	/**
	 * Bytes are allocated blocks times block size in long arithmetic; for example, 1,000 blocks of
	 * 4,096 bytes give 4,096,000 bytes. ByteSizeFormatter turns that into a friendly string, and
	 * Labels.UI.blocks-bytes receives the count and that string as its two parameters.
	 */
	public static String getString(FileSystemProperties val, Locale locale) {
		Long blocks = val.getAllocatedBlocks();
		Long bytes = val.getAllocatedBlocks() * val.getBlockSize().intValue();
		final String friendlyBytes = ByteSizeFormatter.getFriendlyString(bytes, locale);
		return ELFunctions.getLabelWithParams(locale, "Labels.UI.blocks-bytes", blocks, friendlyBytes);
	}

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object object, Component comp) {
		if (object == null) {
			return "";
		}
		if (object instanceof FileSystemProperties) {
			FileSystemProperties o = (FileSystemProperties) object;
			// The locale comes from the current session, while getString can be called with any
			// locale.
			return getString(o, SessionUtil.getSelectedLocale());
		}
		throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + FileSystemProperties.class.getName());
	}
}
