/*
 * Holds a symmetric key and its salt, and carries them between parties as one block encrypted with
 * an asymmetric key pair. One constructor makes fresh random key and salt bytes. The other
 * decrypts a received block with a private key, reads it field by field and checks the digest
 * stored inside it. encrypt builds the fields into a byte block through buildPayload, adds a
 * digest of them and encrypts the result with a public key, so a packet made either way can be
 * sent and read back. The digest field is shared state: it is set when a block is parsed and each
 * time buildPayload runs, and getDigest runs that build if the field is still null.
 */
package com.dalralin.util.safe;

import com.dalralin.util.Util;
import com.dalralin.util.UtilException;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

public class EncryptedKeyPacket {
   protected static final mazz.i18n.Logger logger;
   protected static final Logger legacyLogger;
   private int version;
   private int keyBits;
   private int keyLength;
   private int saltLength;
   /**
    * Raw key bytes; keyLength always equals their count, and keyBits is eight times keyLength.
    */
   private byte[] keyBytes;
   private SecretKeySpec secretKey;
   private byte[] salt;
   /**
    * Digest of the written fields; the generating constructor leaves it null until buildPayload
    * runs, and each later build sets it again.
    */
   private byte[] digest;
   public static boolean enabled;
   private static final String[] strings;

   /**
    * Only version 1 with 64-bit keys is accepted, which gives an 8-byte key and a fixed 8-byte
    * salt, both filled from the same SecureRandom instance.
    */
   public EncryptedKeyPacket(int version, int keyBits) throws SafeException {
      if (version != 1) {
         throw new SafeException(strings[4]);
      }

      this.version = version;
      if (keyBits != 64) {
         throw new SafeException(strings[3], Integer.valueOf(keyBits));
      }

      this.keyBits = keyBits;
      this.keyLength = this.keyBits / 8;
      this.salt = new byte[8];
      this.saltLength = this.salt.length;
      this.keyBytes = new byte[this.keyLength];

      SecureRandom random;
      try {
         random = SecureRandom.getInstance(strings[1]);
      } catch (NoSuchAlgorithmException e) {
         // A missing random algorithm is wrapped in SafeException, so callers deal with one
         // exception type.
         throw new SafeException(e, strings[2]);
      }

      random.nextBytes(this.salt);
      random.nextBytes(this.keyBytes);
      this.secretKey = new SecretKeySpec(this.keyBytes, strings[0]);
      this.digest = null;
   }

