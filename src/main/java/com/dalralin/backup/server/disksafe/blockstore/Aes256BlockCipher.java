/*
 * Encrypts and decrypts sector data with AES in CBC mode with PKCS5 padding, taking the key, IV
 * and salt from one 64-byte key-material array copied at construction. Each call builds a fresh
 * Cipher from the provider registered as BC, so no cipher state is shared between calls or
 * threads.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SectorCipher implementation using 256-bit AES-CBC.
 * 
 *
 */
public class Aes256BlockCipher implements SectorCipher {
	
	private static final String ALGORITHM = "AES";
	private static final String PROVIDER = "BC";
	
	// Static cipher parameters
	static final int BLOCK_LENGTH = 16;
	static final int SALT_LENGTH = 16;
	static final int KEY_LENGTH = 32;
	static final int IV_LENGTH = 16;
	/**
	 * 16 + 32 + 16 = 64 bytes; the constructor rejects any other length with a
	 * BlockStoreException.
	 */
	static final int KEY_MATERIAL_LENGTH = (SALT_LENGTH + KEY_LENGTH + IV_LENGTH);
	
	// Internal state
	final byte[] keyMaterial;
	
	// Constructor
	public Aes256BlockCipher(final byte[] keyMaterial) throws BlockStoreException {
		if (keyMaterial.length != KEY_MATERIAL_LENGTH) {
			throw new BlockStoreException("Errors.Main.invalid-encryption-key-size");
		}
		// Cloning keeps later changes to the caller's array from altering the key.
		this.keyMaterial = keyMaterial.clone();
	}
	
	@Override
	public EncryptionType getEncryptionType() {
		return EncryptionType.AES_256;
	} 

	@Override
	public byte[] getSalt() {
		// The salt is the last 16 bytes of the key material, offsets 48 to 63.
		return Arrays.copyOfRange(keyMaterial, SALT_LENGTH + KEY_LENGTH, KEY_MATERIAL_LENGTH);
	}
	
	private byte[] getIv() {
		// The IV is the first 16 bytes, offsets 0 to 15, and is the same for every sector number.
		return Arrays.copyOfRange(keyMaterial, 0, SALT_LENGTH);
	}
	
	private SecretKeySpec getCipherKey() {
		// The AES key is the 32 bytes at offsets 16 through 47.
		return new SecretKeySpec(keyMaterial, SALT_LENGTH, KEY_LENGTH, ALGORITHM);
	}
	
	@Override
	public byte[] encryptSector(byte[] plainText, long sectorNumber) throws GeneralSecurityException, BlockStoreException {
		final SecretKeySpec key = getCipherKey();
		final Cipher cipher = Cipher.getInstance(ALGORITHM + "/CBC/PKCS5Padding", PROVIDER);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(getIv()));
		// PKCS5 padding always adds 1 to 16 bytes, so 4096 bytes of plaintext encrypt to 4112.
		return cipher.doFinal(plainText);
	}

	@Override
	public byte[] decryptSector(byte[] cipherText, long sectorNumber) throws GeneralSecurityException, BlockStoreException {
		final SecretKeySpec key = getCipherKey();
		final Cipher cipher = Cipher.getInstance(ALGORITHM + "/CBC/PKCS5Padding", PROVIDER);
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(getIv()));
		// Throws a GeneralSecurityException when the padding does not check out, for example with
		// the wrong key or damaged data.
		return cipher.doFinal(cipherText);
	}
}
