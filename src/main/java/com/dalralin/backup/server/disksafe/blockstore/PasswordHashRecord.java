/*
 * Derives an AES key from a password and salt by iterated SHA-256. It keeps a SHA-256 checksum of
 * salt plus key for later password checks, and uses the key to encrypt and decrypt other keys with
 * AES/CBC. Both build methods run the same chain (salt, hash, checksum, private constructor). The
 * first draws a fresh 32-byte salt; the second reuses a given salt, so the same password yields
 * the same key and checksum. Fields are final, but the getters return the record's own arrays, so
 * changing them changes this record.
 */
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

/**
 * Storage for information about a backup encryption operation.
 */
public class PasswordHashRecord {
	private static final int DEFAULT_BUFFER_SIZE = 4096;
	private static final int PASSWORD_MAX_BYTES = 24576;
	private final HashAlgorithm passwordHashType;
	private final byte[] passwordSalt;
	private final byte[] passwordChecksum;
	/**
	 * The hash that is used as the AES key for encrypting and decrypting keys.
	 */
	private final byte[] passwordHash;

	public static PasswordHashRecord build(HashAlgorithm passwordHashType,
			String password) throws GeneralSecurityException,
			BlockStoreException {
		byte[] passwordSalt = generatePasswordSalt();
		byte[] passwordHash = generatePasswordHash(passwordHashType,
				passwordSalt, password);
		byte[] passwordChecksum = generatePasswordChecksum(passwordHashType,
				passwordSalt, passwordHash);
		return new PasswordHashRecord(passwordHashType, passwordSalt,
				passwordChecksum, passwordHash);
	}

	public static PasswordHashRecord build(HashAlgorithm passwordHashType,
			byte[] passwordSalt, String password)
			throws GeneralSecurityException, BlockStoreException {
		byte[] passwordHash = generatePasswordHash(passwordHashType,
				passwordSalt, password);
		byte[] passwordChecksum = generatePasswordChecksum(passwordHashType,
				passwordSalt, passwordHash);
		return new PasswordHashRecord(passwordHashType, passwordSalt,
				passwordChecksum, passwordHash);
	}

	private PasswordHashRecord(HashAlgorithm passwordHashType, byte[] salt,
			byte[] checksum, byte[] hash) {
		this.passwordHashType = passwordHashType;
		this.passwordSalt = salt;
		this.passwordChecksum = checksum;
		this.passwordHash = hash;
	}

	/**
	 * Computes the checksum for a given encryption password
	 * 
	 * @param passwordHashType
	 *            hash type (not used; SHA-256 is always applied)
	 * @param passwordSalt
	 *            salt bytes
	 * @param passwordHash
	 *            hash computed from password
	 * @return SHA-256 checksum of the salt followed by the hash
	 * @throws NoSuchAlgorithmException
	 */
	private static byte[] generatePasswordChecksum(
			HashAlgorithm passwordHashType, byte[] passwordSalt,
			byte[] passwordHash) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");

		md.update(passwordSalt);
		md.update(passwordHash);

		return md.digest();
	}

	private static byte[] generatePasswordHash(HashAlgorithm passwordHashType,
			byte[] passwordSalt, String password)
			throws NoSuchAlgorithmException, BlockStoreException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");

		md.update(passwordSalt);
		byte[] passwordBytes = null;
		try {
			passwordBytes = password.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new BlockStoreException(e,
					"Errors.Main.unable-to-obtain-password-bytes");
		}
		// The limit counts UTF-8 bytes, not characters, so a password with multi-byte characters
		// hits it sooner.
		if (passwordBytes.length > PASSWORD_MAX_BYTES) {
			throw new BlockStoreException(
					"Errors.Main.password-bytes-overflow");
		}

		// Zero-pads to a fixed length. For example, a 10-byte password becomes those 10 bytes
		// followed by 24566 zeros, so every input hashes the same amount of data.
		passwordBytes = Arrays.copyOf(passwordBytes, PASSWORD_MAX_BYTES);
		// The repeat count is fixed; changing it changes every derived key and checksum, so
		// records made before would no longer verify or decrypt.
		int count = 9476;
		for (int i = 0; i < count; i++) {
			md.update(passwordBytes);
		}

		// digest() resets the digest, so the second round hashes the salt followed by the first
		// 32-byte result.
		byte[] digest = md.digest();
		md.update(passwordSalt);
		md.update(digest);

		// The result is 32 bytes, so the AES key built from it is a 256-bit key.
		return md.digest();
	}

	/**
	 * Generates 32 bytes of random salt.
	 * 
	 * @throws NoSuchProviderException
	 * @throws NoSuchAlgorithmException
	 */
	private static byte[] generatePasswordSalt() throws NoSuchProviderException,
			NoSuchAlgorithmException {
		// Throws NoSuchProviderException if the SUN provider is not installed.
		SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "SUN");
		byte[] saltBytes = new byte[32];
		random.nextBytes(saltBytes);
		return saltBytes;
	}

	/**
	 * A candidate checksum can be made by building a record with this record's salt and the
	 * candidate password, then reading its checksum. Arrays.equals returns false if exactly one
	 * array is null.
	 */
	public boolean isPasswordValid(byte[] checksum)
			throws NoSuchAlgorithmException {
		return Arrays.equals(checksum, this.passwordChecksum);
	}

	/**
	 * Needs the BC provider registered and a 16-byte IV. With PKCS5 padding, a 32-byte input
	 * encrypts to 48 bytes.
	 */
	public byte[] encryptKey(byte[] ivData, byte[] senderData)
			throws GeneralSecurityException {
		IvParameterSpec iv = new IvParameterSpec(ivData);
		SecretKeySpec skeySpec = new SecretKeySpec(this.passwordHash, "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		byte[] original = cipher.doFinal(senderData);
		return original;
	}

	/**
	 * Only a record with the same password hash and the same IV recovers the data; otherwise
	 * doFinal usually throws a padding error.
	 */
	public byte[] decryptKey(byte[] ivData, byte[] senderData)
			throws GeneralSecurityException {
		IvParameterSpec iv = new IvParameterSpec(ivData);
		SecretKeySpec skeySpec = new SecretKeySpec(this.passwordHash, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
		byte[] original = cipher.doFinal(senderData);
		return original;
	}

	public HashAlgorithm getPasswordHashType() {
		return passwordHashType;
	}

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
