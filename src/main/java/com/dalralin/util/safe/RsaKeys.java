/*
 * Converts RSA key material between Java key objects, base64 text framed by start and end marker
 * lines, and password-encrypted bytes, and loads such keys from files, a system property or
 * embedded strings. Each algorithm name, marker piece and error message comes from lookupStrings
 * through m(index), and every entry there is produced by unmask while the class initializes.
 * Parsing runs through decodeBetweenMarkers and then a KeyFactory; writing runs through getKeySpec
 * and then wrapWithMarkers. The static debugFlag steers branches in createCipher, toBlockSize and
 * readPrivateKey, and loadKeyPairFromProperty keeps its first result in a static cache.
 */
package com.dalralin.util.safe;

import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.RSAPrivateKeyStructure;

import java.util.Base64;

public class RsaKeys
{
   /**
    * Used as the "not found" threshold in decodeBetweenMarkers (indexOf returns -1, which is below
    * 0) and as the zero case in toBlockSize.
    */
   public static final int defaultKeySizeBits = 0;
   /**
    * Multiplier for pemLineBytes and the one input besides zero that toBlockSize accepts when
    * debugFlag is 0.
    */
   public static final int keyFlagZero = 1;
   
   /**
    * Evaluates to 16 because keyFlagZero is 1.
    */
   public static final int pemLineBytes = 16 * keyFlagZero;
   public static final int fingerprintSize = 20;
   /**
    * Key size that generateDefaultKeyPair passes to generateKeyPair.
    */
   public static final int rsaKeySizeBits = 2048;
   public static final int aesKeySizeBits = 64;
   public static final int ivSizeBytes = 32;
   public static final int blowfishKeySizeBits = 448;
   public static final int byteBits = 8;

   /**
    * Each of these constants runs unmask during class initialization, in textual order and before
    * lookupStrings is filled.
    */
   public static final String maskedText1 = unmask("");
   public static final String maskedText2 = unmask("");
   public static final String maskedText3 = unmask("");
   public static final String maskedText4 = unmask("");
   public static final String maskedText5 = unmask("");
   public static final String maskedText6 = unmask("");
   public static final String maskedText7 = unmask("");
   public static final String maskedText8 = unmask("");
   public static final String maskedText9 = unmask("");
   public static final String maskedText10 = unmask("");
   public static final String maskedText11 = unmask("");
   public static final String maskedText12 = unmask("");
   public static final String maskedText13 = unmask("");
   public static final String maskedText14 = unmask("");
   public static final String maskedText15 = unmask("");
   public static final String maskedText16 = unmask("");
   public static final String maskedText17 = unmask("");
   public static final String maskedText18 = unmask("");
   public static final String maskedText19 = unmask("");
   public static final String maskedText20 = unmask("");
   
   /**
    * Mutable and shared by all callers; 0 selects the default branch in createCipher, toBlockSize
    * and readPrivateKey, and any other value switches those methods to their alternate branches.
    */
   public static int debugFlag = 0;

   // Cached key pair
   private static KeyPair cachedKeyPair = null;
   /**
    * Used as the PBE salt by both encryptWithPassword and decryptWithPassword; the two must share
    * this salt and pbeIterations, or data encrypted by one will not decrypt in the other.
    */
   public static final byte[] saltBytes = new byte[] {};

   public final static int pbeIterations = 25; // 25 iterations

   /**
    * Plain array lookup with no bounds check; an index outside the table throws
    * ArrayIndexOutOfBoundsException, and the methods here use indices up to 89. It must only run
    * after class initialization, because lookupStrings is assigned last.
    */
   private static String m(int stringId) {
      return lookupStrings[stringId];
   }

