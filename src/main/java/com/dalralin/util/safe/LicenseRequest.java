/*
 * Builds an encrypted license request and installs the license files that come back. A request
 * holds the client UUID, host name, product id, signing key, version, client name and serial
 * number. encryptPayload serializes these into a length-prefixed layout, encrypts that with a
 * fresh session key and random IV, wraps the session key with the public key decoded from
 * resourcePath, and returns the Base64 result. installLicense writes license bytes under
 * LicenseState.fileLock and marks LicenseCache stale. When KeyUtil.controlFlag is 0 it also sets
 * lock state from the expiry date.
 */
package com.dalralin.util.safe;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.Util;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class LicenseRequest implements BackupCommand {

	protected static final mazz.i18n.Logger logger;
	protected static final Logger debugLogger;

	protected String clientName;
	protected long version;
	private String hostName;
	private String productName;
	private UUID uuid;
	protected long serialNumber;
	private PublicKey signingKey;
	public static boolean debugEnabled;
	private PublicKey publicKey;

	private static String resourcePath;
	private static final String[] strings;

	static {
		// Index use: 0 is the license file name, 1 is logged when the config dir is missing, 2 is
		// the SecureRandom algorithm, 3 and 9 are the cipher transformations, 8 is the session key
		// algorithm, 17 is the charset, and 18 to 20 build the size-mismatch message.
		strings = new String[] {
				unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
				unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
				unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
				unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
				unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
				unmask(toChars("")), unmask(toChars("")), unmask(toChars("")) };
		resourcePath = unmask(toChars(""));
		logger = LoggerFactory.getLogger(LicenseRequest.class);
		debugLogger = Logger.getLogger(LicenseRequest.class);
	}

	/**
	 * Values are stored unchecked; serialize dereferences uuid, productName, signingKey, hostName
	 * and clientName, so all must be non-null before encryptPayload.
	 */
	public LicenseRequest(UUID uuid, String hostName, String productId, PublicKey pub, long currentVersion, String clientName, long serialNumber) {
		this.uuid = uuid;
		this.hostName = hostName;
		productName = productId;
		signingKey = pub;
		version = currentVersion;
		this.clientName = clientName;
		this.serialNumber = serialNumber;
	}

	/**
	 * Leaves every field unset; encryptPayload on such an instance fails inside serialize, logs,
	 * and returns null.
	 */
	public LicenseRequest() {

	}

	public static void installLicense(byte[] licenseBytes) throws Exception {
		int flag = KeyUtil.controlFlag;
		try {
			// writeLicenseFile returns silently for null bytes; only an IOException is turned into
			// a SafeException.
			writeLicenseFile(licenseBytes);
		} catch (IOException e) {
			logger.error(e, strings[21]);
			throw new SafeException(strings[22], e);
		}

		LicenseCache.getInstance().setValid(false);

		if (flag == 0) {
			if (LicenseState.peekInstance().isFeatureD()) {
				LicenseWriter.write(GeneralServiceHolder.getService(), LicenseState.peekInstance().getExpiryDate());
				boolean expired = false;
				// The state counts as expired only when now is strictly after the expiry date;
				// equal times stay unlocked.
				if (new Date().compareTo(LicenseState.peekInstance().getExpiryDate()) > 0)
					expired = true;
				LicenseState.peekInstance().setLocked(expired);
			}
			LicenseCache.getInstance().reload();
		}

	}

	/**
	 * Each step logs and returns null on failure rather than throwing, so callers must check for
	 * null.
	 */
	public String encryptPayload() throws Exception {
		int flag = KeyUtil.controlFlag;
		try {
			// The public key is decoded again on each call and stored in publicKey for keyCipher
			// below.
			loadPublicKey();
		} catch (Exception e) {
			logger.error(e, strings[10]);
			return null;
		}

		// serialize the command
		byte[] serializedCommand = null;
		try {
			serializedCommand = serialize();
		} catch (Exception e) {
			logger.error(e, strings[6]);
			return null;
		}

		// generate a session key
		String sessionKeyAlgorithm = strings[8];
		byte[] rawSessionKey = null;
		SecretKeySpec sessionKey = null;
		try {
			KeyGenerator sessionKeyGen = KeyGenerator.getInstance(sessionKeyAlgorithm);
			rawSessionKey = sessionKeyGen.generateKey().getEncoded();
			sessionKey = new SecretKeySpec(rawSessionKey, sessionKeyAlgorithm);
		} catch (Exception e) {
			logger.error(e, strings[5]);
			return null;
		}

		// initialize the ciphers
		Cipher keyCipher = null;
		Cipher sessionCipher = null;
		// The 8-byte IV must match the session cipher's block size; otherwise init throws a
		// GeneralSecurityException and the method returns null.
		byte[] iv = new byte[8];
		try {
			String keyCipherName = strings[3];
			keyCipher = Cipher.getInstance(keyCipherName);
			sessionCipher = Cipher.getInstance(strings[9]);
			keyCipher.init(Cipher.ENCRYPT_MODE, publicKey);

			SecureRandom ivGenerator;
			try {
				ivGenerator = SecureRandom.getInstance(strings[2]);
			} catch (NoSuchAlgorithmException e) {
				// A missing SecureRandom algorithm is rethrown as SafeException2 so the shared
				// catch below logs it and returns null.
				throw new SafeException2(strings[7], e);
			}
			ivGenerator.nextBytes(iv);
			sessionCipher.init(Cipher.ENCRYPT_MODE, sessionKey, new IvParameterSpec(iv));
		} catch (GeneralSecurityException e) {
			logger.error(e, strings[11]);
			return null;
		} catch (SafeException2 e) {
			logger.error(e, strings[11]);
			return null;
		}

		// actual encryption: encrypted session key, then iv, then encrypted command
		byte[] completeCypherStream = null;
		try {
			byte[] encryptedSessionKey = keyCipher.doFinal(rawSessionKey);
			byte[] encryptedCommand = sessionCipher.doFinal(serializedCommand);

			// Layout is wrapped key, then IV, then encrypted command, with no length prefix for
			// the wrapped key. For example, 128 + 8 + 40 gives 176 bytes, with the IV at offsets
			// 128 to 135 and the command from 136. The receiver must know the wrapped-key length
			// from its own key size.
			completeCypherStream = new byte[encryptedSessionKey.length + iv.length + encryptedCommand.length];

			int completeStreamIndex = 0;
			int i = 0;
			while (i < encryptedSessionKey.length) {
				completeCypherStream[completeStreamIndex++] = encryptedSessionKey[i++];
				if (flag != 0) {
					break;
				}
			}
			if (flag == 0) {
				// Resetting i lets the next loop start at the beginning of the next source array
				// while completeStreamIndex keeps advancing.
				i = 0;
			}

			while (i < iv.length) {
				completeCypherStream[completeStreamIndex++] = iv[i++];
				if (flag != 0) {
					break;
				}
			}
			if (flag == 0) {
				i = 0;
			}

			while (i < encryptedCommand.length) {
				completeCypherStream[completeStreamIndex++] = encryptedCommand[i++];
				if (flag != 0) {
					break;
				}
			}
		} catch (GeneralSecurityException e) {
			logger.error(e, strings[4]);
			return null;
		}

		// finalize
		return Base64Value.encodeBase64(completeCypherStream);
	}

	/*
	 * Serialized format is (in order), each text field preceded by its length
	 * as uint16: uuid bytes, product name, signing key, host name, version
	 * (uint64), client name, serial number (uint64).
	 * 
	 * @return - the serialized bytes
	 */
	private byte[] serialize() throws IOException, UtilException, SafeException, SafeException2 {

		// determine size
		int size = serializedSize();
		byte[] result = new byte[size];

		int cursor = 0;
		byte[] stuff = uuid.getRawBytes();
		// Each text field is a uint16 length followed by its bytes; the writer's return value
		// advances cursor. For a 16-byte UUID, 3-byte product, 100-byte PEM, 4-byte host and
		// 5-byte client name, the total is 2+16+2+3+2+100+2+4+8+2+5+8 = 154.
		cursor += Util.writeUnsigned16(result, cursor, stuff.length);
		System.arraycopy(stuff, 0, result, cursor, stuff.length);
		cursor += stuff.length;

		stuff = productName.getBytes(strings[17]);
		cursor += Util.writeUnsigned16(result, cursor, stuff.length);
		System.arraycopy(stuff, 0, result, cursor, stuff.length);
		cursor += stuff.length;

		// The PEM is produced again here and in serializedSize; both must give the same bytes or
		// the cursor check below fails.
		String pem = RsaKeyUtil.encodePublicKeyPem(signingKey);
		byte[] keyData = pem.getBytes(strings[17]);
		cursor += Util.writeUnsigned16(result, cursor, keyData.length);
		System.arraycopy(keyData, 0, result, cursor, keyData.length);
		cursor += keyData.length;
		
		stuff = hostName.getBytes(strings[17]);
		cursor += Util.writeUnsigned16(result, cursor, stuff.length);
		System.arraycopy(stuff, 0, result, cursor, stuff.length);
		cursor += stuff.length;

		cursor += Util.writeUnsigned64(result, cursor, version);

		stuff = clientName.getBytes(strings[17]);
		cursor += Util.writeUnsigned16(result, cursor, stuff.length);

		byte[] output = stuff;
		if (KeyUtil.controlFlag == 0) {
			System.arraycopy(stuff, 0, result, cursor, stuff.length);
			cursor += stuff.length;

			cursor += Util.writeUnsigned64(result, cursor, serialNumber);

			// The final cursor must equal the precomputed size; if not, a SafeException reports
			// both numbers.
			if (cursor != size) {
				throw new SafeException(strings[20] + size + strings[18] + cursor + strings[19]);
			}
			output = result;
		}
		return output;
	}

	/**
	 * Mirrors serialize field by field with the same charset; adding or reordering a field means
	 * changing both methods together.
	 */
	private int serializedSize() throws IOException, SafeException2 {

		int size = 0;
		// uuid
		size += 2; // length
		size += uuid.getRawBytes().length;

		// product name
		size += 2; // length
		size += productName.getBytes(strings[17]).length;

		// signing key
		size += 2; // length
		String pem = RsaKeyUtil.encodePublicKeyPem(signingKey);
		size += pem.getBytes(strings[17]).length;

		// host name
		size += 2; // length
		size += hostName.getBytes(strings[17]).length;

		size += 8; // current version

		// client name
		size += 2;
		size += clientName.getBytes(strings[17]).length;
		size += 8; // client serial number

		return size;
	}

	private void loadPublicKey() throws SafeException2 {
		publicKey = RsaKeyUtil.decodePublicKeyPem(resourcePath);
	}

	public static void writeLicenseFile(byte[] licenseFileContent) throws IOException {
		int flag = KeyUtil.controlFlag;
		if (licenseFileContent == null) {
			return;
		}

		File cdpcfgHome;
		try {
			// new File(null) throws NullPointerException, so a missing configDir is logged and
			// nothing is written.
			cdpcfgHome = new File(GlobalUtil.configDir);
		} catch (NullPointerException e) {
			logger.error(strings[1]);
			return;
		}
		File licenseFile = new File(cdpcfgHome, strings[0]);
		OutputStream out = null;
		try {
			LicenseState.fileLock.lock();
			out = new FileOutputStream(licenseFile);
			out.write(licenseFileContent);
		} finally {
			// In the flag-0 path the stream is closed with errors ignored, and the lock taken
			// above is released.
			if (flag == 0) {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
				LicenseState.fileLock.unlock();
			}
		}
	}

	/**
	 * Builds an encrypted license request.
	 * 
	 * @param clientUUID - the client UUID
	 * @param clientHostName - the client host name
	 * @throws Exception
	 */
	public static String requestLicense(String clientUUID, String clientHostName) throws Exception {
		UUID uuid = UUID.fromString(clientUUID);
		String machineId = MachineId.getMachineId();
		// The machine id is passed as the product id; the version, strings[12] client name and
		// serial number are fixed.
		LicenseRequest request = new LicenseRequest(uuid, clientHostName, machineId, KeyUtil.loadDefaultKeyPair().getPublic(), 65792L,
				strings[12], 3974885627L);
		return request.encryptPayload();
	}

	public static void main(String[] args) throws Exception {
		// Sets a system property to a path under the config dir and registers the Bouncy Castle
		// provider before building a sample request, which is logged at debug level.
		System.setProperty(strings[15], GlobalUtil.configDir + strings[16]);
		Security.addProvider(new BouncyCastleProvider());

		String uuidString = strings[14];
		String clientHostName = strings[13];

		String license = requestLicense(uuidString, clientHostName);
		debugLogger.debug(license);
	}

	// First step of decoding the masked string constants.
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			// A single-character string is XORed with 0x15 here before unmask applies its
			// position-0 key.
			chars[0] ^= 0x15;
		}
		return chars;
	}

	// Second step of decoding the masked string constants.
	private static String unmask(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key comes from the position mod 5; position 6 gives 6 % 5 = 1 and key 89.
			// Applying the same keys again restores the input.
			switch (i % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 35;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 21;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
