/*
 * Writes a record whose payload is encrypted with a freshly generated symmetric key and IV; that
 * key is itself encrypted with the private key of the pair from loadKeyPair. write drives the
 * order: encryptPayload loads the pair and calls initCiphers, which fills aesCipher, keyBytes and
 * iv. Only then does buildKeyBlock read those fields to assemble the encrypted key followed by the
 * IV. Cipher and algorithm names come from a string table filled once by the static initializer.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.Util;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HybridEncryptedStream
  extends AbstractSafeFile
{
  protected Cipher aesCipher;
  /**
   * keyBytes and iv are replaced on each initCiphers call and stay null until the first one, so
   * buildKeyBlock must follow encryptPayload.
   */
  protected byte[] keyBytes;
  protected byte[] iv;
  
  public HybridEncryptedStream(UUID uuid, long seqNumber, long comHandle, long fileTime)
  {
    super(uuid, seqNumber, comHandle, fileTime);
  }
  
  public byte[] signData()
    throws SafeException, SafeException2
  {
    loadKeyPair();
    
    Cipher cipher = null;
    try
    {
      cipher = Cipher.getInstance(strings[2]);
      // Mode 1 is Cipher.ENCRYPT_MODE, applied here with the private key of the loaded pair.
      cipher.init(1, keyPair.getPrivate());
    }
    catch (GeneralSecurityException ex)
    {
      throw new SafeException(strings[7], ex);
    }
    // Init and doFinal failures both surface as SafeException with the same message, wrapping the
    // original cause.
    byte[] serializedData = serialize();
    try
    {
      return cipher.doFinal(serializedData);
    }
    catch (GeneralSecurityException ex)
    {
      throw new SafeException(strings[7], ex);
    }
  }
  
  protected byte[] buildKeyBlock()
    throws SafeException, SafeException2
  {
    int modeSwitch = RsaKeyUtil.modeSwitch;
    Cipher cryptoCipher = null;
    try
    {
      cryptoCipher = Cipher.getInstance(strings[2]);
      // Uses the key pair the caller has already loaded; this method does not call loadKeyPair
      // itself.
      cryptoCipher.init(1, keyPair.getPrivate());
    }
    catch (GeneralSecurityException e)
    {
      throw new SafeException(strings[1], e);
    }
    byte[] encryptedKeyBytes = null;
    try
    {
      encryptedKeyBytes = cryptoCipher.doFinal(keyBytes);
    }
    catch (GeneralSecurityException e)
    {
      throw new SafeException(strings[1], e);
    }
    // encrypted key followed by the IV
    byte[] keyBlock = new byte[encryptedKeyBytes.length + iv.length];
    
    // Example: a 128-byte encrypted key and the 8-byte IV give a 136-byte block, with the key at
    // offsets 0 to 127 and the IV at 128 to 135; keyBlockIndex carries on from the first loop into
    // the second.
    int keyBlockIndex = 0;
    int i;
    for (i = 0; i < encryptedKeyBytes.length; i++)
    {
      keyBlock[keyBlockIndex] = encryptedKeyBytes[i];
      keyBlockIndex++;
      if (modeSwitch != 0) {
        return keyBlock;
      }
    }
    for (i = 0; i < iv.length; i++)
    {
      if (modeSwitch != 0) {
        return keyBlock;
      }
      keyBlock[keyBlockIndex] = iv[i];
      keyBlockIndex++;
    }
    return keyBlock;
  }
  
  public byte[] encryptPayload()
    throws SafeException, SafeException2
  {
    loadKeyPair();
    // initCiphers runs on every call, so each payload gets a new key and IV, and a key block built
    // earlier no longer matches it.
    initCiphers();
    byte[] encryptedData = null;
    try
    {
      encryptedData = aesCipher.doFinal(serialize());
    }
    catch (GeneralSecurityException e)
    {
      throw new SafeException(strings[1], e);
    }
    return encryptedData;
  }
  
  @Override
  public void write(OutputStream outputStream)
    throws IOException, SafeException, SafeException2
  {
    byte[] word = new byte[4];
    byte[] halfword = new byte[2];
    
    // The payload must be encrypted before the key block is built, because encryptPayload is what
    // generates keyBytes and iv.
    byte[] encryptedData = encryptPayload();
    byte[] keyBlockBytes = buildKeyBlock();
    try
    {
      // Layout: 32-bit marker, 32-bit word 65793 (RsaSignedStream writes 65792 here), 16-bit key
      // block length, key block, 16-bit payload length, payload.
      Util.writeUnsigned32(word, 0, 3974882809L);
      
      outputStream.write(word);
      
      Util.writeUnsigned32(word, 0, 65793L);
      
      outputStream.write(word);
      
      // Lengths are stored as unsigned 16-bit fields; a UtilException from these writers is
      // rethrown as SafeException, while an IOException from the stream passes straight out.
      Util.writeUnsigned16(halfword, 0, keyBlockBytes.length);
      
      outputStream.write(halfword);
      
      outputStream.write(keyBlockBytes);
      
      Util.writeUnsigned16(halfword, 0, encryptedData.length);
      
      outputStream.write(halfword);
      
      outputStream.write(encryptedData);
    }
    catch (UtilException e)
    {
      throw new SafeException(strings[0], e);
    }
  }
  
  protected void initCiphers()
    throws SafeException2
  {
    KeyGenerator keyGen = null;
    try
    {
      keyGen = KeyGenerator.getInstance(strings[4]);
    }
    catch (NoSuchAlgorithmException e)
    {
      // Every lookup or init failure in this method, whether algorithm, padding, key or IV, is
      // reported as SafeFailureException with the same message.
      throw new SafeFailureException(strings[6], e);
    }
    // The raw encoded key is kept so buildKeyBlock can encrypt it, and the same algorithm name
    // wraps it as a SecretKeySpec.
    keyBytes = keyGen.generateKey().getEncoded();
    SecretKeySpec cipherKey = new SecretKeySpec(keyBytes, strings[4]);
    try
    {
      aesCipher = Cipher.getInstance(strings[3]);
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new SafeFailureException(strings[6], e);
    }
    catch (NoSuchPaddingException e)
    {
      throw new SafeFailureException(strings[6], e);
    }
    // The IV is fixed at 8 bytes; if the transformation in strings[3] needs another length, init
    // below throws InvalidAlgorithmParameterException, reported as SafeFailureException.
    iv = new byte[8];
    SecureRandom rndm = null;
    try
    {
      rndm = SecureRandom.getInstance(strings[5]);
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new SafeFailureException(strings[6], e);
    }
    rndm.nextBytes(iv);
    

    IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
    try
    {
      aesCipher.init(1, cipherKey, ivParameterSpec);
    }
    catch (InvalidKeyException e)
    {
      throw new SafeFailureException(strings[6], e);
    }
    catch (InvalidAlgorithmParameterException e)
    {
      throw new SafeFailureException(strings[6], e);
    }
  }
  
  public static boolean traceEnabled;
  
  private static final String[] strings;
  
  // decodes the string table
  static
  {
    // Eight slots are filled in order 0 to 7, one per pass, with each character XORed with a key
    // picked by its position mod 5.
    String[] decoded = new String[8];
    int index = 0;
    String encoded = "";
    int step = -1;
    while (true)
    {
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int key;
        switch (pos % 5)
        {
        case 0: 
          key = 31; break;
        
        case 1: 
          key = 73; break;
        
        case 2: 
          key = 18; break;
        
        case 3: 
          key = 40; break;
        
        default: 
          key = 8; break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      String value = new String(chars).intern();
      
      // step walks -1 and then 0 to 6; each branch stores the current slot and moves to the next,
      // and case 6 publishes the table and ends the loop.
      switch (step)
      {
      case 0: 
        decoded[index] = value; index = 2; encoded = ""; step = 1; continue;
      case 1: 
        decoded[index] = value; index = 3; encoded = ""; step = 2; continue;
      case 2: 
        decoded[index] = value; index = 4; encoded = ""; step = 3; continue;
      case 3: 
        decoded[index] = value; index = 5; encoded = ""; step = 4; continue;
      case 4: 
        decoded[index] = value; index = 6; encoded = ""; step = 5; continue;
      case 5: 
        decoded[index] = value; index = 7; encoded = ""; step = 6; continue;
      case 6: 
        decoded[index] = value; strings = decoded; break;
      default: 
        decoded[index] = value; index = 1; encoded = ""; step = 0; continue;
      }
      break;
    }
  }
}