   /**
    * Expects the decrypted block in the layout buildPayload writes. Each length is checked against
    * the bytes still left before it is read, so a short block fails with SafeException rather than
    * an array index error. For example, a 42-byte block with key length 8 and salt length 8 leaves
    * exactly 20 bytes for the digest.
    */
   public EncryptedKeyPacket(PrivateKey privateKey, byte[] data, int offset, int length) throws SafeException {
      int position = 0;
      MessageDigest messageDigest;
      try {
         messageDigest = MessageDigest.getInstance(strings[33]);
      } catch (GeneralSecurityException e) {
         throw new SafeException(e, strings[18]);
      }

      byte[] plain;
      try {
         Cipher cipher = Cipher.getInstance(strings[26]);
         // Mode 2 is Cipher.DECRYPT_MODE; padding or key errors come out as SafeException.
         cipher.init(2, privateKey);
         plain = cipher.doFinal(data, offset, length);
      } catch (GeneralSecurityException e) {
         throw new SafeException(e, strings[29]);
      }

      byte[] storedDigest;
      try {
         int remaining = plain.length;
         if (logger.isDebugEnabled()) {
            logger.debug(strings[30], new Object[]{Integer.valueOf(remaining)});
         }

         if (remaining < 2) {
            throw new SafeException(strings[19]);
         }

         this.version = Util.readUnsigned16(plain, position);
         position += 2;
         remaining -= 2;
         if (logger.isDebugEnabled()) {
            logger.debug(strings[31], new Object[]{Integer.valueOf(this.version)});
         }

         if (remaining < 2) {
            throw new SafeException(strings[27]);
         }

         this.keyLength = Util.readUnsigned16(plain, position);
         position += 2;
         remaining -= 2;
         if (logger.isDebugEnabled()) {
            logger.debug(strings[22], new Object[]{Integer.valueOf(this.keyLength)});
         }

         if (remaining < this.keyLength) {
            throw new SafeException(strings[16]);
         }

         this.keyBytes = new byte[this.keyLength];
         System.arraycopy(plain, position, this.keyBytes, 0, this.keyLength);
         position += this.keyLength;
         remaining -= this.keyLength;
         if (remaining < 2) {
            throw new SafeException(strings[24]);
         }

         this.saltLength = Util.readUnsigned16(plain, position);
         position += 2;
         remaining -= 2;
         if (logger.isDebugEnabled()) {
            logger.debug(strings[17], new Object[]{Integer.valueOf(this.saltLength)});
         }

         if (remaining < this.saltLength) {
            throw new SafeException(strings[15]);
         }

         this.salt = new byte[this.saltLength];
         System.arraycopy(plain, position, this.salt, 0, this.saltLength);
         position += this.saltLength;
         remaining -= this.saltLength;
         if (remaining < 20) {
            throw new SafeException(strings[32]);
         }

         storedDigest = new byte[20];
         System.arraycopy(plain, position, storedDigest, 0, 20);
         position += 20;
         remaining -= 20;
         // Extra bytes after the digest are rejected, so the block must match its declared lengths
         // exactly.
         if (remaining != 0) {
            throw new SafeException(strings[25], Integer.valueOf(remaining));
         }
      } catch (UtilException e) {
         // Errors from the unsigned 16-bit reads are wrapped the same way as the length checks
         // above.
         throw new SafeException(e, strings[23]);
      }

      // the trailing 20 bytes hold the digest of everything before them
      messageDigest.update(plain, 0, position - 20);
      byte[] computedDigest = messageDigest.digest();
      if (!Arrays.equals(storedDigest, computedDigest)) {
         throw new SafeException(strings[28], Util.toHex(computedDigest), Util.toHex(storedDigest));
      }

      // The version is checked only after the digest matches, so a corrupted block reports a
      // digest mismatch first.
      if (this.version != 1) {
         throw new SafeException(strings[20]);
      }

      // Unlike the generating constructor, this one takes the key length from the block, so any
      // length passes here and keyBits is derived from it.
      this.keyBits = this.keyLength * 8;
      this.secretKey = new SecretKeySpec(this.keyBytes, strings[21]);
      this.digest = new byte[20];
      System.arraycopy(storedDigest, 0, this.digest, 0, 20);
   }

   public byte[] encrypt(PublicKey publicKey) throws SafeException {
      Cipher cipher;
      try {
         cipher = Cipher.getInstance(strings[6]);
         // Mode 1 is Cipher.ENCRYPT_MODE.
         cipher.init(1, publicKey);
      } catch (GeneralSecurityException e) {
         throw new SafeException(e, strings[5]);
      }

      // Building the payload also sets the digest field again as a side effect.
      byte[] payload = this.buildPayload();

      try {
         return cipher.doFinal(payload);
      } catch (GeneralSecurityException e) {
         throw new SafeException(e, strings[7]);
      }
   }

   /**
    * Writes version, key length, key bytes, salt length and salt at advancing offsets. It then
    * digests exactly those bytes and stores the digest both in the digest field and in the last 20
    * bytes, which is what the parsing constructor checks.
    */
   private byte[] buildPayload() throws SafeException {
      int position = 0;

      MessageDigest messageDigest;
      try {
         messageDigest = MessageDigest.getInstance(strings[36]);
      } catch (GeneralSecurityException e) {
         throw new SafeException(e, strings[34]);
      }

      byte[] payload = new byte[this.payloadLength()];

      try {
         Util.writeUnsigned16(payload, position, this.version);
         position += 2;
         Util.writeUnsigned16(payload, position, this.keyLength);
         position += 2;
         System.arraycopy(this.keyBytes, 0, payload, position, this.keyLength);
         position += this.keyLength;
         Util.writeUnsigned16(payload, position, this.saltLength);
         position += 2;
         System.arraycopy(this.salt, 0, payload, position, this.saltLength);
         position += this.saltLength;
      } catch (UtilException e) {
         throw new SafeException(e, strings[35]);
      }

      messageDigest.update(payload, 0, position);
      this.digest = messageDigest.digest();
      // Relies on a 20-byte digest, the size payloadLength reserves and the parser expects.
      System.arraycopy(this.digest, 0, payload, position, 20);
      return payload;
   }

