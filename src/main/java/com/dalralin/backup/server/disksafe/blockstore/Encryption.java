/*
 * Chooses the block cipher for an encryption type. XTS_AES_256 and AES_256 get a cipher built from
 * the key bytes, which their constructors check for length; any other type, NONE or null included,
 * throws IllegalArgumentException.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public class Encryption
{
  public static IBlockStoreCipher getBlockCipher(EncryptionType encType, byte[] keys)throws BlockStoreException
  {
    if (encType == EncryptionType.XTS_AES_256)
      return new EncryptionXTS(keys);

    if (encType == EncryptionType.AES_256) {
      return new EncryptionAES(keys);
    }

    throw new IllegalArgumentException("Unknown encryption type " + encType);
  }
}
