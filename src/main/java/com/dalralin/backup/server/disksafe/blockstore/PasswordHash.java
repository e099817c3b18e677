package com.dalralin.backup.server.disksafe.blockstore;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Contains all aspects of the password hash. */
public class PasswordHash {
	private static final int DEFAULT_BUFFER_SIZE = 4096;

	/**
	 * 4096 * 6 = 24576 bytes, the fixed length every password is padded to before hashing.
	 */
	private static final int PASSWORD_BUFFER_SIZE = DEFAULT_BUFFER_SIZE * 6;

	/** The hash type of the password hash. */
	private final EncryptionType2 passwordHashType;

	/** The salt that was used to generate the password hash. */
	private final byte[] passwordSalt;

	/**
	 * The password data checksum is computed by adding the password salt to the passwordHash and then applying SHA-256.
	 */
	private final byte[] passwordChecksum;

	/**
	 * The password hash is computed by running the salt and the password through SHA-256 a number of times.
	 */
	private final byte[] passwordHash;

	/**
	 * Generate a new password hash using a newly generated salt.
	 */
	public static PasswordHash Build(EncryptionType2 hashType, String clearTextPassword) throws GeneralSecurityException, BlockStoreException {
		// New 32-byte random salt. The same salt must be kept to rebuild this hash later.
		byte[] salt = generatePasswordSalt();
		byte[] password = generatePasswordHash(hashType, salt, clearTextPassword);
		byte[] checksum = generatePasswordChecksum(hashType, salt, password);
		return new PasswordHash(hashType, salt, checksum, password);
	}

	/**
	 * Generate a new password hash using an existing salt.
	 */
	public static PasswordHash Build(EncryptionType2 hashType, byte[] salt, String clearTextPassword) throws GeneralSecurityException, BlockStoreException {
		byte[] password = generatePasswordHash(hashType, salt, clearTextPassword);
		byte[] checksum = generatePasswordChecksum(hashType, salt, password);
		return new PasswordHash(hashType, salt, checksum, password);
	}

	private PasswordHash(EncryptionType2 hashType, byte[] salt, byte[] checksum, byte[] password) {
		this.passwordHashType = hashType;
		this.passwordSalt = salt;
		this.passwordChecksum = checksum;
		this.passwordHash = password;
	}

	/**
	 * The password checksum is the hash of the password hash with the salt added in.
	 */
	private static byte[] generatePasswordChecksum(EncryptionType2 hashType, byte[] salt, byte[] passwordHash) throws NoSuchAlgorithmException {
		// hashType is not consulted. SHA-256 is always used.
		MessageDigest digester = MessageDigest.getInstance("SHA-256");
		digester.update(salt);
		digester.update(passwordHash);
		return digester.digest();
	}

	/**
	 * Compute the password hash using the provided password and salt.
	 */
	private static byte[] generatePasswordHash(EncryptionType2 hashType, byte[] salt, String clearTextPassword) throws NoSuchAlgorithmException,
			BlockStoreException {
		// Digest input is salt, then the padded password fed 9476 times in one stream, then a
		// second round of salt plus the first digest.
		MessageDigest digester = MessageDigest.getInstance("SHA-256");
		digester.update(salt);

		byte[] passwordBuf;
		try {
			passwordBuf = clearTextPassword.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new BlockStoreException(e, "Errors.Main.unable-to-obtain-password-bytes");
		}

		// Passwords longer than 24576 UTF-8 bytes are rejected, not truncated.
		if (passwordBuf.length > PASSWORD_BUFFER_SIZE) {
			throw new BlockStoreException("Errors.Main.password-bytes-overflow");
		}

		// Pads with zero bytes up to 24576, so each round feeds exactly that many bytes.
		passwordBuf = Arrays.copyOf(passwordBuf, PASSWORD_BUFFER_SIZE);

		int itCount = 9476;

		for (int i = 0; i < itCount; i++) {
			digester.update(passwordBuf);
		}

		byte[] pw = digester.digest();

		// digest() reset the digester, so this second round starts fresh with salt plus the first
		// digest.
		digester.update(salt);
		digester.update(pw);
		pw = digester.digest();

		// 32 bytes, which is later used directly as an AES-256 key.
		return pw;
	}

	private static byte[] generatePasswordSalt() throws NoSuchProviderException, NoSuchAlgorithmException {
		SecureRandom sr;
		// Needs the SUN provider. Throws NoSuchProviderException if it is absent.
		sr = SecureRandom.getInstance("SHA1PRNG", "SUN");
		final int saltLen = 8 + 24;

		byte[] saltBuffer = new byte[saltLen];
		sr.nextBytes(saltBuffer);
		return saltBuffer;
	}

	/**
	 * Arrays.equals is true if both are null, false if only one is.
	 */
	public boolean isPasswordValid(byte[] otherPasswordChecksum) throws NoSuchAlgorithmException {
		return Arrays.equals(otherPasswordChecksum, passwordChecksum);
	}

	/** The password is used to encrypt the key. */
	public byte[] encryptKey(byte[] iv, byte[] keyData) throws GeneralSecurityException {
		final IvParameterSpec ivSpec = new IvParameterSpec(iv);
		final SecretKeySpec keySpec = new SecretKeySpec(passwordHash, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		return cipher.doFinal(keyData);
	}

	/** The password is used to decrypt the key. */
	public byte[] decryptKey(byte[] iv, byte[] keyData) throws GeneralSecurityException {
		final IvParameterSpec ivSpec = new IvParameterSpec(iv);
		final SecretKeySpec keySpec = new SecretKeySpec(passwordHash, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		return cipher.doFinal(keyData);
	}

	public EncryptionType2 getPasswordHashType() {
		return passwordHashType;
	}

	/**
	 * Getters return the internal arrays, not copies.
	 */
	public byte[] getPasswordSalt() {
		return passwordSalt;
	}

	public byte[] getPasswordChecksum() {
		return passwordChecksum;
	}

	public byte[] getPasswordHash() {
		return passwordHash;
	}
}
