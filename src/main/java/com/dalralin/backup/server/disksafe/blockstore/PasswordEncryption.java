/*
 * Derives an AES key from a password and salt, keeps a salted SHA-256 checksum of that key for
 * password checks, and uses the derived key to encrypt and decrypt another key. The first build
 * draws a fresh 32-byte salt; the second reuses a given salt. Both generate the hash before the
 * checksum, because the checksum is computed from the hash. The same password and salt always give
 * the same hash, so a stored salt and checksum are enough to test a later password through
 * isPasswordValid.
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

public class PasswordEncryption {
	private static final int PASSWORD_MAX_CHARACTERS = 4096;
	/**
	 * 4096 times 6 gives 24576, the fixed length that every password is padded to before hashing.
	 */
	private static final int PASSWORD_MAX_BYTES = PasswordEncryption.PASSWORD_MAX_CHARACTERS * 6;
	
	private final HashType passwordHashType;
	private final byte[] passwordSalt;
	private final byte[] passwordChecksum;
	private final byte[] passwordHash;
	
	
	public static PasswordEncryption build(HashType hashType, String password) throws GeneralSecurityException, BlockStoreException {
		byte[] passwordSalt = PasswordEncryption.generatePasswordSalt();
		byte[] passwordHash = PasswordEncryption.generatePasswordHash(hashType, passwordSalt, password);
		byte[] passwordChecksum = PasswordEncryption.generatePasswordChecksum(hashType, passwordSalt, passwordHash);
		return new PasswordEncryption(hashType, passwordSalt, passwordChecksum, passwordHash);
	}
	
	public static PasswordEncryption build(HashType hashType, byte[] passwordSalt, String password) throws GeneralSecurityException, BlockStoreException {
		byte[] passwordHash = PasswordEncryption.generatePasswordHash(hashType, passwordSalt, password);
		byte[] passwordChecksum = PasswordEncryption.generatePasswordChecksum(hashType, passwordSalt, passwordHash);
		return new PasswordEncryption(hashType, passwordSalt, passwordChecksum, passwordHash);
	}
	
	protected PasswordEncryption(HashType hashType, byte[] passwordSalt, byte[] passwordChecksum, byte[] passwordHash) {
		this.passwordHashType = hashType;
		this.passwordSalt = passwordSalt;
		this.passwordChecksum = passwordChecksum;
		this.passwordHash = passwordHash;
	}
	
	/**
	 * Digest of the salt followed by the hash, so rebuilding with the stored salt and comparing
	 * through isPasswordValid confirms a password.
	 */
	private static byte[] generatePasswordChecksum(HashType hashType, byte[] passwordSalt, byte[] passwordHash) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(passwordSalt);
		md.update(passwordHash);
		byte[] checksum = md.digest();
		return checksum;		
	}
	
	/**
	 * Hashes in two rounds on one SHA-256 instance: first the salt plus the padded password
	 * repeated 9476 times, then the salt plus that first digest. digest() resets the instance,
	 * which is why the second round starts clean.
	 */
	private static byte[] generatePasswordHash(HashType hashType, byte[] passwordSalt, String password) throws NoSuchAlgorithmException, BlockStoreException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(passwordSalt);
		
		byte[] passwordBytes = null;
		try {
			passwordBytes = password.getBytes("UTF-8");
		} catch (UnsupportedEncodingException ex) {
			throw new BlockStoreException(ex, "Errors.Main.unable-to-obtain-password-bytes");
		}
		
		if (passwordBytes.length > PasswordEncryption.PASSWORD_MAX_BYTES) {
			throw new BlockStoreException("Errors.Main.password-bytes-overflow");
		}
		
		// Arrays.copyOf pads with zero bytes, so a 5-byte password becomes 24576 bytes, and the
		// first round always hashes 32 + 9476 × 24576 = 232,882,208 bytes, whatever the password's
		// length.
		byte[] hashBytes = Arrays.copyOf(passwordBytes, PasswordEncryption.PASSWORD_MAX_BYTES);
		
		final int HASH_CYCLE_COUNT = 9476;
		
		for (int ii = 0; ii < HASH_CYCLE_COUNT; ii++) {
			md.update(hashBytes);
		}
		
		byte[] prehash = md.digest();
		
		md.update(passwordSalt);
		md.update(prehash);
		byte[] hash = md.digest();
		
		return hash;
	}
	
	private static byte[] generatePasswordSalt() throws NoSuchProviderException, NoSuchAlgorithmException {
		// Needs the SUN provider's SHA1PRNG; getInstance throws NoSuchProviderException or
		// NoSuchAlgorithmException if either is unavailable.
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "SUN");
		byte[] salt = new byte[32];
		sr.nextBytes(salt);
		return salt;
	}
	
	public boolean isPasswordValid(byte[] checksum) throws NoSuchAlgorithmException {
		 return MessageDigest.isEqual(checksum, this.passwordChecksum);
	}
	
	/**
	 * The 32-byte SHA-256 hash is used directly as an AES-256 key. The IV must be 16 bytes and the
	 * provider named BC must be registered. PKCS5 padding rounds the output up to a multiple of 16
	 * bytes, so a 32-byte key encrypts to 48 bytes.
	 */
	public byte[] encryptKey(byte[] encryptionKeyIV, byte[] encryptionKey) throws GeneralSecurityException {
		IvParameterSpec iv = new IvParameterSpec(encryptionKeyIV);
		SecretKeySpec skeySpec = new SecretKeySpec(this.passwordHash, "AES");
		
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		byte[] encryptedKey = cipher.doFinal(encryptionKey);
		return encryptedKey;
	}
	
	/**
	 * Needs the same IV that encryptKey used; a different password hash typically shows up as a
	 * BadPaddingException from doFinal.
	 */
	public byte[] decryptKey(byte[] encryptionKeyIV, byte[] encryptedKey) throws GeneralSecurityException {
		IvParameterSpec ivParameterSpec = new IvParameterSpec(encryptionKeyIV);
		SecretKeySpec skeySpec = new SecretKeySpec(this.passwordHash, "AES");
		
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
		byte[] encryptionKey = cipher.doFinal(encryptedKey);
		return encryptionKey;
	}

	public HashType getPasswordHashType() {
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
