package com.dalralin.util.safe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.CDP3Feature;
import com.dalralin.util.Util;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;

public class LicenseFile implements Activatable {
   static Logger logger;
   public static final String keyAlias;
   public static final String keyStoreEntry;
   private KeyPair keyPair;
   private UUID uuid;
   private long createdTime;
   private long modifiedTime;
   private long accessedTime;
   private List features;
   private List entries;
   public static boolean branchFlag;
   private static final String[] decodedStrings;

   static {
      keyAlias = decode("");
      keyStoreEntry = decode("");
      String[] strings = new String[16];
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
      strings[3] = decode("");
      strings[4] = decode("");
      strings[5] = decode("");
      strings[6] = decode("");
      strings[7] = decode("");
      strings[8] = decode("");
      strings[9] = decode("");
      strings[10] = decode("");
      strings[11] = decode("");
      strings[12] = decode("");
      strings[13] = decode("");
      strings[14] = decode("");
      strings[15] = decode("");
      decodedStrings = strings;
      logger = Logger.getLogger(LicenseFile.class.getName());
   }

   // XOR-decodes an obfuscated string literal with a repeating five-value key
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 90;
               break;
            case 1:
               key = 30;
               break;
            case 2:
               key = 78;
               break;
            default:
               key = 85;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public LicenseFile(final UUID uuidIn, long createdTimeIn, long modifiedTimeIn, long accessedTimeIn) {
      this.uuid = uuidIn;
      this.createdTime = createdTimeIn;
      this.modifiedTime = modifiedTimeIn;
      this.accessedTime = accessedTimeIn;
      this.features = new Vector();
      this.entries = new Vector();
   }

   private void loadKeyPair() throws ActivationException {
      this.keyPair = KeyUtil.parsePkcs8KeyPair(keyStoreEntry);
   }

   public void addFeature(CDP3Feature feature) {
      this.features.add(feature);
   }

   public void addEntry(LicenseKey key) {
      this.entries.add(key);
   }

   // size in bytes of the field written by writeField
   protected short getHeaderLength() {
      return 4;
   }

   private int computeBodyLength() throws EnvelopeException {
      boolean flag = KeyUtil.branchFlag;
      int length = 0;
      length += 4;
      length += 8;
      length += 4;
      length += 8;
      length += this.getHeaderLength();
      length += 4;
      length += 4;
      length += 4;
      length += 4;
      length += 4;
      length += 4;
      length += 2;
      Iterator iter = this.entries.iterator();

      while(true) {
         if (iter.hasNext()) {
            LicenseKey key = (LicenseKey)iter.next();
            byte[] keyDataBytes = key.getKeyData().getBytes();
            length += 4;
            length += 2;
            length += keyDataBytes.length;
            if (flag) {
               break;
            }

            continue;
         }

         length += 4;
         length += 2;
         break;
      }

      Iterator featureIter = this.features.iterator();

      while(true) {
         if (featureIter.hasNext()) {
            featureIter.next();
            length += 4;
            length += 4;
            if (flag) {
               break;
            }

            continue;
         }

         length += 20;
         break;
      }

      if (!flag) {
         if (length > 256) {
            throw new EnvelopeException(decodedStrings[8] + length + decodedStrings[6] + 2048 + decodedStrings[9] + 256 + decodedStrings[7]);
         }
      }

      return length;
   }

   protected int writeField(byte[] buffer, int offset, long magic) throws UtilException {
      return Util.writeUnsigned32(buffer, offset, magic);
   }

