/*
 * Encrypts and decrypts sectors with AES-256 in CBC mode with PKCS5 padding, using the provider
 * registered as "BC". The 64 key bytes hold the IV, the cipher key and a salt, in that order. Each
 * call builds its own Cipher from them, so no cipher state carries over between calls.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionAES
  implements IBlockStoreCipher
{
  private static final String ENC_ALGORITHM = "AES";
  private static final String ENC_PROVIDER = "BC";
  static final int ENCRYPTION_SALT_SIZE = 16;
  static final int IV_SIZE = 16;
  static final int AES_KEY_SIZE = 32;
  static final int AES_BLOCK_SIZE = 16;
  static final int CONSTRUCTOR_ENCRYPTION_KEY_SIZE = IV_SIZE + AES_KEY_SIZE + ENCRYPTION_SALT_SIZE;

  final byte[] encryptionKeys;

  public EncryptionAES(byte[] encryptionKeys)
    throws BlockStoreException
  {
    if (encryptionKeys.length != CONSTRUCTOR_ENCRYPTION_KEY_SIZE) {
      throw new BlockStoreException("Errors.Main.invalid-encryption-key-size");
    }
    // Because the array is copied, later changes to the caller's array do not reach this cipher.
    this.encryptionKeys = encryptionKeys.clone();
  }

  public EncryptionType getEncryptionType() {
    return EncryptionType.AES_256;
  }

  public byte[] getSalt()
  {
    // The salt is bytes 48 to 63, after the 16-byte IV and the 32-byte key.
    int SALT_OFFSET = IV_SIZE + AES_KEY_SIZE;
    byte[] salt = Arrays.copyOfRange(this.encryptionKeys, SALT_OFFSET, SALT_OFFSET + ENCRYPTION_SALT_SIZE);
    return salt;
  }

  private byte[] getIv() {
    return Arrays.copyOfRange(this.encryptionKeys, 0, IV_SIZE);
  }

  private SecretKeySpec getCipherKey() {
    // The cipher key is bytes 16 to 47 of the key material.
    return new SecretKeySpec(this.encryptionKeys, IV_SIZE, AES_KEY_SIZE, "AES");
  }

  public byte[] encryptSector(byte[] input, long address)
    throws GeneralSecurityException, BlockStoreException
  {
    SecretKeySpec encryptionKey = getCipherKey();

    Cipher encryptionCipher = 
      Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
    encryptionCipher.init(1, encryptionKey, new IvParameterSpec(getIv()));

    // Padding makes the output longer than the input: 4096 bytes encrypt to 4112, because a length
    // that is already a multiple of 16 gains a whole padding block.
    return encryptionCipher.doFinal(input);
  }

  public byte[] decryptSector(byte[] input, long address)
    throws GeneralSecurityException, BlockStoreException
  {
    SecretKeySpec encryptionKey = getCipherKey();

    Cipher decryptionCipher = 
      Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
    decryptionCipher.init(2, encryptionKey, new IvParameterSpec(getIv()));

    // The input must be a padded ciphertext from encryptSector made with the same key bytes; a
    // length that is not a multiple of 16, or bad padding, makes doFinal throw.
    return decryptionCipher.doFinal(input);
  }
}
