/*
 * Maps encryption types to and from their stored string keys and their declaration index. Both
 * lookups return null rather than throwing on null, unknown or out-of-range input.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public enum EncryptionType
{
  NONE("NONE"), BLOWFISH("BLOWFISH"), XTS_AES_256("XTS_AES_256"), AES_256("AES_256");

  private String value;

  private EncryptionType(String value)
  {
    this.value = value;
  }

  public String getDataKey() {
    return this.value;
  }

  public static EncryptionType fromString(String encryptionType) {
    if (encryptionType == null) {
      return null;
    }
    // The match is exact and case-sensitive, so "aes_256" returns null.
    for (EncryptionType type : values()) {
      if (type.getDataKey().equals(encryptionType)) {
        return type;
      }
    }
    return null;
  }

  /**
   * The index is the declaration order, so reordering the constants changes what stored numbers
   * mean; 2 gives XTS_AES_256.
   */
  public static EncryptionType valueOf(int i) {
    if ((i < 0) || (i >= values().length))
      return null;
    return values()[i];
  }
}
