/*
 * Encrypts and decrypts sectors with AES-256 in XTS mode, built from AES/ECB without padding. The
 * 80 key bytes hold a tweak key, a data key and a salt. For each sector the address becomes a
 * 16-byte tweak, which is encrypted once with the tweak key. Each 16-byte block is XORed with the
 * tweak, run through AES with the data key and XORed again, and the tweak is then advanced for the
 * next block. A trailing partial block uses ciphertext stealing, so the output is always exactly
 * as long as the input, which must be at least 16 bytes.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionXTS
  implements IBlockStoreCipher
{
  static final int ENCRYPTION_SALT_SIZE = 16;

  static final int ENCRYPTION_KEY_SIZE = 64;
  static final int AES_KEY_SIZE = 32;
  static final int AES_BLOCK_SIZE = 16;
  /**
   * Layout of the 80 bytes: the tweak key is bytes 0 to 31, the data key 32 to 63 and the salt 64
   * to 79.
   */
  static final int CONSTRUCTOR_ENCRYPTION_KEY_SIZE = ENCRYPTION_KEY_SIZE + ENCRYPTION_SALT_SIZE;

  final byte[] encryptionKeys;

  public EncryptionXTS(byte[] encryptionKeys)
    throws BlockStoreException
  {
    if (encryptionKeys.length != CONSTRUCTOR_ENCRYPTION_KEY_SIZE) {
      throw new BlockStoreException("Errors.Main.invalid-encryption-key-size");
    }
    this.encryptionKeys = encryptionKeys.clone();
  }

  public EncryptionType getEncryptionType() {
    return EncryptionType.XTS_AES_256;
  }

  public byte[] getSalt()
  {
    int SALT_OFFSET = ENCRYPTION_KEY_SIZE;
    byte[] salt = Arrays.copyOfRange(this.encryptionKeys, SALT_OFFSET, SALT_OFFSET + ENCRYPTION_SALT_SIZE);
    return salt;
  }

  private SecretKeySpec getTweakKey() {
    return new SecretKeySpec(this.encryptionKeys, 0, AES_KEY_SIZE, "AES");
  }

  private SecretKeySpec getCipherKey() {
    return new SecretKeySpec(this.encryptionKeys, AES_KEY_SIZE, AES_KEY_SIZE, "AES");
  }

  private byte[] initTweakData(long address)
  {
    byte[] tweakData = new byte[AES_BLOCK_SIZE];
    long fillAddress = address;

    // Writes the address little-endian: 0x0102 gives tweakData[0] = 0x02 and tweakData[1] = 0x01.
    // Because >>= is an arithmetic shift, a nonnegative address leaves bytes 8 to 15 zero, while a
    // negative one fills them with 0xFF.
    for (int ii = 0; ii < AES_BLOCK_SIZE; ii++) {
      tweakData[ii] = (byte)(int)(fillAddress & 0xFF);
      fillAddress >>= 8;
    }

    return tweakData;
  }

  private byte[] encryptTweakData(byte[] tweakData)
    throws GeneralSecurityException
  {
    SecretKeySpec tweakKey = getTweakKey();

    Cipher tweakCipher = 
      Cipher.getInstance("AES/ECB/NOPADDING", "BC");
    // Encrypt mode; the tweak is exactly one AES block, so no padding is needed.
    tweakCipher.init(1, tweakKey);

    byte[] newTweakData = tweakCipher.doFinal(tweakData);
    return newTweakData;
  }

  /**
   * XORs one 16-byte block with the tweak into the output; it is applied both before and after the
   * AES step.
   */
  private void tweakData(byte[] tweakData, byte[] data, int dataOffset, byte[] outputData, int outputOffset)
  {
    for (int ii = 0; ii < AES_BLOCK_SIZE; ii++)
      outputData[(outputOffset + ii)] = ((byte)(tweakData[ii] ^ data[(dataOffset + ii)]));
  }

  // Multiplies the tweak by x in GF(2^128), little-endian byte order.
  private void updateTweak(byte[] tweakData)
  {
    int ii = AES_BLOCK_SIZE;
    // Byte 15 is saved before the loop overwrites it, because its top bit is the carry out of the
    // whole 128-bit shift.
    int t = tweakData[15];
    // Walks from the top byte down, so each byte reads its carry bit from its lower neighbour
    // before that neighbour is shifted.
    while (--ii != 0) {
      int value = tweakData[ii] << 1;
      if ((tweakData[(ii - 1)] & 0x80) != 0) {
        value |= 1;
      }
      tweakData[ii] = ((byte)(value & 0xFF));
    }

    int value = tweakData[0] << 1;
    if ((t & 0x80) != 0) {
      // The carry folds back in as 0x87, the reduction term of the GF(2^128) polynomial used by
      // XTS.
      value ^= 135;
    }
    tweakData[0] = ((byte)(value & 0xFF));
  }

  public byte[] encryptSector(byte[] input, long address)
    throws GeneralSecurityException, BlockStoreException
  {
    byte[] output = new byte[input.length];
    // The output is allocated at the input length; the four-argument form needs input.length free
    // bytes from outputOffset.
    encryptSector(input, address, output, 0);
    return output;
  }

  public void encryptSector(byte[] input, long address, byte[] output, int outputOffset)
    throws GeneralSecurityException, BlockStoreException
  {
    int inputSize = input.length;
    if (inputSize < AES_BLOCK_SIZE) {
      throw new BlockStoreException("Errors.Main.plain-text-block-size-less-than-minimum");
    }
    byte[] tweakData = initTweakData(address);
    tweakData = encryptTweakData(tweakData);

    SecretKeySpec encryptionKey = getCipherKey();

    Cipher encryptionCipher = 
      Cipher.getInstance("AES/ECB/NOPADDING", "BC");
    encryptionCipher.init(1, encryptionKey);

    byte[] tweakedData = new byte[AES_BLOCK_SIZE];
    byte[] cipherText = new byte[AES_BLOCK_SIZE];
    int ii = 0;
    // Runs at least once, since the input is at least one block, and stops before any trailing
    // partial block. With 40 bytes it handles bytes 0 to 31 and leaves ii at 32.
    do {
      tweakData(tweakData, input, ii, tweakedData, 0);

      encryptionCipher.doFinal(tweakedData, 0, AES_BLOCK_SIZE, cipherText);
      tweakData(tweakData, cipherText, 0, output, outputOffset + ii);

      updateTweak(tweakData);

      ii += AES_BLOCK_SIZE;
    }while ((ii < inputSize) && (inputSize - ii >= AES_BLOCK_SIZE));

    // Ciphertext stealing for a trailing partial block.
    if (ii < inputSize)
    {
      // With 40 bytes the remainder is 8. temp gets input bytes 32 to 39 plus output bytes 24 to
      // 31. Output bytes 16 to 23 move to 32 to 39 as the short final block. Finally temp,
      // encrypted with the already advanced tweak, overwrites bytes 16 to 31.
      byte[] temp = new byte[AES_BLOCK_SIZE];
      int remainder = inputSize - ii;
      int difference = AES_BLOCK_SIZE - remainder;

      System.arraycopy(input, ii, temp, 0, remainder);
      System.arraycopy(output, outputOffset + ii - AES_BLOCK_SIZE + remainder, temp, remainder, difference);
      System.arraycopy(output, outputOffset + ii - AES_BLOCK_SIZE, output, outputOffset + ii, remainder);

      tweakData(tweakData, temp, 0, tweakedData, 0);

      encryptionCipher.doFinal(tweakedData, 0, AES_BLOCK_SIZE, cipherText);
      tweakData(tweakData, cipherText, 0, output, outputOffset + (ii - AES_BLOCK_SIZE));
    }
  }

  public byte[] decryptSector(byte[] input, long address)
    throws GeneralSecurityException, BlockStoreException
  {
    byte[] output = new byte[input.length];
    decryptSector(input, address, output, 0);
    return output;
  }

  public void decryptSector(byte[] input, long address, byte[] output, int outputOffset)
    throws GeneralSecurityException, BlockStoreException
  {
    int inputSize = input.length;
    if (inputSize < AES_BLOCK_SIZE) {
      throw new BlockStoreException("Errors.Main.cipher-text-block-size-less-than-minimum");
    }
    byte[] tweakData = initTweakData(address);
    // The tweak must match the encrypting side, so decrypting with a different address gives wrong
    // bytes rather than an error.
    tweakData = encryptTweakData(tweakData);

    SecretKeySpec encryptionKey = getCipherKey();

    Cipher decryptionCipher = 
      Cipher.getInstance("AES/ECB/NOPADDING", "BC");
    decryptionCipher.init(2, encryptionKey);

    byte[] tweakedData = new byte[AES_BLOCK_SIZE];
    byte[] tweakedPlainText = new byte[AES_BLOCK_SIZE];
    byte[] tweakSave = null;
    int ii = 0;
    do {
      int remainder = inputSize - ii;

      // The last full block before a partial one uses the next tweak; keep the current one for the stolen block.
      if ((remainder > AES_BLOCK_SIZE) && (remainder < 2 * AES_BLOCK_SIZE))
      {
        // With 40 bytes this runs at ii = 16 (remainder 24). The block is decrypted with block 2's
        // tweak, and block 1's tweak is kept for the stolen block. tweakSave stays null only when
        // there is no partial block, in which case the stealing step never runs.
        tweakSave = Arrays.copyOf(tweakData, AES_BLOCK_SIZE);
        updateTweak(tweakData);
      }

      tweakData(tweakData, input, ii, tweakedData, 0);

      decryptionCipher.doFinal(tweakedData, 0, AES_BLOCK_SIZE, tweakedPlainText);
      tweakData(tweakData, tweakedPlainText, 0, output, outputOffset + ii);

      updateTweak(tweakData);

      ii += AES_BLOCK_SIZE;
    }while ((ii < inputSize) && (inputSize - ii >= AES_BLOCK_SIZE));

    if (ii < inputSize)
    {
      byte[] temp = new byte[AES_BLOCK_SIZE];
      int remainder = inputSize - ii;
      int difference = AES_BLOCK_SIZE - remainder;

      // The first remainder bytes of the block just decrypted are the plaintext tail, so they move
      // to the end first. The rest of that block, joined with the short input block, rebuilds the
      // stolen ciphertext, which is decrypted with tweakSave back into the previous block's place.
      System.arraycopy(output, outputOffset + ii - AES_BLOCK_SIZE, output, outputOffset + ii, remainder);
      System.arraycopy(input, ii, temp, 0, remainder);
      System.arraycopy(output, outputOffset + ii - AES_BLOCK_SIZE + remainder, temp, remainder, difference);

      tweakData(tweakSave, temp, 0, tweakedData, 0);

      decryptionCipher.doFinal(tweakedData, 0, AES_BLOCK_SIZE, tweakedPlainText);
      tweakData(tweakSave, tweakedPlainText, 0, output, outputOffset + ii - AES_BLOCK_SIZE);
    }
  }
}
