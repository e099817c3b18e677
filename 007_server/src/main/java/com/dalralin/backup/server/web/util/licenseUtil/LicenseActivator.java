/*
 * Activates this server's license from a web request and stores the resulting key bytes in a file
 * under the install directory, or sends them to a cluster node. activate and activateOnNode read a
 * UUID and a license string from the request parameters and gather machine details from a
 * ServerAbout. They pass these to the license client through requestActivation and store the bytes
 * it returns. activateWithKey stores bytes the caller already holds, and restoreLicenseFromBackup
 * copies a saved key file instead. requestLicenseKey builds a length-prefixed payload from the
 * same details, encrypts it under a fresh AES key wrapped with an RSA public key, and returns it
 * as encoded text. Every step adds problems to the request's shared Errortable, and throwIfErrors
 * turns any recorded entry into a WebDisplayErrorException, so the flows call it before each step
 * that depends on earlier ones.
 */
package com.dalralin.backup.server.web.util.licenseUtil;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.LicenseManager;
import com.dalralin.backup.server.cluster.client.ClusterNodeClient;
import com.dalralin.backup.server.om.ClusterNode;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.properties.ConfigOptionProperties;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.backup.server.web.rpc.client.ClientCache;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.backup.server.web.util.ServerAbout;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.ServerException;
import com.dalralin.util.UtilException;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.crypto.CryptoKeys;
import com.dalralin.util.key.KeyCodec;
import com.dalralin.util.key.KeyException;
import com.dalralin.util.key.LicenseCheck;
import com.dalralin.util.uuid.UUID;
import com.dalralin.util.uuid.UUIDFormatException;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.util.Errortable;
import com.dalralin.util.web.util.Parameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;
import org.apache.velocity.context.Context;

public class LicenseActivator implements LicenseCheck {
	   private static Logger log = Logger.getLogger(LicenseActivator.class.getName());

	   /**
	    * Per-request state taken from the WebRequest. errors is the request's own table, so
	    * anything added here is what the page later shows.
	    */
	   private User user;
	   private WebRequest webContext;
	   private Errortable errors;
	   private Parameters parameters;
	   private Context velocityContext;

	   /**
	    * Set by loadUuid from a request parameter. It stays null when the parameter is missing,
	    * which throwIfErrors catches before any use.
	    */
	   private UUID uuid;
	   private String licenseString;

	   /**
	    * Used only to wrap the per-request AES key in requestLicenseKey; filled by loadPublicKey.
	    */
	   private PublicKey publicKey;
	   /**
	    * Static and assigned once in the static initializer, then decoded into publicKey on each
	    * request.
	    */
	   private static String keyMaterial;

	   /**
	    * These five fields are copied from ServerAbout in requestLicenseKey and read by
	    * buildKeyPayload and computePayloadLength, so they must be set before either runs.
	    */
	   private String macAddress;
	   private PublicKey serverPublicKey;
	   protected long keyVersion;
	   protected String serverVersion;
	   protected long productCode;

	   /**
	    * Static, so shared by every instance; each public flow copies it into a local at entry,
	    * and activateWithKey may reassign it.
	    */
	   public static boolean retryPending;

	   /**
	    * Lookup table for all messages, parameter names, algorithm names and file names, filled
	    * once by the static initializer.
	    */
	   private static final String[] encodedStrings;

	   /**
	    * Caches the parts of webContext that every method uses, so all of them add to and check
	    * the same error table.
	    */
	   public LicenseActivator(User user, WebRequest webContext)
	   {
	     this.user = user;
	     this.webContext = webContext;
	     this.errors = webContext.getErrors();
	     this.parameters = webContext.getParameters();
	     this.velocityContext = webContext.getContext();
	   }

