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

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;

/**
 * Session key object.  Used to store encryption
 * type, initialization vector, and symmetric key
 * for encrypting session data.  
 */
public class SessionKey {
	private final static Logger log = LoggerFactory.getLogger(SessionKey.class);
	
	private int encryptionType;


	private int keySizeBits;


	private int keySizeBytes;

	
	private int ivSize;

	
	private byte[] keyBytes;

	
	private SecretKeySpec secretKey;

	
	private byte[] iv;

	
	private byte[] hash;

	@I18NMessage("Invalid encryption type specified.")
	public static final String invalidTypeMessage = decode("");

	@I18NMessage("Invalid key size ({0}).")
	public static final String invalidKeySizeMessage = decode("");

	@I18NMessage("Internal error generating new key.")
	public static final String keyGenErrorMessage = decode("");

	@I18NMessage("Internal error decrypting session key.")
	public static final String decryptErrorMessage = decode("");

	@I18NMessage("{0} bytes found after decrypting key msg.")
	public static final String extraBytesMessage = decode("");

	@I18NMessage("Error reading session key, corrupt.")
	public static final String corruptSessionKeyMessage = decode("");

	@I18NMessage("({0}) type found in key msg.")
	public static final String typeFoundMessage = decode("");

	@I18NMessage("({0}) keySizeBytes found in key msg.")
	public static final String keySizeBytesFoundMessage = decode("");

	@I18NMessage("({0}) ivSize found in key msg.")
	public static final String ivSizeFoundMessage = decode("");

	@I18NMessage("Found ({0}) bytes of extra data in session key.")
	public static final String extraDataMessage = decode("");

	@I18NMessage("Internal error reading session key.")
	public static final String readErrorMessage = decode("");

	@I18NMessage("Found SHA-1 hash ({0}) and expected ({1}).")
	public static final String hashMismatchMessage = decode("");

	@I18NMessage("Unsupported or invalid encryption type found in session key.")
	public static final String unsupportedTypeMessage = decode("");

	@I18NMessage("Internal error encrypting session key.")
	public static final String encryptErrorMessage = decode("");

	@I18NMessage("Internal error writing session key.")
	public static final String writeErrorMessage = decode("");

