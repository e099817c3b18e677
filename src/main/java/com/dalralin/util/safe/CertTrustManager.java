/*
 * Implements X509TrustManager by sending both client and server chains to checkChain, each with
 * its own flag mask given at construction. Only the first certificate of a chain is examined, and
 * a rejected chain raises a CertificateException carrying a message decoded once at class load.
 */
package com.dalralin.util.safe;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class CertTrustManager
  implements X509TrustManager
{
  /**
   * These values match the bits checkChain tests; bit 2 asks for a check of the leaf certificate
   * against stored keys.
   */
  public static final int TRUST_NONE = 0;
  public static final int TRUST_CHAIN = 2;
  public static final int TRUST_HOSTNAME = 4;
  public static boolean strictMode;
  
  protected int clientFlags = 0;
  protected int serverFlags = 0;
  
  public CertTrustManager(int clientFlags, int serverFlags)
  {
    this.clientFlags = clientFlags;
    this.serverFlags = serverFlags;
  }
  
  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    checkChain(chain, clientFlags);
  }
  
  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    checkChain(chain, serverFlags);
  }
  
  public void checkChain(X509Certificate[] chain, int flags)
    throws CertificateException
  {
    int modeSwitch = RsaKeyUtil.modeSwitch;
    // chain[0] is read before any flag test, so a null or empty chain fails with a runtime
    // exception instead of a CertificateException.
    X509Certificate cert = chain[0];
    
    if (modeSwitch == 0)
    {
      // flags of zero accept any certificate
      if (flags == 0) {
        return;
      }
      // With bit 2 set, the chain passes only when verifyWithStoredKeys accepts the leaf; any
      // other nonzero mask, and any nonzero modeSwitch, falls through to the throw below.
      if (FlagUtil.hasFlag(flags, 2))
      {
        if (CertificateVerifier.verifyWithStoredKeys(cert)) {
          return;
        }
        FlagUtil.hasFlag(flags, 4);
      }
      else 
      {
        FlagUtil.hasFlag(flags, 4);
      }
    }
    throw new CertificateException(strings);
  }
  
  @Override
  public X509Certificate[] getAcceptedIssuers()
  {
    // An empty array advertises no accepted issuers to the peer.
    return new X509Certificate[0];
  }
  
  private static final String strings;
  
  // decodes the rejection message
  static
  {
    char[] chars = "".toCharArray();
    // Each character is XORed with a key chosen by its position mod 5.
    for (int pos = 0; pos < chars.length; pos++)
    {
      int key;
      switch (pos % 5)
      {
      case 0: 
        key = 2; break;
      
      case 1: 
        key = 20; break;
      
      case 2: 
        key = 122; break;
      
      case 3: 
        key = 63; break;
      
      default: 
        key = 86; break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
    }
    strings = new String(chars).intern();
  }
}
