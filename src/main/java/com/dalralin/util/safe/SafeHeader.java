/*
 * Parses and checks a binary header: an outer tag and version choose a decryption scheme, and the
 * decrypted block is read as a tagged sequence holding a UUID, total size, type, checksum, a list
 * of entries and a list of features, followed by a 20-byte digest. The constructor loads both
 * public keys and then runs parseHeader, which moves the shared cursor fields position and
 * remaining through the buffer and switches data over to the decrypted block partway through.
 * Every read first checks remaining and throws SafeException when too few bytes are left, while
 * cryptographic failures and a digest mismatch throw SafeException2.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.CDP3Feature;
import com.dalralin.util.Util;
import com.dalralin.util.UtilException;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public final class SafeHeader implements BackupCommand {
	public static final String publicKeyName;
	public static final String fallbackKeyName;
	private PublicKey primaryKey;
	private PublicKey fallbackKey;

	public static final String typeErrorPrefix;

	private static final mazz.i18n.Logger i18nLogger = LoggerFactory
			.getLogger(SafeHeader.class);
	private static final Logger log4jLogger = Logger
			.getLogger(SafeHeader.class);

	public static boolean verbose = false;

	private static final String[] strings;

	private UUID uuid;
	private long totalSize;
	private long type;
	private long checksum;

	private List<CDP3Feature> features;
	private List<Base64Value> entries;

	/**
	 * Read cursor shared by every parsing helper: position is the next byte to read and remaining
	 * is how many bytes are left, and each read moves both by the same amount.
	 */
	private int position;
	private int remaining;
	/**
	 * Holds the decrypted block once parseHeader has run decryptBlock; all of the helpers except
	 * the decrypt methods read from here.
	 */
	private byte[] data;

	/**
	 * Both keys are loaded before parsing because decryptBlock needs them, and any failure throws
	 * out of the constructor, so it never returns a half-parsed header.
	 */
	public SafeHeader(byte[] data, int position, int remaining)
			throws SafeException, SafeException2 {
		loadPrimaryKey();
		loadFallbackKey();
		parseHeader(data, position, remaining);
	}

	/**
	 * Consumes four bytes as an unsigned 32-bit tag and throws if it differs from magic; the
	 * cursor has already moved when the mismatch is reported.
	 */
	private void expectMagic(long magic) throws SafeException, UtilException {
		if (remaining < 4)
			throw new SafeException(strings[27]);
		long value = Util.readUnsigned32(data, position);
		position += 4;
		remaining -= 4;
		if (value != magic)
			throw new SafeException((new StringBuilder()).append(strings[28])
					.append(value).append(strings[15]).toString());
		else
			return;
	}

	/**
	 * Rejects a negative total size and does nothing otherwise.
	 */
	private void checkSize() throws SafeException {
		if (totalSize < 0L)
			throw new SafeException(strings[29]);
		else
			return;
	}

	private void checkChecksum() throws SafeException {
		if (checksum < 0L)
			throw new SafeException(strings[23]);
		else
			return;
	}

	/**
	 * A linear scan that accepts the type only if it equals one element of KNOWN_TYPES; otherwise
	 * the message includes the rejected value.
	 */
	private void checkType() throws SafeException {
		boolean found = false;
		for (int i = 0; i < KNOWN_TYPES.length; i++) {
			if (KNOWN_TYPES[i] != type)
				continue;
			found = true;
			break;
		}

		if (!found)
			throw new SafeException((new StringBuilder()).append(typeErrorPrefix)
					.append(type).append(strings[15]).toString());
		else
			return;
	}

	/**
	 * Entry ids must be known: unlike features, an unknown id stops the parse.
	 */
	private void checkKnownId(long id) throws SafeException {
		boolean found = false;
		for (int i = 0; i < KNOWN_ENTRY_IDS.length; i++) {
			if (KNOWN_ENTRY_IDS[i] != id)
				continue;
			found = true;
			break;
		}

		if (!found)
			throw new SafeException((new StringBuilder()).append(strings[26])
					.append(id).append(strings[15]).toString());
		else
			return;
	}

	/**
	 * Unknown feature ids only produce a warning that shows the id in upper-case hex, so newer
	 * feature ids still parse.
	 */
	private void warnUnknownFeature(long featureId) throws SafeException {
		boolean found = false;
		for (int i = 0; i < KNOWN_FEATURE_IDS.length; i++) {
			if (KNOWN_FEATURE_IDS[i] != featureId)
				continue;
			found = true;
			break;
		}

		if (!found)
			i18nLogger.warn(strings[35],
					new Object[] { (new StringBuilder())
							.append(strings[34])
							.append(Long.toHexString(featureId).toUpperCase())
							.append(strings[15]).toString() });
	}

	/**
	 * Layout after the tag: a 16-bit count, then for each entry a 32-bit id, a 16-bit length of at
	 * most 1024, and that many bytes turned into a String with the charset in strings[32]. For
	 * example, a count of 2 with entries of 5 and 0 bytes uses 2 + (4+2+5) + (4+2+0) = 19 bytes
	 * after the tag.
	 */
	private void readEntries() throws SafeException, UtilException {
		expectMagic(3974882815L);
		if (remaining < 2)
			throw new SafeException(strings[30]);
		int count = Util.readUnsigned16(data, position);
		position += 2;
		remaining -= 2;
		entries = new Vector(count);
		long id;
		int length;
		for (int i = 0; i < count; i++) {
			if (remaining < 4)
				throw new SafeException(strings[30]);
			id = Util.readUnsigned32(data, position);
			position += 4;
			remaining -= 4;
			checkKnownId(id);
			if (remaining < 2)
				throw new SafeException(strings[30]);
			length = Util.readUnsigned16(data, position);
			position += 2;
			remaining -= 2;
			if (length < 0 || length > 1024)
				throw new SafeException((new StringBuilder())
						.append(strings[31]).append(length).append(strings[15])
						.toString());
			if (remaining < length)
				throw new SafeException(strings[30]);
			byte[] entryData = new byte[length];
			System.arraycopy(data, position, entryData, 0, length);
			position += length;
			remaining -= length;
			String entryValue;
			try {
				entryValue = new String(entryData, strings[32]);
			} catch (UnsupportedEncodingException e) {
				throw new SafeException(strings[33], e);
			}
			// Entries are kept in the order they appear in the block.
			Base64Value entry = new Base64Value(id, entryValue);
			entries.add(entry);
		}

	}

	/**
	 * Layout after the tag: a 16-bit count followed by that many fixed 8-byte pairs of 32-bit id
	 * and 32-bit value, so a count of 3 takes 2 + 24 bytes.
	 */
	private void readFeatures() throws SafeException, UtilException {
		expectMagic(3974882817L);
		if (remaining < 2)
			throw new SafeException(strings[30]);
		int count = Util.readUnsigned16(data, position);
		position += 2;
		remaining -= 2;
		if (count < 0)
			throw new SafeException(strings[42]);
		features = new Vector(count);
		for (int i = 0; i < count; i++) {
			if (remaining < 4)
				throw new SafeException(strings[30]);
			long id = Util.readUnsigned32(data, position);
			position += 4;
			remaining -= 4;
			warnUnknownFeature(id);
			if (remaining < 4)
				throw new SafeException(strings[30]);
			long value = Util.readUnsigned32(data, position);
			position += 4;
			remaining -= 4;
			CDP3Feature feature = new CDP3Feature(id, value);
			features.add(feature);
		}

	}

	protected long readLength(byte data[], int position) throws UtilException {
		return Util.readUnsigned32(this.data, this.position);
	}

	/**
	 * The outer tag and version are read from the caller's buffer starting at position; after
	 * decryption the cursor restarts at 0 over the plaintext, and every later field is read from
	 * this.data in a fixed order, each value preceded by its own tag.
	 */
	private void parseHeader(byte data[], int position, int remaining)
			throws SafeException, SafeException2 {
		this.position = position;
		this.remaining = remaining;
		try {
			{
				if (remaining < 4)
					throw new SafeException(strings[17]);
				long magic = Util.readUnsigned32(data, this.position);
				this.position += 4;
				this.remaining -= 4;
				if (magic != 3974882809L)
					throw new SafeException((new StringBuilder())
							.append(strings[12]).append(magic)
							.append(strings[15]).toString());
			}

			{
				if (this.remaining < 4)
					throw new SafeException(strings[17]);
				long version = Util.readUnsigned32(data, this.position);
				this.position += 4;
				this.remaining -= 4;
				// Only the versions 0x10100 and 0x10101 are accepted; decryptBlock picks the
				// scheme from that value.
				if (version != 0x10100L && version != 0x10101L)
					throw new SafeException((new StringBuilder())
							.append(strings[13]).append(version)
							.append(strings[15]).toString());
				// decryptBlock reads the caller's buffer at the current cursor, which by this
				// point is just past the version.
				this.data = decryptBlock(version, data);
				this.remaining = this.data.length;
				this.position = 0;
				expectMagic(3974882810L);
				if (this.remaining < 8)
					throw new SafeException(strings[21]);
				// The low half of the UUID comes first in the block, then the high half, and the
				// UUID constructor takes them in the order high, low.
				long idLow = Util.readUnsigned64(this.data, this.position);
				this.position += 8;
				this.remaining -= 8;
				expectMagic(3974882811L);
				if (this.remaining < 8)
					throw new SafeException(strings[21]);
				long idHigh = Util.readUnsigned64(this.data, this.position);
				this.position += 8;
				this.remaining -= 8;
				this.uuid = new UUID(idHigh, idLow);
				expectMagic(3974882812L);
				if (this.remaining < 4)
					throw new SafeException(strings[21]);
				this.totalSize = Util.readUnsigned32(this.data, this.position);
				this.position += 4;
				this.remaining -= 4;
				checkSize();
				expectMagic(3974882813L);
				if (this.remaining < 4)
					throw new SafeException(strings[21]);
				this.type = Util.readUnsigned32(this.data, this.position);
				this.position += 4;
				this.remaining -= 4;
				checkType();
				expectMagic(3974882814L);
				if (this.remaining < 4)
					throw new SafeException(strings[21]);
				this.checksum = Util.readUnsigned32(this.data, this.position);
				this.position += 4;
				this.remaining -= 4;
				checkChecksum();
				// Entries must come before features, because each section starts with its own
				// expected tag.
				readEntries();
				readFeatures();
			}
		} catch (UtilException e) {
			// Read errors from Util are reported as a format error carrying the original exception
			// as its cause.
			throw new SafeException(strings[16], e);
		}
		// The stored 20-byte digest must be the last thing in the block.
		if (this.remaining < 20) {
			throw new SafeException(strings[20]);
		}
		byte valuesChecksum[] = new byte[20];
		System.arraycopy(this.data, this.position, valuesChecksum, 0, 20);
		this.position += 20;
		this.remaining -= 20;
		// The digest must close the block exactly; any byte left after it is reported together
		// with the count of leftover bytes.
		if (this.remaining != 0) {
			throw new SafeException((new StringBuilder())
					.append(strings[22]).append(this.remaining)
					.append(strings[19]).toString());
		}

		// Digest of everything before the stored digest.
		MessageDigest md;
		try {
			md = MessageDigest.getInstance(strings[14]);
		} catch (GeneralSecurityException e) {
			throw new SafeException2(strings[16], e);
		}

		// position minus 20 is the offset of the stored digest, so the hash covers every decrypted
		// byte from offset 0 up to the digest, tags included.
		md.update(this.data, 0, this.position - 20);

		byte calculatedChecksum[] = md.digest();
		if (!Arrays.equals(valuesChecksum, calculatedChecksum)) {
			throw new SafeException2(
					(new StringBuilder())
							.append(strings[18])
							.append(Util.toHex(calculatedChecksum))
							.append(strings[11])
							.append(Util.toHex(valuesChecksum))
							.append(strings[15]).toString());
		}
	}

	/**
	 * 65792 is 0x10100, so that version goes to RSA and 0x10101 goes to AES.
	 */
	protected byte[] decryptBlock(long version, byte data[])
			throws SafeException, SafeException2, UtilException {
		if (version <= 65792L) {
			return decryptRsa(data);
		} else {
			return decryptAes(data);
		}
	}

	/**
	 * Reads a 16-bit ciphertext length and decrypts that many bytes directly with the RSA
	 * transformation in strings[24]. The cursor is not moved past the ciphertext, because
	 * parseHeader resets it onto the plaintext afterwards.
	 */
	protected byte[] decryptRsa(byte data[]) throws SafeException, SafeException2,
			UtilException {
		if (remaining < 2) {
			throw new SafeException(strings[17]);
		}
		// Length of the encrypted block.
		int encryptedLength = Util.readUnsigned16(data, position);
		position += 2;
		remaining -= 2;
		if (remaining < encryptedLength) {
			throw new SafeException(strings[25]);
		}

		// decrypt, trying the fallback key if the primary one fails.
		try {
			Cipher localCipher1 = Cipher.getInstance(strings[24]);
			localCipher1.init(Cipher.DECRYPT_MODE, primaryKey);
			return localCipher1.doFinal(data, position, encryptedLength);
		} catch (GeneralSecurityException ex2) {
			try {
				Cipher localCipher1 = Cipher.getInstance(strings[24]);
				localCipher1.init(Cipher.DECRYPT_MODE, fallbackKey);
				return localCipher1.doFinal(data, position, encryptedLength);
			} catch (GeneralSecurityException ex1) {
				throw new SafeException2(strings[16], ex1);
			}
		}
	}

	/**
	 * The first block must be exactly 264 bytes: a 256-byte RSA-wrapped secret key followed by an
	 * 8-byte IV. A second 16-bit length then gives the body, which is decrypted with that key and
	 * IV.
	 */
	protected byte[] decryptAes(byte data[]) throws SafeException, SafeException2,
			UtilException {
		int encryptedLength = Util.readUnsigned16(data, position);
		position += 2;
		remaining -= 2;
		byte sha1[];
		byte iv[];
		// The 264 comes from 256 bytes of wrapped key plus 8 bytes of IV, matching the two copy
		// loops below.
		if (remaining < encryptedLength || encryptedLength != 264) {
			log4jLogger.debug(this.remaining+" "+encryptedLength);
			throw new SafeException(strings[25]);
		}
		sha1 = new byte[256];
		for (int i = 0; i < 256; i++) {
			if (remaining <= 0) {
				throw new SafeException(strings[25]);
			}
			sha1[i] = data[position];
			position++;
			remaining--;
		}

		iv = new byte[8];
		for (int i = 0; i < 8; i++) {
			if (remaining <= 0) {
				throw new SafeException(strings[25]);
			}
			iv[i] = data[position];
			position++;
			remaining--;
		}

		byte decryptedPass[];
		Cipher passDecryptor;
		try {
			passDecryptor = Cipher.getInstance(strings[24]);
			passDecryptor.init(Cipher.DECRYPT_MODE, primaryKey);
		} catch (GeneralSecurityException e) {
			throw new SafeException2(strings[16], e);
		}

		// As in decryptRsa, the wrapped key is tried with the primary key first and then with the
		// fallback key.
		try {
			decryptedPass = passDecryptor.doFinal(sha1);
		} catch (GeneralSecurityException e1) {
			try {
				passDecryptor = Cipher.getInstance(strings[24]);
				passDecryptor.init(Cipher.DECRYPT_MODE, fallbackKey);

				decryptedPass = passDecryptor.doFinal(sha1);
			} catch (GeneralSecurityException e) {
				throw new SafeException2(strings[16], e);
			}
		}

		// Set up key.
		SecretKeySpec keySpec = new SecretKeySpec(decryptedPass, strings[43]);

		Cipher dataDecryptor;
		try {
			dataDecryptor = Cipher.getInstance(strings[44]);
			dataDecryptor.init(Cipher.DECRYPT_MODE, keySpec,
					new IvParameterSpec(iv));
		} catch (GeneralSecurityException e2) {
			throw new SafeException2(strings[16], e2);
		}

		// Length of the encrypted body.
		encryptedLength = Util.readUnsigned16(data, position);
		position += 2;
		remaining -= 2;
		if (remaining < encryptedLength) {
			throw new SafeException(strings[25]);
		}

		// Decrypt body.
		byte bytes[];
		try {
			bytes = dataDecryptor.doFinal(data, position, encryptedLength);
		} catch (GeneralSecurityException e) {
			throw new SafeException2(strings[16], e);
		}

		return bytes;
	}

	private void loadPrimaryKey() throws SafeException2 {
		primaryKey = RsaKeyUtil.decodePublicKeyPem(publicKeyName);
	}

	private void loadFallbackKey() throws SafeException2 {
		fallbackKey = RsaKeyUtil.decodePublicKeyPem(fallbackKeyName);
	}

	/**
	 * Maps a display name to its numeric id over eleven fixed pairs, tested in order, and returns
	 * -1 when nothing matches.
	 */
	public static long idForName(String name) {
		if (strings[10].equals(name))
			return 15873125L;
		if (strings[5].equals(name))
			return 15873126L;
		if (strings[1].equals(name))
			return 3974885627L;
		if (strings[0].equals(name))
			return 3974885629L;
		if (strings[8].equals(name))
			return 15873123L;
		if (strings[9].equals(name))
			return 15873124L;
		if (strings[3].equals(name))
			return 15873120L;
		if (strings[2].equals(name))
			return 15873113L;
		if (strings[4].equals(name))
			return 13L;
		if (strings[6].equals(name))
			return 131L;
		if (strings[7].equals(name))
			return 132L;
		return -1L;
	}

	/**
	 * Holds the same eleven pairs as idForName in the other direction and falls back to the id in
	 * decimal, so any id can be printed.
	 */
	public static String nameForId(long id) {
		if (id == 15873125L)
			return strings[10];
		if (id == 15873126L)
			return strings[5];
		if (id == 3974885627L)
			return strings[1];
		if (id == 3974885629L)
			return strings[0];
		if (id == 15873123L)
			return strings[8];
		if (id == 15873124L)
			return strings[9];
		if (id == 15873113L)
			return strings[2];
		if (id == 15873120L)
			return strings[3];
		if (id == 13L)
			return strings[4];
		if (id == 131L)
			return strings[6];
		if (id == 132L)
			return strings[7];
		return Long.toString(id);
	}

	public static String hexString(long value) {
		return Long.toHexString(value);
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(strings[41]).append(uuid.toString()).append("\n");
		buffer.append(strings[40]).append(totalSize).append("\n");
		buffer.append(strings[38]).append(nameForId(type)).append("\n");
		buffer.append(strings[39]).append(hexString(checksum))
				.append("\n");
		buffer.append(strings[37]);
		for (Base64Value b : entries) {
			buffer.append("\t").append(b).append("\n");
		}
		buffer.append(strings[36]);
		for (CDP3Feature f : features) {
			buffer.append("\t").append(f).append("\n");
		}
		return buffer.toString();
	}

	public List<Base64Value> getEntries() {
		return entries;
	}

	public List<CDP3Feature> getFeatures() {
		return features;
	}

	public UUID getUuid() {
		return uuid;
	}

	public long getChecksum() {
		return checksum;
	}

	public long getType() {
		return type;
	}

	public long getTotalSize() {
		return totalSize;
	}

	static {
		// Five-value mask used cyclically: character i of each stored string is XORed with
		// bitFlags[i % 5].
		int bitFlags[] = { 19, 14, 51, 2, 59 };
		// publicKeyName, typeErrorPrefix, fallbackKeyName, then the 45 message strings
		String encodedStrings[] = {
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		String decodedStrings[] = new String[encodedStrings.length];
		for (int stringIndex = 0; stringIndex < encodedStrings.length; stringIndex++) {
			char stringChars[] = encodedStrings[stringIndex].toCharArray();
			for (int i = 0; i < stringChars.length; i++) {
				char currentChar = stringChars[i];
				int mask = bitFlags[i % bitFlags.length];
				stringChars[i] = (char) (currentChar ^ mask);
			}
			// The first three decoded values go to the named key and prefix fields, and the
			// remaining 45 are copied in order into strings, which the methods above use by index
			// for messages, charset and cipher names.
			decodedStrings[stringIndex] = new String(stringChars).intern();
		}
		publicKeyName = decodedStrings[0];
		typeErrorPrefix = decodedStrings[1];
		fallbackKeyName = decodedStrings[2];
		strings = new String[45];
		System.arraycopy(decodedStrings, 3, strings, 0, strings.length);
	}
}