	/**
	 * Constructor.  Generates new symmetric encryption
	 * key and initialization vector.
	 * 
	 * @param type encryption type
	 * @param keySize size of symmetric key in bits
	 * @exception ActivationException generation failure
	 */
	public SessionKey(int type, int keySize) throws ActivationException {
		switch (type) {
			case 1:
				encryptionType = type;
				break;
				
			default:
				throw new ActivationException(invalidTypeMessage);
		}
		
		switch (keySize) {
			case KEY_SIZE_512:
				keySizeBits = keySize;
				keySizeBytes = keySizeBits / 8;
				iv = new byte[8];
				ivSize = iv.length;
				break;
	
			default:
				throw new ActivationException(invalidKeySizeMessage, Integer.valueOf(keySize));
		}
	
		keyBytes = new byte[keySizeBytes];
		
		SecureRandom random;
		
		try {
			random = SecureRandom.getInstance(SECURE_RANDOM_ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			throw new ActivationException(e, keyGenErrorMessage);
		}
		
		random.nextBytes(iv);
		random.nextBytes(keyBytes);
		
		secretKey = new SecretKeySpec(keyBytes, PROTOCOL);
		hash = null;
	}

	/**
	 * Constructor.  Decrypts encrypted key and
	 * validates its hash.
	 * 
	 * @param privateKey decrypt using this private key
	 * @param encryptedKey encrypted key
	 * @param offset offset into encrypted buffer
	 * @param length length of encrypted data
	 * @exception ActivationException decryption or validation errors
	 */
	public SessionKey(PrivateKey privateKey, byte[] encryptedKey, int offset, int length) throws ActivationException {
		byte[] key = null;
		byte[] keyHash = null;
		
		MessageDigest md;
		
		try {
			md = MessageDigest.getInstance(DIGEST_ALGORITHM);
		} catch (GeneralSecurityException e) {
			throw new ActivationException(e, decryptErrorMessage);
		}
		
		try {
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			key = cipher.doFinal(encryptedKey, offset, length);			
		} catch (GeneralSecurityException e) {
			throw new ActivationException(e, decryptErrorMessage);
		}

		int pos = 0;
		int keyLength;
		
		try {
			keyLength = key.length;
			
			if (log.isDebugEnabled()) log.debug(extraBytesMessage, keyLength);

			if (keyLength < 2) throw new ActivationException(corruptSessionKeyMessage);

			encryptionType = Util.readUnsigned16(key, pos);
			pos += 2;
			keyLength -= 2;
			
			if (log.isDebugEnabled()) log.debug(typeFoundMessage, encryptionType);

			if (keyLength < 2) throw new ActivationException(corruptSessionKeyMessage);

			keySizeBytes = Util.readUnsigned16(key, pos);
			pos += 2;
			keyLength -= 2;
			
			if (log.isDebugEnabled()) log.debug(keySizeBytesFoundMessage, keySizeBytes);

			if (keyLength < keySizeBytes) throw new ActivationException(corruptSessionKeyMessage);

			keyBytes = new byte[keySizeBytes];
			System.arraycopy(key, pos, keyBytes, 0, keySizeBytes);
			pos += keySizeBytes;
			keyLength -= keySizeBytes;

			if (keyLength < 2) throw new ActivationException(corruptSessionKeyMessage);
			
			ivSize = (int) Util.readUnsigned16(key, pos);
			pos += 2;
			keyLength -= 2;
			
			if (log.isDebugEnabled()) log.debug(ivSizeFoundMessage, ivSize);

			if (keyLength < ivSize) throw new ActivationException(corruptSessionKeyMessage);
			
			iv = new byte[ivSize];
			System.arraycopy(key, pos, iv, 0, ivSize);
			pos += ivSize;
			keyLength -= ivSize;
			
			if (keyLength < 20) throw new ActivationException(corruptSessionKeyMessage);   
			
			keyHash = new byte[20];
			System.arraycopy(key, pos, keyHash, 0, 20);
			pos += 20;
			keyLength -= 20;
			
			if (keyLength != 0) throw new ActivationException(extraDataMessage, Integer.valueOf(keyLength));
		} catch (UtilException e) {
			throw new ActivationException(e, readErrorMessage);
		}
		
		md.update(key, 0, pos - 20);
		hash = md.digest();
		
		if (! java.util.Arrays.equals(keyHash, hash)) {
			throw new ActivationException(hashMismatchMessage, Util.toHex(hash), Util.toHex(keyHash));
		}

		switch (encryptionType) {
			case 1:
				keySizeBits = keySizeBytes * 8;
				secretKey = new SecretKeySpec(keyBytes, PROTOCOL);
				break;

			default:
				throw new ActivationException(unsupportedTypeMessage);
		}

		hash = new byte[20];
		System.arraycopy(keyHash, 0, hash, 0, 20);
	}
	
	/**
	 * Encrypt this SessionKey object.
	 * 
	 * @param publicKey public key used for encryption
	 * @return encrypted SessionKey
	 * @exception ActivationException encryption error
	 */
	public byte[] encrypt(PublicKey publicKey) throws ActivationException {
		Cipher cipher = null;
		
		try {
			cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		} catch (GeneralSecurityException e) {
			throw new ActivationException(e, encryptErrorMessage);
		}
		
		byte[] blob = buildBlob();
				
		try {
			return cipher.doFinal(blob);
		} catch (GeneralSecurityException e) {
			throw new ActivationException(e, encryptErrorMessage);
		}
	}	

	/**
	 * Builds unencrypted blob of SessionKey data, and
	 * calculates secure hash.
	 * 
	 * @return unencrypted SessionKey blob
	 * @exception ActivationException building error
	 */
	private byte[] buildBlob() throws ActivationException {
		MessageDigest md;
		
		try {
			md = MessageDigest.getInstance(DIGEST_ALGORITHM);
		} catch (GeneralSecurityException e) {
			throw new ActivationException(e, encryptErrorMessage);
		}

		int pos = 0;
		
		byte[] blob = new byte[blobLength()];
		
		try {
			Util.writeUnsigned16(blob, pos, (int) encryptionType);
			pos += 2;
			Util.writeUnsigned16(blob, pos, (int) keySizeBytes);
			pos += 2;
			System.arraycopy(keyBytes, 0, blob, pos, keySizeBytes);
			pos += keySizeBytes;
			Util.writeUnsigned16(blob, pos, (int) ivSize);
			pos += 2;
			System.arraycopy(iv, 0, blob, pos, ivSize);
			pos += ivSize;
		} catch (UtilException e) {
			throw new ActivationException(e, writeErrorMessage);
		}

		md.update(blob, 0, pos);
		hash = md.digest();
		System.arraycopy(hash, 0, blob, pos, 20);

		return blob;
	}

	/**
	 * Get hash of (unencrypted) SessionKey data.
	 * 
	 * @return hash value
	 * @exception ActivationException hash generation error
	 */
	public byte[] getHash() throws ActivationException {
		if (hash == null) buildBlob();
		return hash;
	}

	/**
	 * Calculate length of (unencrypted) SessionKey data.
	 * 
	 * @return length of SessionKey blob
	 */
	private int blobLength() {
		return 2 + 2 + keySizeBytes + 2 + ivSize + 20;
	}
	
	/**
	 * Get the initialization vector size.
	 * 
	 * @return length of initialization vector
	 */
	public int getIvSize() {
		return ivSize;
	}

	/**
	 * Get the secret key.
	 * 
	 * @return symmetric encryption/decryption key
	 */
	public SecretKeySpec getSecretKey() {
		return secretKey;
	}

	/**
	 * Get the key size of the session key in bits.
	 * 
	 * @return key size in bits
	 */
	public int getKeySizeBits() {
		return keySizeBits;
	}

	/**
	 * Get the key size of the session key in bytes.
	 * 
	 * @return key size in bytes
	 */
	public int getKeySizeBytes() {
		return keySizeBytes;
	}

	/**
	 * Get the encryption type of the session key.
	 * 
	 * @return encryption type
	 */
	public int getType() {
		return encryptionType;
	}

	/**
	 * Get key bytes from SessionKey.
	 * 
	 * @return secret key bytes 
	 */
	public byte[] getKeyBytes() {
		return keyBytes;
	}

	/**
	 * Get IV from SessionKey.
	 * 
	 * @return initialization vector 
	 */
	public byte[] getIv() {
		return iv;
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();

		s.append(shit[9]);
		s.append(shit[6] + encryptionType);
		s.append(shit[5] + keySizeBits);
		s.append(shit[3] + keySizeBytes);
		s.append(shit[4] + Util.toHex(keyBytes));
		s.append(shit[7] + ivSize);
		s.append(shit[8] + Util.toHex(iv));
		
		return s.toString();
	}
	
	/**
	 * Validate SessionKey compatibility.
	 * 
	 * @param other SessionKey to compare to
	 * @return true if keys are compatible
	 */
	public boolean matches(SessionKey other) {
		if (encryptionType != other.encryptionType) return false;
		if (keySizeBits != other.keySizeBits) return false;
		if (ivSize != other.ivSize) return false;
		if (! Arrays.equals(iv, other.iv)) return false;
		if (! Arrays.equals(keyBytes, other.keyBytes)) return false;
		if (! secretKey.equals(other.secretKey)) return false;
		
		return true;
	}

	// Defined Constants
	public static final int KEY_SIZE_512 = 64;

	private static final String PROTOCOL = decode("");
	private static final String CIPHER_ALGORITHM = decode("");
	private static final String DIGEST_ALGORITHM = decode("");
	private static final String SECURE_RANDOM_ALGORITHM = decode("");
	
	private static final String[] shit = {
		PROTOCOL,
		CIPHER_ALGORITHM,
		DIGEST_ALGORITHM,
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		SECURE_RANDOM_ALGORITHM
	};

	/**
	 * Decodes an XOR-obscured string constant.
	 */
	private static String decode(String salt) {
		char[] chars = salt.toCharArray();
		
		for (int i = 0, len = chars.length; i < len; ++i) {
			int k;
			switch (i % 5) {
				case 0: k = 29; break;
				case 1: k = 101; break;
				case 2: k = 109; break;
				case 3: k = 74; break;
				default: k = 89; break;
			}
			
			chars[i] ^= k;
		}
		
		return new String(chars).intern();
	}
}