	   public void activate() throws WebDisplayErrorException {
	     boolean shortcircuitenabled = retryPending;
	     // The labelled block lets a successful restore break straight to the shared refresh steps
	     // below, skipping the online request.
	     activation: {
	       if (this.parameters.getBoolean(encodedStrings[10])) {
	         try {
	           restoreLicenseFromBackup();
	           break activation;
	         } catch (IOException e) {
	           // A failed restore is recorded and, through the break, skips the online request;
	           // the throwIfErrors after the block then reports it.
	           this.errors.addError(encodedStrings[10], encodedStrings[17] + messageOf(e));
	           if (!shortcircuitenabled)
	             break activation;
	         }
	       }

	       loadUuid();
	       loadLicenseString();

	       // Describes the local server. Its own errors are merged first so that the check below
	       // stops before any network call.
	       ServerAbout sa = new ServerAbout();
	       this.errors.putAll(sa.getErrors());

	       // Also throws here if loadUuid or loadLicenseString recorded a missing or malformed
	       // parameter.
	       throwIfErrors();
	       try
	       {
	         // buildActivationPayload calls the license client; writeLicenseFile ignores a null
	         // result instead of creating an empty file.
	         writeLicenseFile(buildActivationPayload(sa));
	       } catch (IOException e) {
	         // Write failures and client failures are both recorded under the same key rather than
	         // thrown here; the check after the block reports them.
	         log.error(encodedStrings[19] + messageOf(e), e);
	         this.errors.addError(encodedStrings[16],
	           encodedStrings[19] + messageOf(e));
	       } catch (ServerException e) {
	         log.error(e.getMessage(), e);
	         this.errors.addError(encodedStrings[16], e.getMessage());
	       }
	     }

	     throwIfErrors();

	     // Reached only with an empty error table, because the line above throws otherwise.
	     ConfigOptionProperties.getInstance().removeProperty(encodedStrings[23]);

	     // Rereads the license so that isLicensed reflects the file just written or restored.
	     LicenseManager.getInstance().refreshLicense();

	     if (!LicenseManager.getInstance().isLicensed()) {
	       this.errors.addError(encodedStrings[21], encodedStrings[22]);
	       if (!shortcircuitenabled)
	         return;
	     }
	     // Marker the page template reads to show that activation succeeded.
	     this.velocityContext.put(encodedStrings[20], encodedStrings[18]);
	   }

	   /**
	    * Same flow as activate, except the machine details come from the node's ServerAbout over
	    * the cluster client, and the key bytes are sent to the node rather than written locally.
	    */
	   public void activateOnNode(ClusterNode node)
	     throws WebDisplayErrorException
	   {
	     boolean shortcircuitenabled = retryPending;
	     ServerAbout sa = null;
	     ClusterNodeClient nclient = null;
	     byte[] keyfile = null;

	     loadUuid();
	     loadLicenseString();
	     // If getServerAbout throws, sa stays null and an error is recorded, so the check below
	     // throws before buildActivationPayload could receive null.
	     try {
	       nclient = node.getClusterNodeClient();
	       sa = nclient.getServerAbout();
	       this.errors.putAll(sa.getErrors());
	     } catch (ServerException e) {
	       this.errors.addError(encodedStrings[28],
	         encodedStrings[29] + e.getMessage());
	     }
	     throwIfErrors();
	     try {
	       keyfile = buildActivationPayload(sa);
	     } catch (ServerException e) {
	       log.error(e.getMessage(), e);
	       this.errors.addError(encodedStrings[16], e.getMessage());
	     }

	     throwIfErrors();
	     try {
	       // The node returns its own error table; merging it lets the isEmpty test below hold
	       // back the success marker when the node reported problems.
	       Hashtable errs = nclient.writeLicenseKey(keyfile);
	       this.errors.putAll(errs);
	     } catch (ServerException e) {
	       log.error(encodedStrings[19] + messageOf(e), e);
	       this.errors.addError(encodedStrings[16],
	         encodedStrings[19] + messageOf(e));
	       // Only a transport failure throws here; errors returned by the node only suppress the
	       // success marker.
	       throwIfErrors();
	     }
	     if (this.errors.isEmpty()) this.velocityContext.put(encodedStrings[20], encodedStrings[18]);
	     if (shortcircuitenabled) BaseScreen.instanceCount += 1;
	   }

