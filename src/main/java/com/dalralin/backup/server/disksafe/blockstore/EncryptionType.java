/*
 * Enumerates encryption types, each with a string key, resolvable from that key or from its
 * declaration position.
 */
package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Type of encryption used when storing BlockStore blocks in a DiskSafe
 *
 */
public enum EncryptionType {
	NONE("NONE"), BLOWFISH("BLOWFISH"), XTS_AES_256("XTS_AES_256"), AES_256("AES_256");
		
		EncryptionType (String s) { dataKey=s; }
	    
		private String dataKey;
	    
		public String getDataKey() { return dataKey; }
	    
	    public static EncryptionType fromString(String text) {
			EncryptionType ret = null;
			if (text != null) {
				for (EncryptionType b : EncryptionType.values()) {
					// Exact, case-sensitive match: "AES_256" resolves but "aes_256" yields null.
					if (b.getDataKey().equals(text)) {
						ret = b;
						break;
					}
				}
			}
			return ret;	    	
	    }
	    
		public static EncryptionType valueOf(int _i) {
			// Maps by declaration position: 0 NONE, 1 BLOWFISH, 2 XTS_AES_256, 3 AES_256, anything
			// else null; reordering the constants changes this mapping.
			if (_i >= 0 && _i < EncryptionType.values().length) {
				return EncryptionType.values()[_i];
			} else {
				return null;
			}
		}
}
