/*
 * Maps each compression choice to a stored integer code and a message key, with lookups by code or
 * by case-insensitive name.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.util.HashMap;
import java.util.Map;

public enum CompressionType {
    NONE(0, "Labels.UI.none"),
    ZLIB(1, "Labels.UI.zlib"),
    QUICKLZ(2, "Labels.UI.quicklz");

   private int value;
   private String msgKey;
   /**
    * The static block below fills this map once, so the map must be declared before that block to
    * exist when it runs.
    */
   private static Map<Integer, CompressionType> table = new HashMap<Integer, CompressionType>();

    static       {
        for (CompressionType compType : values()) {
            table.put(compType.getValue(), compType);
        }
    }
    CompressionType(int value, String msgKey) {
       this.value = value;
       this.msgKey = msgKey;
    }

    public int getValue() {
      return value;
    }

    public String getMsgKey() {
       return msgKey;
    }

    /**
     * Looks the code up in the table and returns null when no constant has it; for example, 2
     * gives QUICKLZ and 5 gives null.
     */
    public static CompressionType valueOf(int value) {
       return table.get(value);
    }

    public static CompressionType fromString(String compressionType) {
        if (compressionType == null) {
            return null;
        }
        for (CompressionType type : CompressionType.values()) {
            if (type.toString().equalsIgnoreCase(compressionType)) {
                return type;
            }
        }
        return null;
    }
}
