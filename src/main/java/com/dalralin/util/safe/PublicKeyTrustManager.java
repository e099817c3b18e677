/*
 * Narrows CertificateTrustManager so that server chains are checked against one fixed public key
 * instead of the mode flags, while client chains still follow the inherited mode logic. The server
 * mode passed to the superclass is zero, and it is never consulted because checkServerTrusted is
 * overridden here.
 */
package com.dalralin.util.safe;

import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class PublicKeyTrustManager extends CertificateTrustManager {
   PublicKey publicKey;
   public static boolean verifyEnabled;
   private static final String certMismatchMessage;

   static {
      // The message key is decoded with a repeating five-value XOR key.
      char[] chars;
      int length = (chars = "".toCharArray()).length;

      for(int index = 0; length > index; ++index) {
         char c = chars[index];
         byte key;
         switch(index % 5) {
         case 0:
            key = 98;
            break;
         case 1:
            key = 39;
            break;
         case 2:
            key = 19;
            break;
         case 3:
            key = 80;
            break;
         default:
            key = 39;
         }

         chars[index] = (char)(c ^ key);
      }

      certMismatchMessage = (new String(chars)).intern();
   }

   public PublicKeyTrustManager(int clientMode, PublicKey publicKey) {
      super(clientMode, 0);
      this.publicKey = publicKey;
   }

   @Override
   public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
      // Only the leaf certificate is checked; a null or empty chain throws before any
      // verification.
      X509Certificate certificate = certificates[0];
      if (!TrustedKeyStore.verifySignature(certificate, this.publicKey)) {
         throw new CertificateException(certMismatchMessage);
      }
   }
}
