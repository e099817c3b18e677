/*
 * Maps stored integers and strings back to hash-type constants, returning null instead of throwing
 * when nothing matches.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public enum HashType {
	NONE, MD5, SHA1, SHA2_256, SHA2_384, SHA2_512;

	/**
	 * The integer is the constant's ordinal, so 2 gives SHA1, and reordering the constants would
	 * change every mapping.
	 */
	public static HashType valueOf(int n) {
		if (n < 0 || n >= values().length) {
			return null;
		}
		return values()[n];
	}
	
	public static HashType fromString(String hashType) {
		if (hashType == null) {
			return null;
		}
		
		for (HashType type : values()) {
			if (type.toString().equals(hashType)) {
				return type;
			}
		}
		
		return null;
	}
}