	   /**
	    * Stores key bytes the caller already obtained, so it needs no UUID, license string or
	    * ServerAbout.
	    */
	   public void activateWithKey(byte[] r1keyfile)
	     throws WebDisplayErrorException
	   {
	     boolean shortcircuitenabled = retryPending;
	     activation: {
	       if (this.parameters.getBoolean(encodedStrings[10])) {
	         try {
	           restoreLicenseFromBackup();
	           break activation;
	         } catch (IOException e) {
	           this.errors.addError(encodedStrings[10], encodedStrings[17] + messageOf(e));
	           if (!shortcircuitenabled)
	             break activation;
	         }
	       }
	       // Throws on anything already in the shared table, including a restore error or entries
	       // the caller added before this call.
	       throwIfErrors();
	       try {
	         writeLicenseFile(r1keyfile);
	       } catch (IOException e) {
	         log.error(encodedStrings[19] + messageOf(e), e);
	         this.errors.addError(encodedStrings[16],
	           encodedStrings[19] + messageOf(e));
	       }
	     }
	     throwIfErrors();
	     ConfigOptionProperties.getInstance().removeProperty(encodedStrings[23]);

	     LicenseManager.getInstance().refreshLicense();

	     if (!LicenseManager.getInstance().isLicensed()) {
	       this.errors.addError(encodedStrings[21], encodedStrings[22]);
	       if (shortcircuitenabled) this.velocityContext.put(encodedStrings[20], encodedStrings[18]);
	     }
	     else {
	       this.velocityContext.put(encodedStrings[20], encodedStrings[18]);
	     }
	     if (BaseScreen.instanceCount != 0)
	       retryPending = !shortcircuitenabled;
	   }

	   /**
	    * Builds an encrypted activation request for offline use. Missing parameters and
	    * ServerAbout errors throw, but any key, payload or cipher failure is logged and returns
	    * null, so callers must check for null.
	    */
	   public String requestLicenseKey() throws WebDisplayErrorException
	   {
	     boolean shortcircuitenabled = retryPending;
	     loadUuid();
	     loadLicenseString();

	     ServerAbout sa = new ServerAbout();
	     this.errors.putAll(sa.getErrors());

	     throwIfErrors();
	     // These assignments must come before buildKeyPayload, which reads the fields rather than
	     // taking sa.
	     this.macAddress = sa.getMacAddress();
	     this.serverPublicKey = sa.getPublicKey();
	     this.keyVersion = sa.getLicenseKeyStatus().getKeyVersion();
	     this.serverVersion = sa.getServerVersion();
	     this.productCode = sa.getProductCode();
	     try
	     {
	       loadPublicKey();
	     } catch (Exception e) {
	       log.error(encodedStrings[4], e);
	       return null;
	     }

	     byte[] dataPlain;
	     try {
	       dataPlain = buildKeyPayload();
	     } catch (Exception e) {
	       log.error(encodedStrings[1], e);
	       return null;
	     }
	     byte[] aesKeyData;
	     SecretKeySpec aesKey;
	     try {
	       // A fresh AES key for each request. Its raw bytes are wrapped with RSA below, so only
	       // the holder of the matching private key can unwrap the payload.
	       aesKeyData = KeyGenerator.getInstance(encodedStrings[5]).generateKey().getEncoded();
	       aesKey = new SecretKeySpec(aesKeyData, encodedStrings[5]);
	     } catch (Exception e) {
	       log.error(encodedStrings[7], e);
	       return null;
	     }

	     Cipher rSACipher;
	     Cipher aESCipher;
	     byte[] aesIv;
	     try {
	       rSACipher = Cipher.getInstance(encodedStrings[3]);
	       aESCipher = Cipher.getInstance(encodedStrings[2]);

	       // Mode 1 is Cipher.ENCRYPT_MODE, used for both ciphers.
	       rSACipher.init(1, this.publicKey);

	       // The IV is 8 bytes and is copied into the output as is, so a reader takes the 8 bytes
	       // that follow the wrapped key.
	       aesIv = new byte[8];
	       SecureRandom random;
	       try {
	         random = SecureRandom.getInstance(encodedStrings[8]);
	       } catch (NoSuchAlgorithmException e) {
	         // Rewrapped so that the shared catch below handles a missing random algorithm the
	         // same way as a cipher setup failure.
	         throw new CryptoException(encodedStrings[6], e);
	       }
	       random.nextBytes(aesIv);

	       aESCipher.init(1, aesKey, new IvParameterSpec(aesIv));
	     } catch (GeneralSecurityException e) {
	       log.error(encodedStrings[9], e);
	       return null;
	     } catch (CryptoException e) {
	       log.error(encodedStrings[9], e);
	       return null;
	     }

	     // Layout: RSA-encrypted AES key, IV, AES-encrypted payload
	     byte[] dataToEncode;
	     try {
	       byte[] aesKeyEncrypted = rSACipher.doFinal(aesKeyData);
	       byte[] dataEncrypted = aESCipher.doFinal(dataPlain);
	       // For example, a 128-byte wrapped key, the 8-byte IV and 48 bytes of ciphertext give a
	       // 184-byte array, with the IV at offset 128 and the ciphertext at offset 136.
	       dataToEncode = new byte[aesKeyEncrypted.length + aesIv.length +
	         dataEncrypted.length];
	       int index = 0;
	       for (int i = 0; i < aesKeyEncrypted.length; i++) {
	         dataToEncode[(index++)] = aesKeyEncrypted[i];
	         if (shortcircuitenabled)
	           break;
	       }
	       for (int i = 0; i < aesIv.length; i++) {
	         dataToEncode[(index++)] = aesIv[i];
	         if (shortcircuitenabled)
	           break;
	       }
	       for (int i = 0; i < dataEncrypted.length; i++)
	       {
	         dataToEncode[(index++)] = dataEncrypted[i];
	         if (shortcircuitenabled) {
	           break;
	         }
	       }
	     }
	     catch (GeneralSecurityException e)
	     {
	       log.error(encodedStrings[0], e);
	       return null;
	     }

	     // KeyCodec turns the binary layout into the text handed back to the caller.
	     return KeyCodec.encode(dataToEncode);
	   }

