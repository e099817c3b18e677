/*
 * Writes a record whose body is the serialized data encrypted with the private key of the pair
 * from loadKeyPair, preceded by a fixed header. write calls signData first and only then emits the
 * marker, the 32-bit word 65792, the 16-bit body length and the body. computeLength caps the
 * length reported by the superclass.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.Util;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public class RsaSignedStream
  extends AbstractSafeFile
{
  public RsaSignedStream(UUID uuid, long time0, long comHandle, long fileTime2)
  {
    super(uuid, time0, comHandle, fileTime2);
  }
  
  @Override
  protected int computeLength()
    throws SafeException
  {
    // With modeSwitch zero a length above 256 is rejected: 256 passes, while 257 throws a
    // SafeException whose message includes the length and the numbers 2048 and 256.
    int length = super.computeLength();
    if (RsaKeyUtil.modeSwitch == 0 && length > 256) {
      throw new SafeException(new StringBuilder().append(strings[5]).append(length).append(strings[6]).append("").append(2048).append(strings[3]).append("").append(256).append(strings[4]).toString());
    }
    return length;
  }
  
  public byte[] signData()
    throws SafeException, SafeException2
  {
    loadKeyPair();
    
    Cipher cipher = null;
    try
    {
      cipher = Cipher.getInstance(strings[1]);
      // Mode 1 is Cipher.ENCRYPT_MODE, applied with the private key; the transformation name comes
      // from strings[1].
      cipher.init(1, keyPair.getPrivate());
    }
    catch (GeneralSecurityException ex)
    {
      throw new SafeException(strings[0], ex);
    }
    // Init and doFinal failures both become SafeException with strings[0], wrapping the cause.
    byte[] serializedData = serialize();
    try
    {
      return cipher.doFinal(serializedData);
    }
    catch (GeneralSecurityException ex)
    {
      throw new SafeException(strings[0], ex);
    }
  }
  
  @Override
  public void write(OutputStream out)
    throws IOException, SafeException, SafeException2
  {
    byte[] word = new byte[4];
    byte[] halfword = new byte[2];
    
    byte[] serializedData = signData();
    try
    {
      // Same 32-bit marker as HybridEncryptedStream; the next word, 65792, differs from the 65793
      // that class writes.
      Util.writeUnsigned32(word, 0, 3974882809L);
      
      out.write(word);
      
      Util.writeUnsigned32(word, 0, 65792L);
      
      out.write(word);
      
      Util.writeUnsigned16(halfword, 0, serializedData.length);
      
      out.write(halfword);
    }
    catch (UtilException ex)
    {
      throw new SafeException(strings[2], ex);
    }
    // The body write sits outside the try because only the Util writers throw UtilException; an
    // IOException here propagates unchanged.
    out.write(serializedData);
  }
  
  public static boolean verbose;
  
  private static final String[] strings;
  
  // decodes the string table
  static
  {
    // Seven slots are filled in order 0 to 6, one per pass, with each character XORed with a key
    // picked by its position mod 5; strings is assigned after the last pass.
    String[] decoded = new String[7];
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
          key = 87; break;
        
        case 1: 
          key = 116; break;
        
        case 2: 
          key = 7; break;
        
        case 3: 
          key = 104; break;
        
        default: 
          key = 14; break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      String value = new String(chars).intern();
      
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
        decoded[index] = value; strings = decoded; break;
      default: 
        decoded[index] = value; index = 1; encoded = ""; step = 0; continue;
      }
      break;
    }
  }
}
