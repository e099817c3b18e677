package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.HashType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

/**
 * The AesEncryptionKey class contains the specification (in encrypted form)
 * of an AES key. Such a key must be decrypted before it can be used.
 *
 */
public class AesEncryptionKey extends EncryptionKey {
	/**
	 * Serialized keys carry this value; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	static final long serialVersionUID = 1L;

	private final EncryptionType cipherKeyType;
	private byte[] cipherKeyValue; // mutable, changed by decryptKey()

	private final HashType cipherChecksumType;
	private final byte[] cipherChecksumSalt;
	private final byte[] cipherChecksumValue;
	
	/**
	 * Generate a specified number of cryptographically-
	 * strong pseudo-random bytes.
	 *
	 * @param n_bytes the number of random bytes requested
	 * @return the pseudo-random bytes
	 * @throws GeneralSecurityException if a needed algorithm, provider, etc. is unavailable
	 */
	private static byte[] GenerateSecureRandomBytes(int n_bytes) throws GeneralSecurityException {

		SecureRandom	secRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
		byte[]			random_bytes = new byte[n_bytes];

		secRandom.nextBytes(random_bytes);

		return random_bytes;
	}

	/**
	 * Generate a 16-byte block of random IV bytes.
	 *
	 * @return the IV bytes
	 * @throws GeneralSecurityException if a needed algorithm, provider, etc. is unavailable
	 */
	public static byte[] GenerateCipherIV() throws GeneralSecurityException {

		// 16 bytes matches the AES block size, which CBC requires of an IV.
		return GenerateSecureRandomBytes(16);
	}

	/**
	 * Generate the block of random salt bytes needed to create a cipher key checksum.
	 *
	 * @return the random salt bytes
	 * @throws GeneralSecurityException if a needed algorithm, provider, etc. is unavailable
	 */
	private static byte[] GenerateChecksumSalt() throws GeneralSecurityException {

		return GenerateSecureRandomBytes(16);
	}

	/**
	 * Generate a complete, valid, unencrypted cipher specification: a tightly-packed
	 * block consisting of an IV block, a cipher key block, and a salt block. The
	 * actual cipher is chosen here: other functions use it as an opaque block.
	 *
	 * @return	the complete cipher specification
	 * @throws GeneralSecurityException if a needed algorithm, provider, etc. is unavailable
	 */
	private static byte[] GenerateCipherKey() throws GeneralSecurityException {

		KeyGenerator	key_gen = KeyGenerator.getInstance("AES");

		// A 256-bit key, so getEncoded() yields 32 bytes.
		key_gen.init(256);

		byte[]			iv_bytes = GenerateCipherIV();
		Key				cipher_k = key_gen.generateKey();
		byte[]			key_bytes = cipher_k.getEncoded();
		byte[]			salt_bytes = GenerateChecksumSalt();
		// Example: 16 IV + 32 key + 16 salt = 64 bytes, with the IV at offsets 0-15, the key at
		// 16-47 and the salt at 48-63.
		byte[]			spec = new byte[iv_bytes.length + key_bytes.length + salt_bytes.length];

		System.arraycopy(iv_bytes, 0, spec, 0, iv_bytes.length);
		System.arraycopy(key_bytes, 0, spec, iv_bytes.length, key_bytes.length);
		System.arraycopy(salt_bytes, 0, spec, iv_bytes.length + key_bytes.length, salt_bytes.length);

		return spec;
	}

	/**
	 * Returns a new cipher specification block, where the cipher key block
	 * is encrypted.
	 *
	 * @param iv_bytes IV bytes
	 * @param cek_bytes cipher encryption key bytes
	 * @return the new block
	 */
	@Override
	public byte[] encryptKey(byte[] iv_bytes, byte[] cek_bytes) throws GeneralSecurityException {
		// iv_bytes must be 16 bytes and cek_bytes a valid AES key length (16, 24 or 32), or init
		// throws. This leaves cipherKeyValue unchanged. PKCS5 padding adds a full block to a
		// 64-byte spec: 64 bytes in, 80 out.
		IvParameterSpec  spec = new IvParameterSpec(iv_bytes);
		SecretKeySpec        k_spec = new SecretKeySpec(cek_bytes, "AES");

		// "BC" is the Bouncy Castle provider; it must be registered or getInstance throws
		// NoSuchProviderException.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
		cipher.init(Cipher.ENCRYPT_MODE, k_spec, spec);
		byte[] enc_key = cipher.doFinal(cipherKeyValue);

		return enc_key;
	}