	   // Each variable-length field is preceded by its length; numbers are written as longs
	   private byte[] buildKeyPayload()
	     throws IOException, UtilException, CryptoException
	   {
	     // The array is sized in advance by computePayloadLength, so any field added here must be
	     // counted there too, or the check at the end throws KeyException.
	     int dataLen = computePayloadLength();
	     byte[] bytes = new byte[dataLen];
	     int intCounter = 0;

	     // Field order is UUID, MAC text, encoded server public key, license text, key version,
	     // server version and product code; a reader must parse them in this order.
	     byte[] uuidBytes = this.uuid.getRawBytes();
	     intCounter += BinaryIo.writeShort(bytes, intCounter, uuidBytes.length);
	     System.arraycopy(uuidBytes, 0, bytes, intCounter, uuidBytes.length);
	     intCounter += uuidBytes.length;

	     // Length prefixes count encoded bytes, not characters. For a single-byte encoding, a
	     // 17-character MAC text adds 2 + 17 = 19 bytes.
	     byte[] macBytes = this.macAddress.getBytes(encodedStrings[24]);
	     intCounter += BinaryIo.writeShort(bytes, intCounter, macBytes.length);
	     System.arraycopy(macBytes, 0, bytes, intCounter, macBytes.length);
	     intCounter += macBytes.length;

	     byte[] axolotlPublicKey = CryptoKeys.encodePublicKey(this.serverPublicKey).getBytes(encodedStrings[24]);
	     intCounter += BinaryIo.writeShort(bytes, intCounter, axolotlPublicKey.length);
	     System.arraycopy(axolotlPublicKey, 0, bytes, intCounter, axolotlPublicKey.length);
	     intCounter += axolotlPublicKey.length;

	     byte[] licenseBytes = this.licenseString.getBytes(encodedStrings[24]);
	     intCounter += BinaryIo.writeShort(bytes, intCounter, licenseBytes.length);
	     System.arraycopy(licenseBytes, 0, bytes, intCounter, licenseBytes.length);
	     intCounter += licenseBytes.length;

	     intCounter += BinaryIo.writeLong(bytes, intCounter, this.keyVersion);

	     byte[] versionBytes = this.serverVersion.getBytes(encodedStrings[24]);
	     intCounter += BinaryIo.writeShort(bytes, intCounter, versionBytes.length);
	     System.arraycopy(versionBytes, 0, bytes, intCounter, versionBytes.length);
	     intCounter += versionBytes.length;
	     intCounter += BinaryIo.writeLong(bytes, intCounter, this.productCode);

	     // Catches any mismatch between the lengths counted in advance and the offsets actually
	     // advanced by the writes above.
	     if (intCounter != dataLen)
	       throw new KeyException(encodedStrings[35] +
	         dataLen + encodedStrings[34] + intCounter + encodedStrings[36]);
	     return bytes;
	   }

