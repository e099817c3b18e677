package com.dalralin.control.web.disksafe;

import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.control.web.ELFunctions;

import java.util.Locale;

/**
 * The label of a zlib compression level (1 low, 3 medium, 5 high; any other "unknown").
 */
public class CompressionLevelConverter {

	public static String getString(Integer compressionLevel, Locale locale) {
		if (compressionLevel == null) {
			return "";
		}
		return ELFunctions.getLabel(locale, ZlibCompressionLevel.fromInt(compressionLevel).getMsgKey());
	}
}