   // Strings are stored XOR-masked and unmasked once when the class loads
   private static String unmask(String masked) {
      // Works on a copy from toCharArray, so the argument string is left unchanged. Because XOR is
      // its own inverse, running the same routine on plain text yields the masked form.
      char[] chars = masked.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int mask;
         // The mask cycles with period five by position: index 7 gives 7 % 5 = 2 and uses 69, and
         // index 10 restarts the cycle at 119.
         switch (index % 5) {
         case 0:
            mask = 119;
            break;
         case 1:
            mask = 24;
            break;
         case 2:
            mask = 69;
            break;
         case 3:
            mask = 56;
            break;
         default:
            mask = 69;
            break;
         }
         chars[index] = (char) (chars[index] ^ mask);
      }
      // Interning makes equal results share one String instance.
      return new String(chars).intern();
   }
   
   public static KeyPair generateKeyPair(int keySizeBits) throws SafeException {
      try {
         KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(m(72));
         try {
            // An unsupported size raises the unchecked InvalidParameterException, which is wrapped
            // together with the requested size so the caller can see which value was refused.
            keyPairGenerator.initialize(keySizeBits);
         }
         catch (InvalidParameterException uncomprehensible) {
            throw new SafeException(uncomprehensible,
                  m(71),
                  keySizeBits
            );
         }
         return keyPairGenerator.generateKeyPair();
      }
      catch (NoSuchAlgorithmException weak) {
         throw new SafeException(weak, m(73));
      }
   }

   public static KeyPair generateDefaultKeyPair() throws SafeException
   {
      return generateKeyPair(rsaKeySizeBits);
   }

   private static byte[] decodeBetweenMarkers(String object, String startMarker,
         String endMarker) throws SafeException
   {
      byte[] result;

      int startIndex = object.indexOf(startMarker);
      // indexOf returns -1 when the start marker is absent, which is below 0.
      if (startIndex < defaultKeySizeBits) {
         throw new SafeException(m(58)); 
      }

      // The search for the end marker starts after the start marker, so text that matches the end
      // marker earlier in the string is skipped.
      int startMarkerEnd = startIndex + startMarker.length() ;
      int endMarkerPosition = object.indexOf(endMarker, startMarkerEnd);

      // One test covers two cases: an end marker that is missing (-1) and one that sits right
      // after the start marker, leaving an empty body. For example, a start marker at index 0 with
      // length 5 gives startMarkerEnd 5, and an end marker found at 5 is refused.
      if (endMarkerPosition <= startMarkerEnd) {
         throw new SafeException(m(57)); 
      }

      String base64Encoded = object.substring(startMarkerEnd, endMarkerPosition);
      try {
         // The MIME decoder ignores line breaks and other characters outside the base64 alphabet,
         // so the newlines that wrapWithMarkers inserts do no harm. Text before the start marker
         // and after the end marker is never looked at.
         result = Base64.getMimeDecoder().decode(base64Encoded);
      }
      catch (IllegalArgumentException e)
      {
         throw new SafeException(e, m(56)); 
      }
      return result;
   }

   public static KeyPair readPkcs8KeyPair(String privateKeyPem)
         throws SafeException
   {
      PrivateKey privateKey;
      PublicKey publicKey;

      {
         StringBuffer sb1 = new StringBuffer();
         StringBuffer sb2 = new StringBuffer();
         // Each marker is assembled from three lookup entries concatenated in the order shown.
         sb1.append(m(14)).append(m(16)).append(m(10));
         sb2.append(m(13)).append(m(11)).append(m(9));
         byte[] base64Bytes = decodeBetweenMarkers(privateKeyPem,
               sb1.toString(),
               sb2.toString());
         // The decoded bytes are taken as a PKCS#8 DER private key.
         PKCS8EncodedKeySpec enc = new PKCS8EncodedKeySpec(base64Bytes);
         KeyFactory keyFactory;
         RSAPrivateCrtKeySpec privateKeySpec;
         try {
            keyFactory = KeyFactory.getInstance(m(12));
         }
         catch (NoSuchAlgorithmException weak) {
            throw new SafeException(weak, m(17));
         }

         try {
            privateKey = keyFactory.generatePrivate(enc);
            // The public key is rebuilt from the modulus and public exponent in the CRT spec. A
            // private key that cannot supply CRT parameters makes getKeySpec throw
            // InvalidKeySpecException, which is reported as m(15).
            privateKeySpec = keyFactory.getKeySpec(privateKey, RSAPrivateCrtKeySpec.class);
            publicKey =  keyFactory.generatePublic(new RSAPublicKeySpec(privateKeySpec.getModulus(), privateKeySpec.getPublicExponent()));
         }
         catch (InvalidKeySpecException e)
         {
            throw new SafeException(e, m(15));
         }
      }
      return new KeyPair(publicKey, privateKey);
   }

   public static PublicKey readPublicKey(String publicKey) throws SafeException
   {
      PublicKey key;
      StringBuffer sb1 = new StringBuffer();
      StringBuffer sb2 = new StringBuffer();
      sb1.append(m(85)).append(m(81)).append(m(82));
      sb2.append(m(83)).append(m(86)).append(m(84));
      byte[] base64Bytes = decodeBetweenMarkers(publicKey, sb1.toString(),
            sb2.toString());
      // The decoded bytes are taken as an X.509 SubjectPublicKeyInfo encoding.
      X509EncodedKeySpec enc = new X509EncodedKeySpec(base64Bytes);
      KeyFactory keyFactory;
      try {
         keyFactory = KeyFactory.getInstance(m(78));
      }
      catch (NoSuchAlgorithmException weak) {
         throw new SafeException(weak, m(79));
      }

      try {
         key = keyFactory.generatePublic(enc);
      } catch (InvalidKeySpecException e) {
         throw new SafeException(e, m(80));
      }
      return key;
   }

   public static String encodeBase64(byte[] data)
   {
      // Lines are 76 characters long and separated by a single newline, with no separator after
      // the last line. For example, 100 bytes give 136 base64 characters, split into a line of 76
      // and a line of 60.
      return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(data);
   }

   public static String wrapWithMarkers(byte[] data, String startMarker, String endMarker)
   {
      StringBuffer result = new StringBuffer();
      String base64 = encodeBase64(data);
      // Result layout is start marker, newline, base64 body, newline, end marker, with no trailing
      // newline. decodeBetweenMarkers can read it back when it is given the same two markers.
      result.append(startMarker).append("\n");
      result.append(base64);
      result.append("\n").append(endMarker);
      return result.toString();
   }

   public static String privateKeyToPem(PrivateKey key)
         throws SafeException
   {
      StringBuffer sb1 = new StringBuffer();
      StringBuffer sb2 = new StringBuffer();
      sb1.append(m(26)).append(m(23)).append(m(18));
      sb2.append(m(20)).append(m(21)).append(m(25));

      KeyFactory keyFactory;
      PKCS8EncodedKeySpec pkcs8KeySpec;

      try {
         keyFactory = KeyFactory.getInstance(m(24));
      }
      catch (NoSuchAlgorithmException weak) {
         throw new SafeException(weak, m(22));
      }
      try {
         // Requires a key the factory can export as PKCS#8; otherwise the InvalidKeySpecException
         // is wrapped as m(19).
         pkcs8KeySpec = keyFactory.getKeySpec(key, PKCS8EncodedKeySpec.class);
      }
      catch (InvalidKeySpecException e6) {
         throw new SafeException(e6, m(19));
      }
      return wrapWithMarkers(pkcs8KeySpec.getEncoded(), sb1.toString(), sb2.toString());
   }
   
   /**
    * Returns only the MIME base64 of the X.509 encoding, with no marker lines around it;
    * x509PublicKeyToPem produces the framed form.
    */
   public static String publicKeyToPem(PublicKey key) throws SafeException {
      byte[] bArray = getX509Encoded(key);
      return encodeBase64(bArray);
   }

   /**
    * Shared by publicKeyToPem and x509PublicKeyToPem, so both encode the same bytes.
    */
   public static byte[] getX509Encoded(PublicKey key) throws SafeException {
      KeyFactory keyFactory;
      X509EncodedKeySpec x509KeySpec;

      try {
         keyFactory = KeyFactory.getInstance(m(87));
      }
      catch (NoSuchAlgorithmException weak) {
         throw new SafeException(weak, m(89));
      }
      try {
         x509KeySpec = keyFactory.getKeySpec(key, X509EncodedKeySpec.class);
      }
      catch (InvalidKeySpecException e6) {
         throw new SafeException(e6, m(88));
      }

      return x509KeySpec.getEncoded();
   }

   public static String x509PublicKeyToPem(PublicKey key) throws SafeException {
      byte[] bArray = getX509Encoded(key);
      StringBuffer sb1 = new StringBuffer();
      StringBuffer sb2 = new StringBuffer();
      // Markers are built from lookup entries 6, 3, 8 and 4, 7, 5, which are separate from the
      // indices readPublicKey uses (85, 81, 82 and 83, 86, 84).
      sb1.append(m(6)).append(m(3)).append(m(8));
      sb2.append(m(4)).append(m(7)).append(m(5));
      return wrapWithMarkers(bArray, sb1.toString(), sb2.toString());
   }

   public static byte[] encryptWithPassword(String string, char[] password) throws SafeException {
      byte[] encByteArray; 
      // The salt and iteration count are passed with the cipher init and are not stored in the
      // output, so the decrypting side must supply the same values.
      PBEParameterSpec pbeParamSpec = new PBEParameterSpec(saltBytes,pbeIterations);
      try {
         PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
         SecretKeyFactory keyFac = SecretKeyFactory.getInstance(m(53));
         SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);
         Cipher cipher = Cipher.getInstance(m(52));

         cipher.init(Cipher.ENCRYPT_MODE,pbeKey, pbeParamSpec);
         // getBytes uses the platform default charset, and decryptWithPassword decodes with the
         // same default.
         encByteArray = cipher.doFinal(string.getBytes());
      }
      catch (GeneralSecurityException e2) { 
         throw new SafeException(e2, m(54)); 
      }
      return encByteArray;
   }
  
   public static String decryptWithPassword(byte[] data, char[] password) throws SafeException {
      byte[] decByteArray;
      Cipher pbeCipher;
      PBEParameterSpec pbeParamSpec = new PBEParameterSpec(saltBytes,pbeIterations);

      try {
         PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
         SecretKeyFactory keyFac = SecretKeyFactory.getInstance(m(75));
         SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);
         pbeCipher = Cipher.getInstance(m(76));

         // Failures while setting up the cipher are reported as m(74) with their cause attached.
         pbeCipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);
      }
      catch (GeneralSecurityException bad) { 
         throw new SafeException(bad, m(74));
      }
      String object;
      try {
         // A failure here, such as data that does not decrypt under this password, is reported as
         // m(77) without the original exception as its cause.
         decByteArray = pbeCipher.doFinal(data);
         object = new String(decByteArray);
      }
      catch (GeneralSecurityException bad) { 
         throw new SafeException(m(77)); 
      }
      return object;
   }
   
   public static byte[] encryptPrivateKey(PrivateKey key, char[] password)
         throws SafeException
   {
      // We encrypt the PEM formatted string
      String rsaKeyPem = privateKeyToPem(key);
      // The output of decryptWithPassword for these bytes is the PEM text that decryptKeyPair
      // parses.
      return encryptWithPassword(rsaKeyPem, password);
   }
 
   public static KeyPair decryptKeyPair(byte[] data, char[] password)
         throws SafeException
   {
      // Parse the decrypted PEM formatted string
      String object = decryptWithPassword(data, password);
      // The public half is rebuilt from the private key's CRT parameters inside readPkcs8KeyPair.
      return readPkcs8KeyPair(object);
   }

   public static KeyPair loadKeyPairFromProperty() throws SafeException
   {
      String keyPairFileString = null;
      File keyPairFile = null;
      InputStream inputStream = null;
      String object = null;
      byte[] buffer = null;

      // Once one load succeeds, later calls return the cached pair even if the property now names
      // another file. A failed load leaves the cache null, so the next call tries again.
      if (cachedKeyPair != null)
         return cachedKeyPair;
      keyPairFileString = System.getProperty(m(49));
      // A missing property stops the load before any file access.
      if (keyPairFileString == null)
         throw new SafeException(m(46), m(50));
      try {
         keyPairFile = new File(keyPairFileString);
      }
      catch (NullPointerException e) {
         throw new SafeException(e, m(47));
      }

      // Read byte array
      try {
         try {
            inputStream = new FileInputStream(keyPairFile);
         }
         catch (FileNotFoundException not) {
            throw new SafeException(not,
                  m(51),
                  keyPairFileString);
         }
         catch (SecurityException crap) {
            throw new SafeException(crap, m(48),
                  keyPairFileString);
         }
         try {
            // The buffer is sized from available(), and the whole file is read in one read call.
            buffer = new byte[inputStream.available()];  
            inputStream.read(buffer);
            object = new String(buffer);
         }
         catch (IOException io) {
            throw new SafeException(io, m(45),
                  keyPairFileString);
         }
      }
      finally {
         // The stream is closed on every path, including the exceptions thrown above.
         Util.closeStream(inputStream);
      }

      // The file contents must be the marker-framed PKCS#8 text that readPkcs8KeyPair accepts.
      cachedKeyPair = readPkcs8KeyPair(object);
      return cachedKeyPair;
   }

   public static EncryptedKeyPacket loadKeyedFile(KeyPair keys,
         String fileName) throws SafeException
   {
      File keyPairFile = null;
      InputStream inputStream = null;
      byte[] buffer = null;

      try {
         // new File throws NullPointerException for a null name, which is reported as m(33).
         keyPairFile = new File(fileName);
      }
      catch (NullPointerException e) {
         throw new SafeException(e, m(33));
      }

      // Read byte array
      try {
         try {
            inputStream = new FileInputStream(keyPairFile);
         }
         catch (FileNotFoundException not) {
            throw new SafeException(not,
                  m(32),
                  fileName);
         }
         catch (SecurityException crap) {
            throw new SafeException(crap, m(31),
                  fileName);
         }

         try {
            buffer = new byte[inputStream.available()];  
            inputStream.read(buffer);
         }
         catch (IOException io) {
            throw new SafeException(io, m(34),
                  fileName);
         }
      }
      finally {
         Util.closeStream(inputStream);
      }
      // The packet receives the private key together with the whole file, starting at offset 0 and
      // covering all bytes read; keys must be non-null.
      return new EncryptedKeyPacket(keys.getPrivate(), buffer,
            0, buffer.length);
   }

   public static Cipher createCipher(EncryptedKeyPacket packet, boolean mode)
         throws SafeException {
      int i = debugFlag;
      Cipher cipher;

      try {
         cipher = Cipher.getInstance(m(28));
         // The packet's salt serves as the IV and its secret key as the cipher key.
         IvParameterSpec ivSpec = new IvParameterSpec(packet.getSalt());
         SecretKey secretKey = packet.getSecretKey();
         // 1 encrypts, 2 decrypts
         int modeEnumerated = mode ? 1 : 0;
         // With debugFlag 0, true maps to Cipher.ENCRYPT_MODE (1) and false to Cipher.DECRYPT_MODE
         // (2); with any other flag value, false stays 0.
         if (i == 0) {
            modeEnumerated = mode ? 1 : 2;
         }
         cipher.init(modeEnumerated, secretKey, ivSpec);
      }
      catch (GeneralSecurityException e) {
         throw new SafeException(e, m(27));
      } 
      return cipher;
   }

   public static RSAPublicKeySpec getRsaPublicKeySpec(PublicKey publicKey)
         throws SafeException {
      RSAPublicKeySpec keySpec;
      KeyFactory keyFactory;

      try {
         keyFactory = KeyFactory.getInstance(m(60));
      }
      catch (NoSuchAlgorithmException weak) {
         throw new SafeException(weak, m(61));
      }
      try {
         // This is the inverse of generatePublicKey: the returned spec exposes the modulus and
         // public exponent, and passing it back rebuilds an equal key.
         keySpec = keyFactory.getKeySpec(publicKey, RSAPublicKeySpec.class);
      }
      catch (InvalidKeySpecException e1) {
         throw new SafeException(e1, m(59));
      }
      return keySpec;
   }

   public static PublicKey generatePublicKey(RSAPublicKeySpec keySpec) 
         throws SafeException {
      PublicKey key;
      KeyFactory keyFactory;

      try {
         keyFactory = KeyFactory.getInstance(m(0));
      }
      catch (NoSuchAlgorithmException weak) {
         throw new SafeException(weak, m(1));
      }
      try {
         key = keyFactory.generatePublic(keySpec);
      }
      catch (InvalidKeySpecException e2) {
         throw new SafeException(e2, m(2));
      }
      return key;
   }

   public static PublicKey generatePublicKeyFromValues(BigInteger modulus,
         long exponent) throws SafeException {
      // The exponent is widened to BigInteger, so a common value such as 65537 becomes
      // BigInteger.valueOf(65537).
      RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus,
            BigInteger.valueOf(exponent));

      return generatePublicKey(keySpec);
   }

   public static final int toBlockSize(int byteCount)
      throws InvalidArgumentException {
      int i = debugFlag;
      // Traced with debugFlag 0: byteCount 0 returns 0, byteCount 1 returns 1 * 8 = 8, and any
      // other value throws m(39). With a nonzero flag, the input is returned unchanged, for
      // example 5 returns 5.
      if ((i == 0) && (byteCount == defaultKeySizeBits)){
         return defaultKeySizeBits;
      }
      else if (i != 0) {
         return byteCount;
      }
      else if (byteCount == keyFlagZero) {
         return byteCount * byteBits;
      }
      throw new InvalidArgumentException(m(39));
   }

   public static PublicKey derivePublicKey(PrivateKey privateKey)
         throws SafeException {
      KeyFactory keyFactory;
      RSAPrivateCrtKeySpec privateKeySpec;
      PublicKey publicKey;
      try {
         keyFactory = KeyFactory.getInstance(m(64));
         // Works only for private keys that can be exported as a CRT spec; the public key uses
         // just the modulus and public exponent from it.
         privateKeySpec = keyFactory.getKeySpec(privateKey, RSAPrivateCrtKeySpec.class);
         publicKey =  keyFactory.generatePublic(new RSAPublicKeySpec(
               privateKeySpec.getModulus(), 
               privateKeySpec.getPublicExponent()));
      }
      catch (NoSuchAlgorithmException weak) {
         throw new SafeException(weak, m(63));
      }
      catch (InvalidKeySpecException ex) {
         throw new SafeException(ex, m(62));
      }
      return publicKey;
   }

   public static PrivateKey readPrivateKey(String privateKeyPem) throws SafeException {
      int i = debugFlag;
      // Dispatch is by prefix: with flag 0, text starting with m(40) is read as PKCS#8 and text
      // starting with m(41) as PKCS#1. A null argument throws NullPointerException from
      // startsWith.
      if ((i == 0) && privateKeyPem.startsWith(m(40))) {
         return readPkcs8KeyPair(privateKeyPem).getPrivate();
      }
      // with the flag set, only the first prefix is accepted and read as PKCS#1
      else if (privateKeyPem.startsWith(m((i == 0) ? 41 : 40))) {
         return readPkcs1PrivateKeyPem(privateKeyPem).getPrivate();
      }
      else {
         // Text matching neither prefix is refused here without any decoding.
         throw new SafeException(m(42));
      }
   }
   
   public static KeyPair readPkcs1PrivateKeyPem(String privateKeyPem)
         throws SafeException {
      PrivateKey privateKey = null;
      PublicKey publicKey = null;

      try
      {
         // PKCS#1 text uses its own markers, m(69) and m(70), separate from those of the PKCS#8
         // reader.
         byte[] base64Bytes = decodeBetweenMarkers(privateKeyPem,
               m(69),
               m(70));

         ASN1InputStream asnStream = new ASN1InputStream(new
               ByteArrayInputStream(base64Bytes));

         try {
            // The first ASN.1 object must be a sequence; any other type throws ClassCastException,
            // which is not caught here.
            RSAPrivateKeyStructure asnPrivKey = new RSAPrivateKeyStructure((ASN1Sequence) asnStream.readObject());
            // All eight PKCS#1 fields go into the CRT spec, so derivePublicKey can later obtain
            // the modulus and public exponent from the resulting key.
            RSAPrivateCrtKeySpec crtKeySpec = new RSAPrivateCrtKeySpec(
                     asnPrivKey.getModulus(),
                     asnPrivKey.getPublicExponent(),
                     asnPrivKey.getPrivateExponent(),
                     asnPrivKey.getPrime1(),
                     asnPrivKey.getPrime2(),
                     asnPrivKey.getExponent1(),
                     asnPrivKey.getExponent2(),
                     asnPrivKey.getCoefficient());

            KeyFactory keyFactory = KeyFactory.getInstance(m(68));
            privateKey = keyFactory.generatePrivate(crtKeySpec);
            publicKey =  derivePublicKey(privateKey);
         }
         finally {
            // Closed in the inner finally so the ASN.1 stream is released before the outer catch
            // blocks wrap any exception.
            asnStream.close();
         }
      }
      catch (IOException e) {
         String exceptionMessage = e.getMessage();
         if (exceptionMessage == null)
            exceptionMessage = "";
         // The wrapped exception keeps the IOException as its cause.
         throw new SafeException(e, m(66));
      } catch (InvalidKeySpecException e) {
         throw new SafeException(e, m(65));
      } catch (NoSuchAlgorithmException e) {
         throw new SafeException(e, m(67));
      }
      return new KeyPair(publicKey, privateKey);
   }
   
   public static PublicKey readPublicKeyResource(int length) {
      PublicKey masterPublicKey = null;
      try {
         // Zero selects embedded key text m(44), and any other value selects m(43).
         if (length == 0)
            masterPublicKey = readPublicKey(m(44));
         else
            masterPublicKey = readPublicKey(m(43));
      }
      catch (SafeException e) {
         // Errors are printed rather than thrown, so the caller gets null and must check for it.
         e.printStackTrace();
      }
      return masterPublicKey;
   }

   public static PublicKey readDefaultPublicKey() {
      PublicKey defaultPublicKey = null;
      try {
         // Like readPublicKeyResource, this returns null when the embedded text cannot be parsed.
         defaultPublicKey = readPublicKey(m(55));
      }
      catch (SafeException e) {
         e.printStackTrace();
      }
      return defaultPublicKey;
   }

   public static PublicKey readPublicKeyFile(String publicKeyFileName) throws SafeException {
      InputStream stream = null;
      File keyFile = null;
      PublicKey key = null;
      byte[] fileBytes = null;

      try {
         keyFile = new File(publicKeyFileName);
      }
      catch (NullPointerException e) {
         throw new SafeException(e, m(38));
      }
      try {
         try {
            stream = new FileInputStream(keyFile);
         }
         catch (FileNotFoundException e) {
            throw new SafeException(e, m(35), publicKeyFileName);
         }
         catch (SecurityException crap) {
            throw new SafeException(crap, m(36), publicKeyFileName);
         }
         try {
            fileBytes = new byte[stream.available()];
         
            stream.read(fileBytes, 0, fileBytes.length);
            // The file must contain the marker-framed X.509 text that readPublicKey expects; bare
            // base64 from publicKeyToPem has no markers.
            key = readPublicKey(new String(fileBytes));
         }
         catch (IOException e) {
            throw new SafeException(e, m(37), publicKeyFileName);
         }
      }
      finally {
         Util.closeStream(stream);
      }
      return key;
   }

   public static byte[] computeFingerprint(PublicKey key) throws SafeException {
      MessageDigest digester = null;
      try {
         digester = MessageDigest.getInstance(m(29));
      }
      catch (GeneralSecurityException gsx) { 
         throw new SafeException(gsx, m(30));
      }

      // Compute the fingerprint
      digester.reset();
      // The hash covers the key's default encoding, and its length depends on the digest algorithm
      // named by m(29).
      digester.update(key.getEncoded());
      return digester.digest();
   }

   public static boolean matchesFingerprint(PublicKey key,
         byte[] fingerprint) throws SafeException {
      // A null fingerprint gives false, because Arrays.equals with one null argument is false.
      return Arrays.equals(computeFingerprint(key), fingerprint);
   }
   
   /**
    * Assigned after every other static initializer, so no static initializer placed above this one
    * may call m(). Each entry is unmasked once during class initialization.
    */
   private static final String[] lookupStrings = {
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   unmask(""),
   };

}
