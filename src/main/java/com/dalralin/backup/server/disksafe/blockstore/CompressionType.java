/*
 * Enumerates block compression methods, each with a numeric code and a UI message key, with
 * lookups by code and by name.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.util.HashMap;
import java.util.Map;

/**
 * Type of compression used when storing BlockStore blocks in a DiskSafe
 *
 */
public enum CompressionType {
	NONE(0, "Labels.UI.none"),
	ZLIB(1, "Labels.UI.zlib"),
	QUICKLZ(2, "Labels.UI.quicklz");

	public int getValue() {
		return code;
	}

	private int code;
	private String msgKey;

	private static Map<Integer, CompressionType> valuesByCode = new HashMap<Integer, CompressionType>();

	static {
		for (CompressionType t : CompressionType.values()) {
			valuesByCode.put(t.getValue(), t);
		}
	}

	CompressionType(int code, String msgKey) {
		this.code = code;
		this.msgKey = msgKey;
	}

	public String getMsgKey() {
		return msgKey;
	}

	public static CompressionType valueOf(int code) {
		// Returns null for a code with no constant, for example 3.
		return valuesByCode.get(code);
	}

	public static CompressionType fromString(String text) {
		CompressionType ret = null;
		if (text != null) {
			for (CompressionType b : CompressionType.values()) {
				// Matches the constant name ignoring case, so "quicklz" gives QUICKLZ; null text
				// or no match gives null.
				if (b.toString().equalsIgnoreCase(text)) {
					ret = b;
					break;
				}
			}
		}
		return ret;
	}
}
