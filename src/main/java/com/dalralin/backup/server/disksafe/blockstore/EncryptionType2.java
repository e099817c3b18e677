/*
 * Enumerates hash types, each with a fixed integer code, and offers two lookups: valueof maps a
 * code through a map built once in the static block, and fromString matches the constant name
 * exactly.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.util.HashMap;
import java.util.Map;

public enum EncryptionType2 {
	NONE(0),
	MD5(1),
	SHA1(2),
	SHA2_256(3),
	SHA2_384(4),
	SHA2_512(5);
	
	private static Map<Integer, EncryptionType2> byValue = new HashMap<Integer, EncryptionType2>();

	static {
		for (EncryptionType2 type : EncryptionType2.values()) {
			byValue.put(type.getValue(), type);
		}
	}
	
	private EncryptionType2(int value) {
		this.value = value;
	}
	
	private int value;

	public int getValue() {
		return value;
	}
	
	/**
	 * Returns null for a code with no constant, for example 6.
	 */
	static EncryptionType2 valueof(int value) {
		return byValue.get(value);
	}
	
    public static EncryptionType2 fromString( String text ) {
        if( text == null ) {
            return null;
        }

        // Matching is case-sensitive, so "sha1" gives null while "SHA1" gives SHA1.
        for( EncryptionType2 b : EncryptionType2.values() ) {
            if( b.toString().equals(text) ) {
                return b;
            }
        }
        return null;
    }
}