	   /**
	    * Counts 2 bytes for each of the five length prefixes and 8 for each of the two longs,
	    * which is 26 fixed bytes plus the field bytes. Fields of 16, 17, 200, 20 and 5 bytes give
	    * 26 + 258 = 284.
	    */
	   private int computePayloadLength()
	     throws IOException, CryptoException
	   {
	     int intReturn = 0;

	     intReturn += 2;
	     intReturn += this.uuid.getRawBytes().length;
	     intReturn += 2;
	     intReturn += this.macAddress.getBytes(encodedStrings[24]).length;
	     intReturn += 2;
	     // Encodes the key exactly as buildKeyPayload does, so the counted length equals the
	     // length written.
	     String axolotlPublicKey = CryptoKeys.encodePublicKey(this.serverPublicKey);
	     intReturn += axolotlPublicKey.getBytes(encodedStrings[24]).length;
	     intReturn += 2;
	     intReturn += this.licenseString.getBytes(encodedStrings[24]).length;
	     intReturn += 8;

	     intReturn += 2;
	     intReturn += this.serverVersion.getBytes(encodedStrings[24]).length; intReturn += 8;

	     return intReturn;
	   }

	   /**
	    * Decodes the shared static keyMaterial into this instance's field on every call.
	    */
	   private void loadPublicKey() throws CryptoException {
	     this.publicKey = CryptoKeys.decodePublicKey(keyMaterial);
	   }

	   /**
	    * Relies on uuid and licenseString already loaded; the callers check the error table before
	    * calling it.
	    */
	   protected byte[] buildActivationPayload(ServerAbout sa)
	     throws ServerException
	   {
	     return buildActivationRequest(sa, this.uuid, this.licenseString);
	   }

	   /**
	    * Static so it can be used without a request. It takes the MAC address, public key, key
	    * version, server version and product code from sa.
	    */
	   public static byte[] buildActivationRequest(ServerAbout sa, UUID uuid2, String licenseString2)
	     throws ServerException
	   {
	     return requestActivation(uuid2,
	       sa.getMacAddress(),
	       sa.getPublicKey(),
	       licenseString2,
	       sa.getLicenseKeyStatus().getKeyVersion(),
	       sa.getServerVersion(),
	       sa.getProductCode());
	   }

	   /**
	    * KeyException, ServerException and CryptoException are all rewrapped as ServerException
	    * with a common message prefix, keeping the original as the cause, so callers need only one
	    * catch.
	    */
	   public static byte[] requestActivation(UUID uuid2, String macAddress2, PublicKey publicKey2, String licenseString2, long keyVersion2, String serverVersion2, long productCode2)
	     throws ServerException
	   {
	     try {
	       return ClientCache.getInstance().getLicenseClient()
	         .activateV2(uuid2, macAddress2, publicKey2,
	         licenseString2,
	         keyVersion2,
	         serverVersion2, productCode2);
	     } catch (KeyException e) {
	       throw new ServerException(encodedStrings[19] +
	         messageOf(e), e);
	     } catch (ServerException e) {
	       throw new ServerException(encodedStrings[19] +
	         messageOf(e), e);
	     } catch (CryptoException e) {
	       throw new ServerException(encodedStrings[19] +
	         messageOf(e), e);
	     }
	   }

