/*
 * Hash algorithms, each with a fixed integer code. A map filled once at class initialization turns
 * a code back into its constant. valueof and fromString return null for an unknown code or name.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Hash algorithms, each identified by a numeric value.
 * 
 *
 */
public enum HashAlgorithm {
	NONE(0),
	MD5(1),
	SHA1(2),
	SHA2_256(3),
	SHA2_384(4),
	SHA2_512(5);
	
	private int value;
	
	HashAlgorithm(int value)
	{
		this.value = value;
	}
	
	public int getValue(){
		return value;
	}
	
	private static Map<Integer, HashAlgorithm> byValue = new HashMap<Integer, HashAlgorithm>();
    static {
            for (HashAlgorithm pageType : HashAlgorithm.values()) {
                    byValue.put(pageType.getValue(), pageType);
            }
    }
    
    /**
     * valueof(3) returns SHA2_256, and valueof(9) returns null because no constant has that code.
     */
    static HashAlgorithm valueof(int val){
            return byValue.get(val);
    }
	
    public static HashAlgorithm fromString(String str){
		if( str == null )
			return null;
			
		for( HashAlgorithm algo : HashAlgorithm.values() ){
			// toString is not overridden, so this compares the exact constant name; "SHA1"
			// matches, while "sha1" returns null.
			if( algo.toString().equals(str))
				return algo;
		}
		return null;
	}
}