   /**
    * Computes the digest on first use by building a payload that is then thrown away; the result
    * depends only on the fields, so repeated calls agree.
    */
   public byte[] getDigest() throws SafeException {
      if (this.digest == null) {
         this.buildPayload();
         return this.digest;
      }

      return this.digest;
   }

   // version and key length headers, key, salt length header, salt and a 20-byte digest
   private int payloadLength() {
      // With an 8-byte key and an 8-byte salt this is 4 + 8 + 2 + 8 + 20 = 42 bytes.
      return 4 + this.keyLength + 2 + this.saltLength + 20;
   }

   public int getSaltLength() {
      return this.saltLength;
   }

   public SecretKeySpec getSecretKey() {
      return this.secretKey;
   }

   public int getKeyBits() {
      return this.keyBits;
   }

   public int getKeyLength() {
      return this.keyLength;
   }

   public int getVersion() {
      return this.version;
   }

   /**
    * Returns the internal array itself, so writes by the caller change what buildPayload writes
    * out.
    */
   public byte[] getKeyBytes() {
      return this.keyBytes;
   }

   /**
    * Also returns the internal array, with the same effect on later payloads.
    */
   public byte[] getSalt() {
      return this.salt;
   }

   @Override
   public String toString() {
      // Shows the key bytes and salt in hex next to their lengths; the digest is not shown.
      StringBuffer buffer = new StringBuffer();
      buffer.append(strings[11]);
      buffer.append(strings[10] + this.version);
      buffer.append(strings[13] + this.keyBits);
      buffer.append(strings[12] + this.keyLength);
      buffer.append(strings[9] + Util.toHex(this.keyBytes));
      buffer.append(strings[8] + this.saltLength);
      buffer.append(strings[14] + Util.toHex(this.salt));
      return buffer.toString();
   }

   @Override
   public boolean equals(Object other) {
      if (other == null) {
         return false;
      }

      if (other == this) {
         return true;
      }

      // Comparing the exact class keeps equals symmetric between this class and any subclass.
      if (other.getClass() != this.getClass()) {
         return false;
      }

      EncryptedKeyPacket packet = (EncryptedKeyPacket)other;
      // The digest is not compared; EqualsBuilder compares the arrays by their contents.
      return (new EqualsBuilder()).append(this.version, packet.version).append(this.keyBits, packet.keyBits).append(this.saltLength, packet.saltLength).append(this.salt, packet.salt).append(this.keyBytes, packet.keyBytes).append(this.secretKey, packet.secretKey).isEquals();
   }

   @Override
   public int hashCode() {
      // Uses the same fields as equals, so equal packets get the same hash.
      return (new HashCodeBuilder(17, 37)).append(this.version).append(this.keyBits).append(this.saltLength).append(this.salt).append(this.keyBytes).append(this.secretKey).toHashCode();
   }

   static {
      // Decodes the message and algorithm strings once when the class loads, before the loggers
      // are set, so both are ready before any constructor runs.
      String[] encoded = new String[]{
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", ""
      };
      String[] decoded = new String[37];

      // each string is stored XOR-ed with a repeating five-value key
      for (int index = 0; index < decoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();

         for (int position = 0; position < chars.length; ++position) {
            int key;
            switch (position % 5) {
            case 0:
               key = 62;
               break;
            case 1:
               key = 21;
               break;
            case 2:
               key = 104;
               break;
            case 3:
               key = 18;
               break;
            default:
               key = 118;
            }

            chars[position] = (char)(chars[position] ^ key);
         }

         // Interning lets equal decoded strings share one instance.
         decoded[index] = (new String(chars)).intern();
      }

      strings = decoded;
      logger = LoggerFactory.getLogger(EncryptedKeyPacket.class);
      legacyLogger = Logger.getLogger(EncryptedKeyPacket.class);
   }
}
