/*
 * Maps stored integer levels to named constants, each with a message key for its UI label.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public enum ZlibCompressionLevel {
	UNKNOWN(0, "Labels.UI.unknown"), LOW(1, "Labels.UI.low"), MEDIUM(3,
			"Labels.UI.medium"), HIGH(5, "Labels.UI.high");
	private int level;
	private String msgKey;

	ZlibCompressionLevel(int level, String msgKey) {
		this.level = level;
		this.msgKey = msgKey;
	}

	public int getLevel() {
		return this.level;
	}

	public String getMsgKey() {
		return this.msgKey;
	}

	/**
	 * Uses a linear scan; a level with no constant, such as 2, maps to UNKNOWN, the same result as
	 * 0.
	 */
	public static ZlibCompressionLevel fromInt(int level) {
		for (ZlibCompressionLevel compressionLevel : ZlibCompressionLevel
				.values()) {
			if (compressionLevel.getLevel() == level) {
				return compressionLevel;
			}
		}
		return UNKNOWN;
	}
}
