/*
 * Defines the encryption types, each pairing a fixed numeric code with a human-readable label.
 */
package com.dalralin.backup.server.om.entity;

public enum EncryptionType {
	NONE(0, "None"), BLOWFISH(1, "Blowfish");

	/**
	 * Set explicitly and independent of Enum.ordinal(), so reordering constants leaves codes
	 * unchanged.
	 */
	private int ordinal;
	private String label;

	private EncryptionType(int o, String l) {
		this.ordinal = o;
		this.label = l;
	}

	public String getLabel() {
		return this.label;
	}

	public int getOrdinal() {
		return ordinal;
	}
}