	   /**
	    * Overwrites any existing key file. When the install-directory property is absent, new
	    * File(null) throws NullPointerException, which is logged and ends the call without an
	    * IOException.
	    */
	   public static void writeLicenseFile(byte[] keyfile) throws IOException {
	     if (keyfile == null) return;
	     File installDir;
	     try {
	       installDir = new File(System.getProperty(encodedStrings[13]));
	     }
	     catch (NullPointerException e)
	     {
	       log.error(encodedStrings[15]);
	       return;
	     }

	     File keyFile = new File(installDir, encodedStrings[14]);
	     OutputStream out = null;
	     try {
	       out = new FileOutputStream(keyFile);
	       out.write(keyfile);
	     } finally {
	       // A failure to close is swallowed, so only failures to open or write reach the caller.
	       if (out != null) try {
	           out.close();
	         }
	         catch (IOException localIOException1) {
	         }
	     }
	   }

	   /**
	    * Returns an empty string instead of null, so concatenated messages never read "null".
	    */
	   protected static String messageOf(Throwable ex)
	   {
	     if ((ex == null) || (ex.getMessage() == null)) return "";
	     return ex.getMessage();
	   }

	   /**
	    * Trims whitespace before parsing. A missing parameter and a malformed one are recorded
	    * under the same parameter key with different messages.
	    */
	   protected void loadUuid() {
	     try {
	       String uuidText = this.parameters.getString(encodedStrings[27], null);
	       if (uuidText != null) {
	         this.uuid = new UUID(uuidText.trim());
	         if (!retryPending)
	           return;
	       }
	       this.errors.addError(encodedStrings[27], encodedStrings[25]);
	     }
	     catch (UUIDFormatException ex) {
	       this.errors.addError(encodedStrings[27], encodedStrings[26]);
	     }
	   }

	   /**
	    * Only a missing parameter is an error; an empty string is accepted as the license text.
	    */
	   protected void loadLicenseString() {
	     this.licenseString = this.parameters.getString(encodedStrings[33], null);
	     if (this.licenseString == null)
	       this.errors.addError(encodedStrings[33], encodedStrings[32]);
	   }

	   /**
	    * The table is never cleared, so once an error is recorded every later call throws, and the
	    * exception text is the whole table.
	    */
	   public void throwIfErrors() throws WebDisplayErrorException
	   {
	     if (this.errors.size() > 0) {
	       if (log.isDebugEnabled()) {
	         log.debug(encodedStrings[31] + this.errors.toString() +
	           encodedStrings[30]);
	       }
	       throw new WebDisplayErrorException(this.errors.toString());
	     }
	   }

	   /**
	    * Copies a backup key file over the live key file in the install directory, but only when
	    * the backup exists and BUServer allows restores; otherwise it records an error and throws.
	    */
	   public void restoreLicenseFromBackup()
	     throws IOException, WebDisplayErrorException
	   {
	     boolean shortcircuitenabled = retryPending;
	     String propertyInsDir = System.getProperty(encodedStrings[13]);
	     if (propertyInsDir != null) {
	       File installDir = new File(propertyInsDir);
	       File oldKey = new File(installDir, encodedStrings[12]);
	       File keyFile = new File(installDir, encodedStrings[14]);
	       if ((oldKey.exists()) && (BUServer.isLicenseRestoreAllowed())) {
	         InputStream in = new FileInputStream(oldKey);
	         OutputStream out = new FileOutputStream(keyFile);
	         try {
	           // Copies in 1024-byte chunks until read reports no more data.
	           byte[] buff = new byte[1024];
	           int len;
	           while ((len = in.read(buff)) > 0) {
	             out.write(buff, 0, len);
	             if (shortcircuitenabled)
	             {
	             break;  }
	           }
	         } finally {
	           if (in != null) in.close();
	           if (out != null) out.close();
	         }
	         if (shortcircuitenabled) {
	           this.errors.addError(encodedStrings[10], encodedStrings[11]);
	           throwIfErrors();
	         }
	       } else {
	         this.errors.addError(encodedStrings[10],
	           encodedStrings[11]);
	         throwIfErrors();
	       }
	       if (!shortcircuitenabled)
	         return;
	     }
	     // Reached when the install-directory property is unset, reusing the same message that
	     // writeLicenseFile logs in that case.
	     this.errors.addError(encodedStrings[10],
	       encodedStrings[15]);
	     throwIfErrors();
	   }