	/**
	 * Decrypt the cipher block in a cipher specification.
	 *
	 * @param iv_bytes IV bytes
	 * @param cek_bytes cipher encryption key bytes
	 * @param enc_key previously encrypted cipher block
	 */
	@Override
	public void decryptKey(byte[] iv_bytes, byte[] cek_bytes, byte[] enc_key) throws GeneralSecurityException {
		// decrypt the key
		IvParameterSpec  spec = new IvParameterSpec(iv_bytes);
		SecretKeySpec        k_spec = new SecretKeySpec(cek_bytes, "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
		cipher.init(Cipher.DECRYPT_MODE, k_spec, spec);

		// Replaces the stored value with the plaintext, so later checksum checks, encryptKey and
		// getXML all act on the decrypted spec. A wrong key or IV usually fails the padding check
		// and throws; isChecksumValid is what confirms the result.
		cipherKeyValue = cipher.doFinal(enc_key);
	}

	/**
	 * Returns a new cipher checksum.
	 *
	 * @param salt_bytes cipher salt bytes
	 * @param spec cipher specification
	 * @return the new checksum
	 */
	public static byte[] GenerateCipherChecksum(byte[] salt_bytes, byte[] spec) throws GeneralSecurityException {
		// Checksum is SHA-256(salt || SHA-256(salt || spec)), 32 bytes. digest() resets md, so the
		// same instance serves the outer hash.
		MessageDigest md = MessageDigest.getInstance("SHA-256");

		md.update(salt_bytes);
		md.update(spec);
		byte[] inner = md.digest();

		md.update(salt_bytes);
		md.update(inner);

		byte[] outer = md.digest();

		return outer;
	}

	/**
	 * Compute a salted cryptographic hash of the cipher specification, and use it to verify that the
	 * specification has not been modified. If this function returns <code>false</code>, the block
	 * may have been corrupted.
	 *
	 * @return whether a recomputed version of the checksum matches the stored checksum
	 */
	@Override
	public boolean isChecksumValid() throws GeneralSecurityException {

		// Hashes the current cipherKeyValue, so this matches only while it holds the same
		// plaintext the checksum was built from, as after Build or a successful decryptKey.
		byte[] recomputed_cksum = GenerateCipherChecksum(cipherChecksumSalt, cipherKeyValue);

		return Arrays.equals(recomputed_cksum, cipherChecksumValue);
	}

	/**
	 * Create a new AES key.
	 *
	 * @return the new AES key
	 */
	public static EncryptionKey Build() throws GeneralSecurityException {
		EncryptionType 	t = EncryptionType.AES_256;

		byte[] 			cek_bytes = GenerateCipherKey();
		HashType 		checksumType = HashType.SHA2_256;
		byte[] 			salt_bytes = GenerateChecksumSalt();
		// The checksum covers the plaintext spec and uses a fresh salt, separate from the salt
		// block inside the spec.
		byte[] 			cksum_bytes = GenerateCipherChecksum(salt_bytes, cek_bytes);

		return new AesEncryptionKey(t, cek_bytes, checksumType, salt_bytes, cksum_bytes);
	}

	/**
	 * Arrays are kept by reference, not copied, and the getters return the same arrays, so a
	 * caller's changes show up in this key.
	 */
	public AesEncryptionKey(EncryptionType cipherKeyType, byte[] cipherKeyValue, HashType cipherChecksumType, byte[] cipherChecksumSalt, byte[] cipherChecksumValue) {
		this.cipherKeyType = cipherKeyType;
		this.cipherKeyValue = cipherKeyValue;
		this.cipherChecksumType = cipherChecksumType;
		this.cipherChecksumSalt = cipherChecksumSalt;
		this.cipherChecksumValue = cipherChecksumValue;
	}

	@Override
	public EncryptionType getCipherKeyType() { return cipherKeyType; }
	@Override
	public byte[] getCipherKeyValue() { return cipherKeyValue; }
	@Override
	public HashType getCipherChecksumType() { return cipherChecksumType; }
	@Override
	public byte[] getCipherChecksumSalt() { return cipherChecksumSalt; }
	@Override
	public byte[] getCipherChecksumValue() { return cipherChecksumValue; }

	private static String base64Encode(byte[] data) {
		 return Base64.getEncoder().encodeToString(data);
	}

	@Override
	public String getXML(UUID keyUUID) {
		// keyUUID must not be null.
		String uuidString = keyUUID.toString();
		String cipherKeyTypeString = cipherKeyType.toString();
		String cipherChecksumTypeString = cipherChecksumType.toString();

		// The values are written without line breaks; the parser also takes values that were
		// broken into lines, whose breaks become spaces inside an attribute.
		String cipherKeyValueBase64 = base64Encode(cipherKeyValue);
		String cipherChecksumSaltBase64 = base64Encode(cipherChecksumSalt);
		String cipherChecksumValueBase64 = base64Encode(cipherChecksumValue);

		// Values go in unescaped, so none may contain quotes or angle brackets. Element and
		// attribute names must match what EncryptionKeyParser reads.
		String xml = "";
		xml += "<DiskSafeEncryptionKey UUID=\"" + uuidString + "\">";
		xml += "<CipherKey type=\"" + cipherKeyTypeString + "\" value=\"" + cipherKeyValueBase64 + "\"/>";
		xml += "<CipherChecksum type=\"" + cipherChecksumTypeString
		+ "\" salt=\"" + cipherChecksumSaltBase64
		+ "\" value=\"" + cipherChecksumValueBase64 + "\"/>";
		xml += "</DiskSafeEncryptionKey>";
		return xml;
	}

	/**
	 * The parser picks the class from the type attribute, so the result may be an
	 * XtsAesEncryptionKey rather than an AesEncryptionKey.
	 */
	public static EncryptionKey Build(InputStream xmlContents) throws MetaDataException {

		EncryptionKeyParser parser = new EncryptionKeyParser();

		return parser.parse(xmlContents);
	}
}