   private byte[] buildHashedBody() throws EnvelopeException {
      boolean flag = KeyUtil.branchFlag;
      int cursor = 0;
      int totalLength = this.computeBodyLength();
      byte[] bodyBuffer = new byte[totalLength];
      MessageDigest mdigest;
      try {
         mdigest = MessageDigest.getInstance(decodedStrings[11]);
      } catch (GeneralSecurityException e) {
         throw new EnvelopeException(decodedStrings[15], e);
      }

      hashing:
      {
         try {
            cursor += Util.writeUnsigned32(bodyBuffer, cursor, 3974882810L);
            cursor += Util.writeUnsigned64(bodyBuffer, cursor, this.uuid.getLeastSignificantBits());
            cursor += Util.writeUnsigned32(bodyBuffer, cursor, 3974882811L);
            cursor += Util.writeUnsigned64(bodyBuffer, cursor, this.uuid.getMostSignificantBits());
            cursor += Util.writeUnsigned32(bodyBuffer, cursor, 3974882812L);
            cursor += this.writeField(bodyBuffer, cursor, this.createdTime);
            cursor += Util.writeUnsigned32(bodyBuffer, cursor, 3974882813L);
            cursor += Util.writeUnsigned32(bodyBuffer, cursor, this.modifiedTime);
            cursor += Util.writeUnsigned32(bodyBuffer, cursor, 3974882814L);
            cursor += Util.writeUnsigned32(bodyBuffer, cursor, this.accessedTime);
            cursor += Util.writeUnsigned32(bodyBuffer, cursor, 3974882815L);
            cursor += Util.writeUnsigned16(bodyBuffer, cursor, this.entries.size());
            Iterator eiter = this.entries.iterator();

            while(true) {
               if (eiter.hasNext()) {
                  LicenseKey licenseKey = (LicenseKey)eiter.next();

                  byte[] keyDataBytes;
                  try {
                     keyDataBytes = licenseKey.getKeyData().getBytes(decodedStrings[14]);
                  } catch (UnsupportedEncodingException e) {
                     throw new EnvelopeException(e);
                  }

                  if (flag) {
                     break;
                  }

                  cursor += Util.writeUnsigned32(bodyBuffer, cursor, licenseKey.getKeyNumber());
                  cursor += Util.writeUnsigned16(bodyBuffer, cursor, keyDataBytes.length);
                  System.arraycopy(keyDataBytes, 0, bodyBuffer, cursor, keyDataBytes.length);
                  cursor += keyDataBytes.length;
                  continue;
               }

               cursor += Util.writeUnsigned32(bodyBuffer, cursor, 3974882817L);
               cursor += Util.writeUnsigned16(bodyBuffer, cursor, this.features.size());
               break;
            }

            Iterator fiter = this.features.iterator();

            while(fiter.hasNext()) {
               CDP3Feature feature = (CDP3Feature)fiter.next();
               cursor += Util.writeUnsigned32(bodyBuffer, cursor, feature.getFeature());
               cursor += Util.writeUnsigned32(bodyBuffer, cursor, feature.getValue());
               if (flag) {
                  break hashing;
               }
            }
         } catch (UtilException e) {
            throw new EnvelopeException(decodedStrings[10], e);
         }

         mdigest.update(bodyBuffer, 0, cursor);
      }

      byte[] result = mdigest.digest();
      if (!flag) {
         System.arraycopy(result, 0, bodyBuffer, cursor, 20);
         cursor += 20;
         if (cursor != totalLength) {
            throw new EnvelopeException(decodedStrings[13] + totalLength + decodedStrings[12] + cursor + decodedStrings[7]);
         }

         result = bodyBuffer;
      }

      return result;
   }

   public byte[] sign() throws EnvelopeException, ActivationException {
      Cipher cipher = null;
      this.loadKeyPair();

      try {
         cipher = Cipher.getInstance(decodedStrings[4]);
         cipher.init(1, this.keyPair.getPrivate());
      } catch (GeneralSecurityException e) {
         throw new EnvelopeException(decodedStrings[5], e);
      }

      byte[] hashed = this.buildHashedBody();

      try {
         return cipher.doFinal(hashed);
      } catch (GeneralSecurityException e) {
         throw new EnvelopeException(decodedStrings[5], e);
      }
   }

   public void writeToFile(File file) throws EnvelopeException, ActivationException {
      FileOutputStream ostream = null;

      try {
         try {
            ostream = new FileOutputStream(file);
         } catch (FileNotFoundException e) {
            throw new EnvelopeException(decodedStrings[1] + file.getAbsolutePath() + decodedStrings[2], e);
         } catch (SecurityException e) {
            throw new EnvelopeException(decodedStrings[1] + file.getAbsolutePath() + decodedStrings[2], e);
         }

         this.writeTo(ostream);
      } catch (IOException e) {
         throw new EnvelopeException(decodedStrings[0] + file.getAbsolutePath() + decodedStrings[2], e);
      } finally {
         Util.closeStream(ostream);
      }

   }

   public void writeTo(OutputStream outputStream) throws IOException, EnvelopeException, ActivationException {
      byte[] int32Bytes = new byte[4];
      byte[] int16Bytes = new byte[2];
      byte[] sig = this.sign();

      try {
         Util.writeUnsigned32(int32Bytes, 0, 3974882809L);
         outputStream.write(int32Bytes);
         Util.writeUnsigned32(int32Bytes, 0, 65792L);
         outputStream.write(int32Bytes);
         Util.writeUnsigned16(int16Bytes, 0, sig.length);
         outputStream.write(int16Bytes);
      } catch (UtilException e) {
         throw new EnvelopeException(decodedStrings[3], e);
      }

      outputStream.write(sig);
   }

   public List getEntries() {
      return this.entries;
   }

   public List getFeatures() {
      return this.features;
   }

   public UUID getUuid() {
      return this.uuid;
   }

   public long getAccessedTime() {
      return this.accessedTime;
   }

   public long getModifiedTime() {
      return this.modifiedTime;
   }

   public long getCreatedTime() {
      return this.createdTime;
   }

   /**
    * Whether the server still waits for its license: the activation marker file has not been made
    * ({@link MarkerFile}).
    */
   public static boolean isLicenseAbsent() {
      return MarkerFile.markerExists();
   }

   /**
    * Makes the activation marker file, once.
    */
   public static void ensureLicenseFile() {
      MarkerFile.createMarker();
   }
}
