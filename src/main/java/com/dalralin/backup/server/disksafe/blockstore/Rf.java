package com.dalralin.backup.server.disksafe.blockstore;

/**
 * The hash a disk safe passphrase is checked with. The order is that of HashType, whose ordinal
 * the replication protocol carries; each constant maps to the HashType of the same name.
 */
public enum Rf {
	NONE, MD5, SHA1, SHA2_256, SHA2_384, SHA2_512;

	/**
	 * The constant with this ordinal, or null for any other number.
	 */
	public static Rf valueOf(int ordinal) {
		if (ordinal < 0 || ordinal >= values().length) {
			return null;
		}
		return values()[ordinal];
	}

	public HashType toHashType() {
		return HashType.valueOf(name());
	}
}
