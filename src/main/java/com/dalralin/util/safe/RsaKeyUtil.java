/*
 * Converts RSA key material between in-memory keys, PEM-style text and password-encrypted bytes,
 * and builds symmetric ciphers and digest fingerprints around those keys. Every algorithm name,
 * PEM marker part and error message comes from static string constants that the static initializer
 * fills through decode, so class initialization sets them all before any method runs.
 * extractPemBody cuts a Base64 body out from between a begin and an end marker and decodes it, and
 * wrapPem writes the reverse; the PKCS#8, X.509 and PKCS#1 readers and writers build on that pair.
 * Password protection stacks the layers: encryptPrivateKey turns a key into PEM text and then
 * encrypts it, and decryptKeyPair decrypts and then parses. Mutable static state, the
 * defaultKeyPair cache and modeSwitch, is shared by all callers and changes how
 * loadDefaultKeyPair, createCipher, convertMode and decodePrivateKey behave.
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

 public class RsaKeyUtil
 {
 
   /**
    * Indexed table of messages and built-in PEM texts; each call site picks a fixed index, so
    * reordering the entries changes which message or key every later call gets.
    */
   private static final String[] rsaSTRINGS;
   
   /**
    * loadPublicKey treats FLAG_NONE as one choice and any other value, FLAG_SET included, as the
    * other; loadCipherKeyFile passes FLAG_NONE to SecureHeader.
    */
   public static final int FLAG_NONE = 0;
   public static final int FLAG_SET = 1;
   
   public static final int IV_LENGTH = 16;
 
   public static final int SHA1_DIGEST_LENGTH =  20;
   /**
    * Modulus size in bits used by the no-argument generateKeyPair.
    */
   public static final int RSA_KEY_SIZE = 1024;  
   public static final int SALT_BITS = 64;
   
   public static final int AES256_KEY_LENGTH = 32;
   public static final int BLOWFISH_MAX_KEY_BITS = 448;  
   public static final int BYTE_BITS = 8;
   
   public static final String auxString1;
   public static final String auxString2;
   /**
    * Name of the system property whose value is the path loadDefaultKeyPair reads.
    */
   public static final String keyFileProperty;
   public static final String pbeAlgorithm;
   public static final String auxString3;
   public static final String auxString4;
   public static final String keyAlgorithm;
   public static final String digestAlgorithm;
   public static final String auxString5;
   public static final String cipherTransform;
   public static final String publicKeyLabel;
   public static final String privateKeyLabel;
   public static final String auxString6;
   public static final String auxString7;
   public static final String auxString8;
   /**
    * Markers are assembled as beginPrefix + label + wrapperSuffix and endPrefix + label +
    * wrapperSuffix, so one label (privateKeyLabel or publicKeyLabel) yields a matching begin and
    * end pair.
    */
   public static final String beginPrefix;
   public static final String wrapperSuffix;
   public static final String endPrefix;
   /**
    * Whole begin and end markers for the form decodePkcs1KeyPair reads; unlike the PKCS#8 and
    * public-key markers they are not assembled from parts.
    */
   public static final String rsaPrivateBegin;
   public static final String rsaPrivateEnd;

   /**
    * Filled by the first successful loadDefaultKeyPair and returned on every later call, so a
    * later change to the property or the file has no effect.
    */
   private static KeyPair defaultKeyPair = null;
 
   /**
    * encryptWithPassword and decryptToString both build their parameters from this count and salt,
    * so bytes encrypted by one decrypt with the other only while both stay unchanged.
    */
   public final static int pbeIterationCount = 25;
   public final static byte[] pbeSalt = new byte[] {};

   static {
     // Each constant is decoded independently of the others, so the order of these assignments
     // does not matter.
     auxString1 = decode("");
     keyFileProperty = decode("");
     auxString4 = decode("");
     keyAlgorithm = decode("");
     auxString2 = decode("");
     pbeAlgorithm = decode("");
     auxString5 = decode("");
     rsaPrivateEnd = decode("");
     digestAlgorithm = decode("");
     cipherTransform = decode("");
     auxString3 = decode("");
     auxString8 = decode("");
     wrapperSuffix = decode("");
     auxString7 = decode("");
     rsaPrivateBegin = decode("");
     beginPrefix = decode("");
     privateKeyLabel = decode("");
     endPrefix = decode("");
     auxString6 = decode("");
     publicKeyLabel = decode("");

     // 27 entries, indices 0 to 26, and every index is referenced somewhere in this class.
     rsaSTRINGS = new String[] {
       decode(""), decode(""), decode(""), decode(""), decode(""),
       decode(""), decode(""), decode(""), decode(""), decode(""),
       decode(""), decode(""), decode(""), decode(""), decode(""),
       decode(""), decode(""), decode(""), decode(""), decode(""),
       decode(""), decode(""), decode(""), decode(""), decode(""),
       decode(""), decode("")
     };
   }

   // Removes the repeating XOR mask from a stored string constant.
   private static String decode(String encoded) {
     char[] chars = encoded.toCharArray();
     for (int i = 0; i < chars.length; i++) {
       int mask;
       // The mask cycles with period five over character position, so index 7 takes the same mask
       // as index 2 (7 % 5 = 2); XOR with the same value is its own inverse, so running decode
       // twice gives back the input.
       switch (i % 5) {
         case 0:
           mask = 40;
           break;
         case 1:
           mask = 61;
           break;
         case 2:
           mask = 65;
           break;
         case 3:
           mask = 16;
           break;
         default:
           mask = 45;
           break;
       }
       chars[i] = (char) (chars[i] ^ mask);
     }
     // Interning returns the pooled instance, so equal constants share one String object.
     return new String(chars).intern();
   }
     
   /**
    * Creates a fresh pair of the given size in bits; an unavailable algorithm and a size the
    * provider rejects become SafeException2 with different messages, and the second one also
    * carries the size.
    */
   public static KeyPair generateKeyPair(int size) throws SafeException2 {
     
 
     KeyPairGenerator kpGen = null;     
 
     try {
       kpGen = KeyPairGenerator.getInstance(keyAlgorithm);
     } catch (NoSuchAlgorithmException e) {
       throw new SafeException2(e, rsaSTRINGS[0]);
     }
 
     try {
       kpGen.initialize(size);
     }
     catch (InvalidParameterException e) {
       throw new SafeException2(e, rsaSTRINGS[1], Integer.valueOf(size));
     }
     return kpGen.generateKeyPair();
 
   }
 
   /**
    * Uses RSA_KEY_SIZE, 1024 bits.
    */
   public static KeyPair generateKeyPair() throws SafeException2 {
     return generateKeyPair(RSA_KEY_SIZE);
   }
 
   /**
    * Returns the decoded text between the first beginWrapper and the first endWrapper after it.
    * The MIME decoder skips line breaks, so wrapped bodies decode. Example: input "B" + "QUJD" +
    * "E" with markers B and E gives bi 1 and ei 5, and the body decodes to the bytes of "ABC".
    */
   private static byte[] extractPemBody(String in, String beginWrapper,
       String endWrapper) throws SafeException2 {
 
 
     
     byte[] binKey;
 
     int bi = in.indexOf(beginWrapper);
     if (bi >= 0) {
       bi += beginWrapper.length();
     } else {
       throw new SafeException2(rsaSTRINGS[24]);
     }
 
     // The search starts after the begin marker, so an end marker placed earlier in the text is
     // ignored.
     int ei = in.indexOf(endWrapper, bi);
     // Rejects both a missing end marker (ei is -1) and one right after the begin marker, which
     // would leave an empty body.
     if (ei <= bi) {
       throw new SafeException2(rsaSTRINGS[23]);
 
     }
 
     try {
       binKey = Base64.getMimeDecoder().decode(in.substring(bi, ei));
     } catch (IllegalArgumentException e) {
       throw new SafeException2(e, rsaSTRINGS[22]);
     }
 
     return binKey;
   }
 
   /**
    * Parses private-key PEM text holding a PKCS#8 body and rebuilds the public half from the
    * private key itself, so the input needs no public key.
    */
   public static KeyPair decodePkcs8KeyPair(String in)  throws SafeException2 {
     KeyFactory kf = null;     
     PrivateKey priv = null;
     PublicKey pub = null;
 
     StringBuffer beginWrapper = new StringBuffer();
     StringBuffer endWrapper = new StringBuffer();
 
     beginWrapper.append(beginPrefix).append(privateKeyLabel).append(wrapperSuffix);
     endWrapper.append(endPrefix).append(privateKeyLabel).append(wrapperSuffix);
 
     byte[] binKey = extractPemBody(in, beginWrapper.toString(),
 	endWrapper.toString());
     PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(binKey);
     try {
       kf = KeyFactory.getInstance(keyAlgorithm);
     } catch (NoSuchAlgorithmException e) {
       throw new SafeException2(e, rsaSTRINGS[2]);
 
     }
     try {
       priv = kf.generatePrivate(keySpec);
       // Converting to RSAPrivateCrtKeySpec needs a key that carries CRT fields; one without them
       // fails here and is reported with the same message as a bad encoding, and the modulus and
       // public exponent it yields become the public key.
       RSAPrivateCrtKeySpec rpcKey = kf.getKeySpec(priv,
 	  RSAPrivateCrtKeySpec.class);
       RSAPublicKeySpec rpkSpec = new RSAPublicKeySpec(rpcKey.getModulus(),
 	  rpcKey.getPublicExponent());
       pub = kf.generatePublic(rpkSpec);
     } catch (InvalidKeySpecException e) {
       throw new SafeException2(e, rsaSTRINGS[19]);
     }
 
     return new KeyPair(pub, priv);
   }
 
 
   /**
    * Parses public-key PEM text whose body is an X.509 encoding of the key.
    */
   public static PublicKey decodePublicKeyPem(String in) throws SafeException2 {
 
     KeyFactory kf = null;     
 
     StringBuffer beginWrapper = new StringBuffer();
     StringBuffer endWrapper = new StringBuffer();
 
     beginWrapper.append(beginPrefix).append(publicKeyLabel).append(wrapperSuffix);
     endWrapper.append(endPrefix).append(publicKeyLabel).append(wrapperSuffix);
 
     byte[] binKey = extractPemBody(in, beginWrapper.toString(),
 	endWrapper.toString());
 
     X509EncodedKeySpec keySpec = new X509EncodedKeySpec(binKey);
     try {
       kf = KeyFactory.getInstance(keyAlgorithm);
     } catch (NoSuchAlgorithmException e) {
       throw new SafeException2(e, rsaSTRINGS[2]);
     }
     try {
       return kf.generatePublic(keySpec);    
     } catch (InvalidKeySpecException e) {
       throw new SafeException2(e, rsaSTRINGS[3]); 
     }   
 
   }
 
   /**
    * MIME encoding splits the output into 76-character lines joined by one newline, with none
    * after the last line. Example: 100 bytes give 136 characters, that is a line of 76 and a line
    * of 60.
    */
   public static String encodeBase64(byte[] bytes) {
     return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(bytes);
   }
 
   /**
    * Output is begin marker, newline, body, newline, end marker, with no trailing newline;
    * extractPemBody reads it back because the MIME decoder skips the newlines around the body.
    */
   public static String wrapPem(byte[] bytes, String beginWrapper,
       String endWrapper) {
     StringBuffer pem = new StringBuffer();
     String binEncoded = encodeBase64(bytes);
     pem.append(beginWrapper).append("\n");
     pem.append(binEncoded);
     pem.append("\n").append(endWrapper);
     return pem.toString();
   }
 
   /**
    * Writes the key's PKCS#8 encoding between private-key markers, the form decodePkcs8KeyPair
    * reads; both failure paths share one message.
    */
   public static String encodePrivateKeyPem(PrivateKey privateKey) throws SafeException2 {     
 
       StringBuffer beginWrapper = new StringBuffer();
       StringBuffer endWrapper = new StringBuffer();
   
       beginWrapper.append(beginPrefix).append(privateKeyLabel).append(wrapperSuffix);
       endWrapper.append(endPrefix).append(privateKeyLabel).append(wrapperSuffix);
       KeyFactory kf = null;
       try {
         kf = KeyFactory.getInstance(keyAlgorithm);
       } catch (NoSuchAlgorithmException e) {
         throw new SafeException2(e, rsaSTRINGS[5]);
       }
       PKCS8EncodedKeySpec keySpec;
       try {
         keySpec = kf.getKeySpec(privateKey, PKCS8EncodedKeySpec.class);
   
       } catch (InvalidKeySpecException e) {
         throw new SafeException2(e, rsaSTRINGS[5]);
       }
   
       return wrapPem(keySpec.getEncoded(), beginWrapper.toString(), endWrapper
           .toString());
     }
 
   public static String encodePublicKeyBase64(PublicKey publicKey) throws SafeException2     
   {   
     return encodeBase64(getPublicKeyEncoded(publicKey));     
   }
   
   /**
    * Takes the X.509 encoding through the key factory rather than from the key, so a key the
    * factory cannot convert fails with SafeException2.
    */
   public static byte[] getPublicKeyEncoded(PublicKey publicKey) throws SafeException2     
   {    
     KeyFactory kf = null;
     try {
       kf = KeyFactory.getInstance(keyAlgorithm);
     } catch (NoSuchAlgorithmException e) {
       throw new SafeException2(e, rsaSTRINGS[5]);
     }
     
     X509EncodedKeySpec keySpec;
     try {
       keySpec = kf.getKeySpec(publicKey, X509EncodedKeySpec.class);     
       
     } catch (InvalidKeySpecException e) {
       throw new SafeException2(e, rsaSTRINGS[5]);
     }      
     
     return keySpec.getEncoded();     
   }
   
   /**
    * Produces the text that decodePublicKeyPem accepts.
    */
   public static String encodePublicKeyPem(PublicKey publicKey) throws SafeException2 {    
 
     StringBuffer beginWrapper = new StringBuffer();
     StringBuffer endWrapper = new StringBuffer();
 
     beginWrapper.append(beginPrefix).append(publicKeyLabel).append(wrapperSuffix);
     endWrapper.append(endPrefix).append(publicKeyLabel).append(wrapperSuffix);
     
 
     return wrapPem(getPublicKeyEncoded(publicKey), beginWrapper.toString(),
 	endWrapper.toString()); 
 
   }
 
   /**
    * Derives a secret key from the password with pbeAlgorithm and encrypts the text's bytes in the
    * platform default charset; decryptToString must run with the same salt, count and charset to
    * reverse it.
    */
   public static byte[] encryptWithPassword(String plainText,
       char[] password) throws SafeException2 {
 
     PBEParameterSpec pbeParamSpec;
     PBEKeySpec pbeKeySpec;
     SecretKey pbeKey;
     Cipher pbeCipher;
     byte[] cipherText;
 
     pbeParamSpec = new PBEParameterSpec(pbeSalt, pbeIterationCount);
     try {
       pbeKeySpec = new PBEKeySpec(password);
       pbeKey = SecretKeyFactory.getInstance(pbeAlgorithm).generateSecret(
 	  pbeKeySpec);
       pbeCipher = Cipher.getInstance(pbeAlgorithm);
       pbeCipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);
       cipherText = pbeCipher.doFinal(plainText.getBytes());
     } catch (GeneralSecurityException e) {
       throw new SafeException2(e, rsaSTRINGS[20]);
     }
 
     return cipherText;
   }
 
   /**
    * Setup failures and a failing doFinal get different messages, and the doFinal one is thrown
    * without the underlying exception attached.
    */
   public static String decryptToString(byte[] cipherText,
       char[] password) throws SafeException2 {
 
     PBEParameterSpec pbeParamSpec;
     PBEKeySpec pbeKeySpec;
     SecretKey pbeKey;
     Cipher pbeCipher;
 
     pbeParamSpec = new PBEParameterSpec(pbeSalt, pbeIterationCount);
     try {
       pbeKeySpec = new PBEKeySpec(password);
       pbeKey = SecretKeyFactory.getInstance(pbeAlgorithm).generateSecret(
 	  pbeKeySpec);
       pbeCipher = Cipher.getInstance(pbeAlgorithm);
       pbeCipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);
     } catch (GeneralSecurityException e) {
       throw new SafeException2(e, rsaSTRINGS[11]);
     }
     String clearText;
     try {
       clearText = new String(pbeCipher.doFinal(cipherText));
     } catch (GeneralSecurityException e) {
       throw new SafeException2(rsaSTRINGS[12]);
     }
 
     return clearText;
   }
 
   /**
    * Encrypts the PEM text rather than raw key bytes, which is why decryptKeyPair parses PEM after
    * decrypting.
    */
   public static byte[] encryptPrivateKey(PrivateKey privateKey,
       char[] password) throws SafeException2 {
     String pem = encodePrivateKeyPem(privateKey);
     return encryptWithPassword(pem, password);
   }
 
   /**
    * Reverses encryptPrivateKey and returns the whole pair, because the public key is rebuilt from
    * the decrypted private key.
    */
   public static KeyPair decryptKeyPair(byte[] cipherText, char[] password)
       throws SafeException2 {
 
     String pem = decryptToString(cipherText, password);
     KeyPair kp = decodePkcs8KeyPair(pem);
 
     return kp;
   }
 
   /**
    * Reads the PKCS#8 PEM file named by the keyFileProperty system property once and caches the
    * pair; once the cache is set, calls return it without touching the file.
    */
   public static KeyPair loadDefaultKeyPair() throws SafeException2 {
     File cpf = null;
     FileInputStream fit = null;
     byte[] binIn = null;
     String txtIn = null;
 
     if (defaultKeyPair != null)
       return defaultKeyPair;
 
     String fileName = System.getProperty(keyFileProperty);
     // A missing property fails before any file access, and the message carries the property name.
     if (fileName == null)
       throw new SafeException2(rsaSTRINGS[14], keyFileProperty);
     try {
       cpf = new File(fileName);
     } catch (NullPointerException e) {
       throw new SafeException2(e, rsaSTRINGS[10]);
     }
 
     try {
       try {
 	fit = new FileInputStream(cpf);
       } catch (FileNotFoundException e) {
 	throw new SafeException2(e, rsaSTRINGS[8], fileName);
       } catch (SecurityException e) {
 	throw new SafeException2(e, rsaSTRINGS[8], fileName);
       }
       try {
 	binIn = new byte[fit.available()]; 
 	fit.read(binIn);
 	txtIn = new String(binIn);
       } catch (IOException e) {
 	throw new SafeException2(e, rsaSTRINGS[13], fileName);
       }
   
       // The cache is set only after a successful decode, so a failed load is tried again on the
       // next call.
       defaultKeyPair = decodePkcs8KeyPair(txtIn);
     }
     finally {
       // Runs on every exit, including exceptions thrown after the stream opened.
       Util.closeStream(fit);
     }
   
     return defaultKeyPair;    
   }
 
   /**
    * Reads the whole file as raw bytes and passes them, with the pair's private key, FLAG_NONE and
    * the byte count, to SecureHeader; the public key is not used.
    */
   public static SecureHeader loadCipherKeyFile(KeyPair keyPair, String fileName) throws SafeException2 {
     File cpf = null;
     FileInputStream fit = null;
     byte[] binIn = null;
     
     try {
       cpf = new File(fileName);
       } catch (NullPointerException e) {
         throw new SafeException2(e, rsaSTRINGS[10]);
       }
   
       try {
         try {
           fit = new FileInputStream(cpf);
         } catch (FileNotFoundException e) {
           throw new SafeException2(e, rsaSTRINGS[8], fileName);
         } catch (SecurityException e) {
           throw new SafeException2(e, rsaSTRINGS[8], fileName);
         }
         
         try {
           binIn = new byte[fit.available()]; 
           fit.read(binIn);          
         } catch (IOException e) {
           throw new SafeException2(e, rsaSTRINGS[9], fileName);
         }
       }
       finally {
  	Util.closeStream(fit); 
       }
       return new SecureHeader(keyPair.getPrivate(), binIn, FLAG_NONE, binIn.length);
   }
 
   // Zero selects the standard cipher modes.
   public static int modeSwitch = 0;   
   public static int flags;
   public static int twist;
   
   /**
    * Builds a cipher from cipherTransform keyed by the header's secret key, with its salt as the
    * IV. With modeSwitch at zero the standard ENCRYPT_MODE or DECRYPT_MODE is passed; otherwise
    * the literal 1 or 0 is passed.
    */
   public static Cipher createCipher(SecureHeader hdr, boolean encrypt) throws SafeException2 {   
     
     final int cipherMode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;    
    
     try {
       Cipher cipher = Cipher.getInstance(cipherTransform);
       cipher.init((modeSwitch != 0) ? (encrypt ? 1 : 0) : cipherMode, 
           hdr.getSecretKey(), new IvParameterSpec(hdr.getSalt()));
 
       return cipher;
     } catch (GeneralSecurityException e) {
       throw new SafeException2(e, rsaSTRINGS[15]);
     }
   }
   
   /**
    * Exposes the modulus and public exponent; generatePublicKey(RSAPublicKeySpec) turns such a
    * spec back into a key.
    */
   public static RSAPublicKeySpec getPublicKeySpec(PublicKey publicKey) throws SafeException2 {
     KeyFactory kf = null;
     try {
       kf = KeyFactory.getInstance(keyAlgorithm);
     } catch (NoSuchAlgorithmException e) {
       throw new SafeException2(e, rsaSTRINGS[2]);
     }
     
     RSAPublicKeySpec keySpec;
     try {
       keySpec = kf.getKeySpec(publicKey, RSAPublicKeySpec.class);
     } catch (InvalidKeySpecException e) {
       throw new SafeException2(e, rsaSTRINGS[17]);
     }

     return keySpec;
   }
   
   public static PublicKey generatePublicKey(RSAPublicKeySpec keySpec) throws
     SafeException2 {       
   
       KeyFactory kf = null;
       try {
         kf = KeyFactory.getInstance(keyAlgorithm);
       } catch (NoSuchAlgorithmException e) {
         throw new SafeException2(e, rsaSTRINGS[2]);
       }
   
       PublicKey publicKey = null;
       
       try {
         publicKey = kf.generatePublic(keySpec);
       } catch (InvalidKeySpecException e) {
         throw new SafeException2(e, rsaSTRINGS[17]);
       }
           
       return publicKey;      
     }
   
   /**
    * Example: a modulus n with exponent 65537 becomes the spec (n, 65537), which the spec overload
    * turns into a key with the same error handling.
    */
   public static PublicKey generatePublicKey(BigInteger modulus, long exponent) throws
     SafeException2 {
   
       RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus,
           BigInteger.valueOf(exponent));    
   
       return generatePublicKey(keySpec);
     }      
     
   /**
    * With modeSwitch at zero, mode 0 stays 0, mode 1 becomes 8 and any other mode is rejected;
    * with modeSwitch nonzero any mode comes back unchanged. Example: modeSwitch 0 and mode 1
    * return 8; modeSwitch 2 and mode 5 return 5.
    */
   public final static int convertMode(int mode) 
       throws InvalidArgumentException {
       
       if (modeSwitch == 0 && mode == 0)
         return 0;
       
       if (modeSwitch == 0) {
         if (mode != 1)
           throw new InvalidArgumentException(rsaSTRINGS[18]);
         else
           mode = 8;
       }
       
       return mode;
       
     }      
   
   /**
    * Builds the public key from the modulus and public exponent in the private key's CRT fields,
    * so it needs a key that converts to RSAPrivateCrtKeySpec; both failure paths share one
    * message.
    */
   public static PublicKey derivePublicKey(PrivateKey privateKey) throws SafeException2 {
     
     PublicKey pub = null;
  
     KeyFactory kf = null;     
 
     try {
       kf = KeyFactory.getInstance(keyAlgorithm);
     }
     catch (NoSuchAlgorithmException e) {      
       throw new SafeException2(e, rsaSTRINGS[4]);
     }
     
     try {    
       RSAPrivateCrtKeySpec rpcKey = kf.getKeySpec(privateKey,
           RSAPrivateCrtKeySpec.class);
       
       RSAPublicKeySpec rpkSpec = new RSAPublicKeySpec(rpcKey.getModulus(),
         rpcKey.getPublicExponent());
       pub = kf.generatePublic(rpkSpec);
     } catch (InvalidKeySpecException e) {
       throw new SafeException2(e, rsaSTRINGS[4]);
     }
   
     return pub;     
   }
 
   /**
    * Dispatches on the leading marker. With modeSwitch at zero, text starting with rsaSTRINGS[6]
    * is read as PKCS#8 and text starting with rsaPrivateBegin as PKCS#1; with modeSwitch nonzero
    * only text starting with rsaSTRINGS[6] is accepted, and it is read as PKCS#1. Leading
    * whitespace fails these startsWith checks, unlike the indexOf search in extractPemBody.
    */
   public static PrivateKey decodePrivateKey(String data) throws SafeException2 {
       
       if (modeSwitch == 0 && data.startsWith(rsaSTRINGS[6]))      
           return decodePkcs8KeyPair(data).getPrivate();     
           
       if (!((modeSwitch == 0) ? data.startsWith(rsaPrivateBegin) : data.startsWith(rsaSTRINGS[6])))  
         throw new SafeException2(rsaSTRINGS[7]);
       
       return decodePkcs1KeyPair(data).getPrivate();
       
     }
     
   /**
    * Decodes the body between rsaPrivateBegin and rsaPrivateEnd as a DER sequence of private-key
    * fields, builds a CRT private key from its eight numbers, then derives the public key from
    * that key.
    */
   public static KeyPair decodePkcs1KeyPair(String data)  throws SafeException2 {
         
       
   
       KeyFactory kf = null;     
       PrivateKey priv = null;
       PublicKey pub = null;          
 
       try {         
   
         byte[] binKey = extractPemBody(data, rsaPrivateBegin,
             rsaPrivateEnd);
         
         ASN1InputStream derReader = new ASN1InputStream(new ByteArrayInputStream(binKey));
         RSAPrivateKeyStructure rpkStruct = null;                 
         // The reader is closed in finally whether or not parsing the first object succeeds.
         try {
           rpkStruct = new RSAPrivateKeyStructure((ASN1Sequence)derReader.readObject());
         } finally {
           derReader.close();
         }
         
         RSAPrivateCrtKeySpec keySpec = new RSAPrivateCrtKeySpec(rpkStruct.getModulus(),
             rpkStruct.getPublicExponent(), rpkStruct.getPrivateExponent(), 
             rpkStruct.getPrime1(), rpkStruct.getPrime2(), rpkStruct.getExponent1(), 
             rpkStruct.getExponent2(), rpkStruct.getCoefficient());       
   
         kf = KeyFactory.getInstance(keyAlgorithm);
         priv = kf.generatePrivate(keySpec);
         
         // derivePublicKey throws SafeException2 itself, which passes through the catches below
         // unchanged.
         pub = derivePublicKey(priv);
         
       } catch (IOException e) { 
         // A failure to read the DER data gets the same message as a missing algorithm.
         throw new SafeException2(e, rsaSTRINGS[2]);              
       } catch (InvalidKeySpecException e) {
         throw new SafeException2(e, rsaSTRINGS[26]);
       } catch (NoSuchAlgorithmException e) {
         throw new SafeException2(e, rsaSTRINGS[2]);
       }
       
   
       return new KeyPair(pub, priv);
     }    
       
   /**
    * Parses a built-in PEM text: FLAG_NONE selects rsaSTRINGS[21] and any other value
    * rsaSTRINGS[25]. A parse failure is printed and null comes back, so callers must check for
    * null. The parameter hides the static field flags, which is not read here.
    */
   public static PublicKey loadPublicKey(int flags) {
     PublicKey key = null;
 
     try {
       if (flags == FLAG_NONE) {
         key = decodePublicKeyPem(rsaSTRINGS[21]);
       }
       else {
         key = decodePublicKeyPem(rsaSTRINGS[25]);       
       }
 
 
     } catch (SafeException2 e) {
       e.printStackTrace();
     }
 
     return key;
   }
 
   /**
    * Same result as loadPublicKey(FLAG_NONE), including null on a parse failure.
    */
   public static PublicKey loadDefaultPublicKey() {
     PublicKey key = null;
 
     try {       
         key = decodePublicKeyPem(rsaSTRINGS[21]);     
     } catch (SafeException2 e) {
       e.printStackTrace();
     }
 
     return key;
   }
 
   /**
    * Reads a public-key PEM file and parses it with decodePublicKeyPem; parse failures pass
    * through as they are, while open and read failures carry the file name.
    */
   public static PublicKey readPublicKeyFile(String fileName) throws SafeException2 {
     File cpf = null;
     InputStream fit = null;
     PublicKey key = null;
 
     try {
       cpf = new File(fileName);
     } catch (NullPointerException e) {
       throw new SafeException2(e, rsaSTRINGS[10]);
     }
 
     try {
       try {
 	fit = new FileInputStream(cpf);
       } catch (FileNotFoundException e) {
 	throw new SafeException2(e, rsaSTRINGS[8], fileName);
       } catch (SecurityException e) {
 	throw new SafeException2(e, rsaSTRINGS[8], fileName);
       }
       try {
 	byte[] binIn = new byte[fit.available()]; 
 	fit.read(binIn, 0, binIn.length);
 	key = decodePublicKeyPem(new String(binIn));
       } catch (IOException e) {
 	throw new SafeException2(e, rsaSTRINGS[9], fileName);
       }
     }
     finally {
       Util.closeStream(fit);
     }
 
     return key;
   }
 
 
   /**
    * Digests the key's own getEncoded bytes, not the key factory's encoding, with digestAlgorithm;
    * the digest length is fixed by that algorithm.
    */
   public static byte[] computeFingerprint(PublicKey publicKey) throws SafeException2 {
     MessageDigest sha1 = null;
     try {
       sha1 = MessageDigest.getInstance(digestAlgorithm);
     } catch (GeneralSecurityException e) {
       throw new SafeException2(e, rsaSTRINGS[16]);
     }
     sha1.reset();
     sha1.update(publicKey.getEncoded());
 
     return sha1.digest();
   }
 
   /**
    * True only when the stored digest has the same length and bytes as the computed one; a null
    * stored digest never matches, since the computed digest is never null.
    */
   public static boolean matchesFingerprint(PublicKey publicKey, byte[] publicKeyDigest) throws SafeException2 {
     byte[] digest1 = null;
     byte[] digest2 = null;
 
     digest1 = computeFingerprint(publicKey);
     digest2 = publicKeyDigest;    
 
     return Arrays.equals(digest1, digest2);
   }
 
 
 }
