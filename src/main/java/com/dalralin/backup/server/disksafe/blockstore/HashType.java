package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Represents the available hashing algorithms
 * 
 * 
 */
public enum HashType {
    /**
     * valueOf(int) maps by position, so inserting or reordering constants changes what stored
     * integers mean.
     */
    NONE,
	MD5,
	SHA1,
	SHA2_256,
	SHA2_384,
	SHA2_512;
	
    /**
     * Determines the HashType value from an integer.  
     * 
     * @param hashTypeInt the integer corresponding to the desired hash type.
     * 
     * @return the HashType, or null if hashTypeInt is < 0 or >= available types.
     */
    public static HashType valueOf(int hashTypeInt) {

        // For example, 3 gives SHA2_256, while -1 or 6 give null.
        if (hashTypeInt < 0 || hashTypeInt >= values().length) {
            return null;
        }
        else {
            return values()[hashTypeInt];
        }
    }

    /**
     * Determines the HashType value from a string.
     * 
     * @param hashTypeName the string corresponding to the desired hash type.
     * 
     * @return the HashType, or null if hashTypeName is not a supported hash type.
     */
    public static HashType fromString(String hashTypeName) {

        if (hashTypeName == null) {
            return null;
        }

        for (HashType hashType : values()) {
            // Matches the exact constant name, case-sensitive: "SHA2_256" matches, "sha2_256"
            // gives null.
            if (hashType.toString().equals(hashTypeName)) {
                return hashType;
            }
        }

        return null;
    }

}