	   /**
	    * Runs once at class load, before any method can read encodedStrings or keyMaterial.
	    */
	   static
	   {
	     String[] strings = new String[37];
	     strings[0] = decodeString(decodeChars(""));
	     strings[1] = decodeString(decodeChars(""));
	     strings[2] = decodeString(decodeChars(""));
	     strings[3] = decodeString(decodeChars(""));
	     strings[4] = decodeString(decodeChars(""));
	     strings[5] = decodeString(decodeChars(""));
	     strings[6] = decodeString(decodeChars(""));
	     strings[7] = decodeString(decodeChars(""));
	     strings[8] = decodeString(decodeChars(""));
	     strings[9] = decodeString(decodeChars(""));
	     strings[10] = decodeString(decodeChars(""));
	     strings[11] = decodeString(decodeChars(""));
	     strings[12] = decodeString(decodeChars(""));
	     strings[13] = decodeString(decodeChars(""));
	     strings[14] = decodeString(decodeChars(""));
	     strings[15] = decodeString(decodeChars(""));
	     strings[16] = decodeString(decodeChars(""));
	     strings[17] = decodeString(decodeChars(""));
	     strings[18] = decodeString(decodeChars(""));
	     strings[19] = decodeString(decodeChars(""));
	     strings[20] = decodeString(decodeChars(""));
	     strings[21] = decodeString(decodeChars(""));
	     strings[22] = decodeString(decodeChars(""));
	     strings[23] = decodeString(decodeChars(""));
	     strings[24] = decodeString(decodeChars(""));
	     strings[25] = decodeString(decodeChars(""));
	     strings[26] = decodeString(decodeChars(""));
	     strings[27] = decodeString(decodeChars(""));
	     strings[28] = decodeString(decodeChars(""));
	     strings[29] = decodeString(decodeChars(""));
	     strings[30] = decodeString(decodeChars(""));
	     strings[31] = decodeString(decodeChars(""));
	     strings[32] = decodeString(decodeChars(""));
	     strings[33] = decodeString(decodeChars(""));
	     strings[34] = decodeString(decodeChars(""));
	     strings[35] = decodeString(decodeChars(""));
	     strings[36] = decodeString(decodeChars(""));
	     encodedStrings = strings;
	     keyMaterial = decodeString(decodeChars(""));
	   }

	   // Single-character strings get an extra XOR on their only character
	   private static char[] decodeChars(String encoded) {
	     char[] encodedChars = encoded.toCharArray();
	     int length;
	     do {
	       length = encodedChars.length;
	       if (length >= 2) {
	         return encodedChars;
	       }
	     } while (length == 0);
	     encodedChars[0] ^= 0x5b;
	     return encodedChars;
	   }

	   // XOR each character with a key that repeats every five positions
	   private static String decodeString(char[] encodedChars)
	   {
	     int idx = 0;
	     do {
	       int xorCode;
	       // The key position is the index modulo 5; for example, index 7 uses position 7 % 5 = 2,
	       // the third value.
	       switch (idx % 5) {
	         case 0:
	           xorCode = 22;
	           break;
	         case 1:
	           xorCode = 50;
	           break;
	         case 2:
	           xorCode = 12;
	           break;
	         case 3:
	           xorCode = 115;
	           break;
	         default:
	           xorCode = 91;
	           break;
	       }
	       encodedChars[idx] = ((char)(encodedChars[idx] ^ xorCode));
	       idx++;
	     } while (idx < encodedChars.length);
	     return new String(encodedChars).intern();
	   }
	 }
