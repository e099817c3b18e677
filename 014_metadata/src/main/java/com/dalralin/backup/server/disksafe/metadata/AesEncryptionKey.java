/*
 * Generates, wraps, checks and serialises an AES key record for a disk safe. Build() makes 64
 * bytes of key material, a separate 16-byte salt and a double SHA-256 checksum over salt and
 * material. encryptKey and decryptKey wrap and unwrap that material under a caller-supplied key
 * and IV. Because decryptKey replaces cipherKeyValue, calling isChecksumValid afterwards shows
 * whether the unwrapped bytes match the stored checksum. getXML writes every field as an
 * attribute, and Build(InputStream) hands reading back to EncryptionKeyParser.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.HashType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import sun.misc.BASE64Encoder;

public class AesEncryptionKey extends EncryptionKey {
	static final long serialVersionUID = 1L;

	private final EncryptionType cipherKeyType;
	/**
	 * Not final, because decryptKey replaces it with the unwrapped bytes.
	 */
	private byte[] cipherKeyValue;

	private final HashType cipherChecksumType;
	private final byte[] cipherChecksumSalt;
	private final byte[] cipherChecksumValue;

	private static byte[] GenerateSecureRandomBytes(int bytes)
			throws GeneralSecurityException {
		// Asks for a named algorithm from the SUN provider, so getInstance throws a
		// GeneralSecurityException subclass when either is unavailable.
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "SUN");

		byte[] salt = new byte[bytes];

		sr.nextBytes(salt);
		return salt;
	}

	public static byte[] GenerateCipherIV() throws GeneralSecurityException {
		byte[] value = GenerateSecureRandomBytes(16);

		return value;
	}

	private static byte[] GenerateChecksumSalt() throws GeneralSecurityException {

		byte[] value = GenerateSecureRandomBytes(16);

		return value;
	}

	// Key material is laid out as IV, AES key, then a secret salt.
	private static byte[] GenerateCipherKey() throws GeneralSecurityException {
		KeyGenerator kgen;
		kgen = KeyGenerator.getInstance("AES");
		// With 256 bits, getEncoded returns 32 bytes, so the combined array is 16 + 32 + 16 = 64
		// bytes.
		kgen.init(256);

		byte[] iv = GenerateCipherIV();

		SecretKey skey = kgen.generateKey();
		byte[] encryptionKey = skey.getEncoded();

		byte[] secretSalt = GenerateChecksumSalt();
		int ivLength = iv.length;
		int keyLength = encryptionKey.length;

		byte[] combined = new byte[ivLength + keyLength + secretSalt.length];

		System.arraycopy(iv, 0, combined, 0, ivLength);
		System.arraycopy(encryptionKey, 0, combined, ivLength, keyLength);
		System.arraycopy(secretSalt, 0, combined, ivLength + keyLength,
				secretSalt.length);

		return combined;
	}

	@Override
	public byte[] encryptKey(byte[] iv,byte[] key) throws GeneralSecurityException{
		
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		
		 // Uses the "BC" provider, which must be registered or getInstance throws.
		 Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");

		 cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
		 // PKCS5 padding always adds bytes, so the 64-byte material from Build encrypts to 80
		 // bytes.
		 byte[] encryptedKey = cipher.doFinal(this.cipherKeyValue);
		 
		return encryptedKey;
	}
	
	@Override
	public void decryptKey(byte[] iv,byte[] key,byte[] encryptedKey) throws GeneralSecurityException{

		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		
		 Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");

		 cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
		 // With a wrong key or IV, doFinal may throw on bad padding, or it may return different
		 // bytes that isChecksumValid later rejects.
		 byte[] decryptedKey = cipher.doFinal(encryptedKey);
		 
		 this.cipherKeyValue = decryptedKey;
		
	}

	// SHA-256 over salt and key, then again over salt and the first hash.
	public static byte[] GenerateCipherChecksum(byte[] salt, byte[] key)
			throws GeneralSecurityException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");

		digest.update(salt);
		digest.update(key);

		byte[] hash = digest.digest();
		// digest() reset the MessageDigest, so this second round starts fresh and the result is
		// always 32 bytes.
		digest.update(salt);
		digest.update(hash);

		byte[] checksum = digest.digest();
		return checksum;

	}

	@Override
	public boolean isChecksumValid() throws GeneralSecurityException {
		// Recomputes the checksum from the current key value, which decryptKey may have replaced,
		// using the stored salt.
		byte[] checksum = GenerateCipherChecksum(this.cipherChecksumSalt,
				this.cipherKeyValue);

		boolean isMatch = Arrays.equals(checksum, this.cipherChecksumValue);
		return isMatch;
	}

	public static EncryptionKey Build() throws GeneralSecurityException {
		EncryptionType encryptionType = EncryptionType.AES_256;
		byte[] cipherKeyValue = GenerateCipherKey();

		HashType hashType = HashType.SHA2_256;
		// This salt is drawn separately from the 16-byte suffix inside the key material.
		byte[] cipherChecksumSalt = GenerateChecksumSalt();
		byte[] cipherChecksumValue = GenerateCipherChecksum(
				cipherChecksumSalt, cipherKeyValue);

		EncryptionKey encryptionKey = new AesEncryptionKey(encryptionType,
				cipherKeyValue, hashType, cipherChecksumSalt, cipherChecksumValue);

		return encryptionKey;
	}

	public AesEncryptionKey(EncryptionType cipherKeyType,
			byte[] cipherKeyValue, HashType cipherChecksumType,
			byte[] cipherChecksumSalt, byte[] cipherChecksumValue) {
		this.cipherKeyType = cipherKeyType;
		this.cipherKeyValue = cipherKeyValue;
		this.cipherChecksumType = cipherChecksumType;
		this.cipherChecksumSalt = cipherChecksumSalt;
		this.cipherChecksumValue = cipherChecksumValue;

	}

	@Override
	public EncryptionType getCipherKeyType() {
		return this.cipherKeyType;
	}

	@Override
	public byte[] getCipherKeyValue() {
		return this.cipherKeyValue;
	}

	@Override
	public HashType getCipherChecksumType() {
		return this.cipherChecksumType;
	}

	@Override
	public byte[] getCipherChecksumSalt() {
		return this.cipherChecksumSalt;
	}

	@Override
	public byte[] getCipherChecksumValue() {
		return this.cipherChecksumValue;
	}

	private static String base64Encode(byte[] bytes) {

		return (new BASE64Encoder()).encode(bytes);

	}

	@Override
	public String getXML(UUID uuid) {
		// uuid must be non-null, because toString is called on it.
		String uuidString = uuid.toString();

		String cipherKeyTypeString = this.cipherKeyType.toString();
		String cipherChecksumTypeString = this.cipherChecksumType.toString();
		String cipherKeyValueBase64 = base64Encode(this.cipherKeyValue);
		String cipherChecksumSaltBase64 = base64Encode(this.cipherChecksumSalt);
		String cipherChecksumValueBase64 = base64Encode(this.cipherChecksumValue);

		String xml = "";
		// Builds one string: a root element carrying the UUID, with one child for the key and one
		// for the checksum, whose values are Base64 text.
		xml += "<DiskSafeEncryptionKey UUID=\"" + uuidString + "\">";
		xml += "<CipherKey type=\"" + cipherKeyTypeString + "\" value=\""
				+ cipherKeyValueBase64 + "\"/>";
		xml += "<CipherChecksum type=\"" + cipherChecksumTypeString
				+ "\" salt=\"" + cipherChecksumSaltBase64 + "\" value=\""
				+ cipherChecksumValueBase64 + "\"/>";
		xml += "</DiskSafeEncryptionKey>";
		return xml;
	}

	public static EncryptionKey Build(InputStream stream) {

		EncryptionKeyParser encryptionKeyParser = new EncryptionKeyParser();
		EncryptionKey encryptionKey = encryptionKeyParser.parse(stream);

		return encryptionKey;
	}

}
