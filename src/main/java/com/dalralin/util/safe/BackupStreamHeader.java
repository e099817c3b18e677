/*
 * Parses and checks a binary header whose body is encrypted under one of two RSA public keys,
 * loaded from key names held in the class's string table. The constructor loads both keys and
 * calls parseHeader. parseHeader reads an outer magic and a format version from the caller's
 * bytes, then hands off to decryptPayload. For version 0x10100 that uses decryptRsa; for 0x10101
 * it uses decryptWrapped, where an RSA-wrapped symmetric key decrypts the body. The plaintext is
 * then read as a chain of fields, each after its own magic, ending with a 20-byte digest of
 * everything before it. All parse steps share one cursor (readOffset, remaining), so they must run
 * in the order parseHeader calls them.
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
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public final class BackupStreamHeader implements HeaderParseable {

	private static final mazz.i18n.Logger localizedLogger = LoggerFactory.getLogger(BackupStreamHeader.class);
	private static final Logger log4jLogger = Logger
			.getLogger(BackupStreamHeader.class);

	/**
	 * The primary key is tried first; fallbackPublicKey is used only when a decryption with the
	 * primary key throws a GeneralSecurityException.
	 */
	private PublicKey publicKey;
	private PublicKey fallbackPublicKey;
	private UUID uuid;

	private long length;

	private long type;

	private long sessionId;

	private List<CDP3Feature> features;
	private List<VersionedToken> entries;
	/**
	 * Shared read cursor: every read first checks remaining, then advances readOffset and shrinks
	 * remaining by the same amount, so readOffset + remaining stays at the end of the region.
	 * Until decryption it indexes the caller's array from the constructor's offset; afterwards it
	 * indexes buffer from 0.
	 */
	private int readOffset;
	private int remaining;
	/**
	 * Decrypted plaintext that every field after the outer magic and version is read from.
	 */
	private byte[] buffer;
	public static final String stringConstantOne;
	public static final String stringConstantTwo;
	public static final String stringConstantThree;

	public BackupStreamHeader(byte[] bytes, int offset, int length)
			throws ActivationException, SafeException {
		// Both keys must be loaded before parseHeader, because decryption reads these fields.
		loadPublicKey();
		loadFallbackPublicKey();

		parseHeader(bytes, offset, length);

	}

	/**
	 * Consumes four bytes and throws unless they equal the expected tag; the message carries the
	 * value actually read. A short buffer throws before anything is consumed.
	 */
	private void checkMagic(long magic) throws ActivationException,
			UtilException {
		if (this.remaining < 4)
			throw new ActivationException(stringTable[60]);
		long read = Util.readUnsigned32(this.buffer, this.readOffset);
		this.readOffset += 4;
		this.remaining -= 4;
		if (read != magic)
			throw new ActivationException(stringTable[58]
					+ read
					+ stringTable[59]);

	}

	private void validateLength() throws ActivationException {
		if (this.length < 0) {
			throw new ActivationException(stringTable[78]);
		}
	}

	private void validateSessionId() throws ActivationException {
		if (this.sessionId < 0) {
			throw new ActivationException(stringTable[9]);
		}

	}

	private void validateType() throws ActivationException {
		boolean foundMatch = false;
		// Linear scan of knownTypes; unlike feature ids, an unknown type rejects the whole header.
		for (int i = 0; i < knownTypes.length; i++) {
			if (knownTypes[i] == this.type) {
				foundMatch = true;
				break;
			}
		}
		if (!foundMatch) {
			throw new ActivationException(stringTable[0]
					+ this.type + stringTable[1]);
		}
	}

	/**
	 * Same scan as validateType, against knownVersions; used for the version of each entry read by
	 * readEntries.
	 */
	private void validateVersion(long version) throws ActivationException {
		boolean foundMatch = false;
		for (int i = 0; i < knownVersions.length; i++) {
			if (knownVersions[i] == version) {
				foundMatch = true;
				break;
			}
		}
		if (!foundMatch) {
			throw new ActivationException(stringTable[10]
					+ version + stringTable[11]);
		}
	}

	/**
	 * An unknown feature id is only logged as a warning (id shown as upper-case hex), so the
	 * feature is still kept.
	 */
	private void validateFeatureId(long featureid) throws ActivationException {
		boolean foundMatch = false;
		for (int i = 0; i < knownFeatureIds.length; i++) {
			if (knownFeatureIds[i] == featureid) {
				foundMatch = true;
				break;
			}
		}
		if (!foundMatch) {
			localizedLogger
					.warn(stringTable[8],
							new Object[] { stringTable[6]
									+ BackupStreamHeader.formatHex(featureid)
									.toUpperCase() + stringTable[7] });
		}

	}

	/**
	 * Entry block layout: tag 0xECEBE5FF, 2-byte count, then per entry a 4-byte version, a 2-byte
	 * name length and that many name bytes. Example: two entries with 5-byte names use 4 + 2 + 2 *
	 * (4 + 2 + 5) = 28 bytes.
	 */
	private void readEntries() throws ActivationException, UtilException {

		long version = 0;
		String name = null;
		int length = 0;
		byte[] data = null;
		// read all of the versioned entries.
		checkMagic(0xECEBE5FFL);
		if (this.remaining < 2)
			throw new ActivationException(stringTable[38]);
		int count = Util.readUnsigned16(this.buffer, this.readOffset);
		this.readOffset += 2;
		this.remaining -= 2;
		this.entries = new Vector<VersionedToken>(count);
		for (int i = 0; i < count; i++) {
			if (this.remaining < 4)
				throw new ActivationException(stringTable[37]);
			version = Util.readUnsigned32(this.buffer, this.readOffset);
			this.readOffset += 4;
			this.remaining -= 4;
			// Checked before the name is read, so an unknown version fails without consuming the
			// entry's length field.
			validateVersion(version);
			// now read the actual entry.
			if (this.remaining < 2) {
				throw new ActivationException(stringTable[34]);
			}
			length = Util.readUnsigned16(this.buffer, this.readOffset);
			this.readOffset += 2;
			this.remaining -= 2;
			// Name lengths above 1024 bytes are rejected before any copy is made.
			if (length < 0 || length > 1024) {
				throw new ActivationException(stringTable[35] + length + stringTable[39]);
			}
			if (this.remaining < length) {
				throw new ActivationException(stringTable[36]);
			}
			data = new byte[length];
			System.arraycopy(this.buffer, this.readOffset, data, 0, length);
			this.readOffset += length;
			this.remaining -= length;
			try {
				// The charset name comes from the string table; a charset the runtime lacks
				// becomes an ActivationException.
				name = new String(data, stringTable[33]);
			} catch (UnsupportedEncodingException ex) {
				throw new ActivationException(stringTable[32], ex);
			}

			VersionedToken token = new VersionedToken(version, name);
			this.entries.add(token);
		}
	}

	/**
	 * Feature block layout: tag 0xECEBE601, 2-byte count, then count pairs of 4-byte id and 4-byte
	 * value. Example: three features use 4 + 2 + 3 * 8 = 30 bytes.
	 */
	private void readFeatures() throws ActivationException, UtilException {

		long id = 0;
		long value = 0;

		checkMagic(0xECEBE601L);
		if (this.remaining < 2)
			throw new ActivationException(stringTable[3]);
		int count = Util.readUnsigned16(this.buffer, this.readOffset);
		this.readOffset += 2;
		this.remaining -= 2;
		if (count < 0) {
			throw new ActivationException(stringTable[5]);
		}
		this.features = new Vector<CDP3Feature>(count);
		for (int i = 0; i < count; i++) {
			if (this.remaining < 4) {
				throw new ActivationException(stringTable[2]);
			}
			id = Util.readUnsigned32(this.buffer, this.readOffset);
			this.readOffset += 4;
			this.remaining -= 4;
			validateFeatureId(id);
			if (this.remaining < 4) {
				throw new ActivationException(stringTable[4]);
			}
			value = Util.readUnsigned32(this.buffer, this.readOffset);
			this.readOffset += 4;
			this.remaining -= 4;
			CDP3Feature feature = new CDP3Feature(id, value);
			this.features.add(feature);

		}
	}

	protected long readUint32At(byte[] bytes, int readOffset)
			throws UtilException {
		return Util.readUnsigned32(this.buffer, this.readOffset);
	}

	/**
	 * Any UtilException from the reads, including those raised inside decryption, is wrapped into
	 * an ActivationException. Digest problems are raised as SafeException. With no entries and no
	 * features, the plaintext is exactly 80 bytes: five tagged fields of 12, 12, 8, 8 and 8 bytes,
	 * two 6-byte empty blocks, and the 20-byte digest.
	 */
	private void parseHeader(byte[] bytes, int offset, int length)
			throws ActivationException, SafeException {
		long magic = 0;
		long version = 0;

		this.readOffset = offset;
		this.remaining = length;
		try {
			if (this.remaining < 4) {
				throw new ActivationException(stringTable[26]);
			}
			// The outer magic and version are plain, read from the caller's array, not from
			// buffer.
			magic = Util.readUnsigned32(bytes, this.readOffset);
			this.readOffset += 4;
			this.remaining -= 4;

			if (magic != 0xECEBE5F9L) {
				throw new ActivationException(stringTable[22]
						+ magic
						+ stringTable[25]);
			}
			if (this.remaining < 4) {
				throw new ActivationException(stringTable[27]);
			}
			version = Util.readUnsigned32(bytes, readOffset);
			this.readOffset += 4;
			this.remaining -= 4;

			// Only these two versions get past this point, so decryptPayload always sees one of
			// them.
			if (version != 0x10100 && version != 0x10101) {
				throw new ActivationException(stringTable[14]
						+ version
						+ stringTable[28]);

			}
			// Decryption reads from the caller's array at the current cursor. The cursor is then
			// reset to the start of the plaintext, so nothing in the outer array after the
			// encrypted block is examined.
			this.buffer = decryptPayload(version, bytes);// this adjusts
															// remaining/read
															// offsets
			this.remaining = this.buffer.length;
			this.readOffset = 0;

			checkMagic(0xECEBE5FAL);
			if (this.remaining < 8)
				throw new ActivationException(stringTable[20]);
			// The low 64 bits come first in the stream, under tag 0xECEBE5FA, and the high 64 bits
			// second, under 0xECEBE5FB; the UUID constructor takes them high first.
			long uuid_low = 0;
			long uuid_hi = 0;
			uuid_low = Util.readUnsigned64(this.buffer, this.readOffset);
			this.readOffset += 8;
			this.remaining -= 8;

			checkMagic(0xECEBE5FBL);
			if (this.remaining < 8) {
				throw new ActivationException(stringTable[30]);
			}
			uuid_hi = Util.readUnsigned64(this.buffer, this.readOffset);
			this.readOffset += 8;
			this.remaining -= 8;

			this.uuid = new UUID(uuid_hi, uuid_low);
			checkMagic(0xECEBE5FCL); // data length
			if (this.remaining < 4) {
				throw new ActivationException(stringTable[12]);
			}
			this.length = Util.readUnsigned32(this.buffer, this.readOffset);
			this.readOffset += 4;
			this.remaining -= 4;
			validateLength();

			checkMagic(0xECEBE5FDL); // type
			if (this.remaining < 4)
				throw new ActivationException(stringTable[23]);
			this.type = Util.readUnsigned32(this.buffer, this.readOffset);
			this.readOffset += 4;
			this.remaining -= 4;
			validateType();

			checkMagic(0xECEBE5FEL); // session id
			if (this.remaining < 4)
				throw new ActivationException(stringTable[15]);
			this.sessionId = Util.readUnsigned32(this.buffer, this.readOffset);
			this.readOffset += 4;
			this.remaining -= 4;

			validateSessionId();

			readEntries();
			readFeatures();
		} catch (UtilException e) {
			throw new ActivationException(stringTable[13], e);
		}

		// The last 20 bytes of the plaintext hold the stored digest.
		if (this.remaining < 20) {
			throw new ActivationException(stringTable[31]);
		}
		byte[] sha1Hash = new byte[20];
		System.arraycopy(this.buffer, this.readOffset, sha1Hash, 0, 20);
		this.readOffset += 20;
		this.remaining -= 20;

		// check to make sure there are no bytes left!
		if (this.remaining != 0) {
			throw new ActivationException(stringTable[21] + this.remaining
					+ stringTable[29]);
		}

		MessageDigest sha1 = null;
		try {
			// The algorithm name comes from the string table; if the runtime does not offer it,
			// the header is refused with a SafeException.
			sha1 = MessageDigest.getInstance(stringTable[16]);
		} catch (GeneralSecurityException ex) {
			throw new SafeException(stringTable[18], ex);
		}
		// Covers every plaintext byte before the stored digest; because remaining is 0 here, that
		// is buffer.length - 20 bytes.
		sha1.update(this.buffer, 0, this.readOffset - 20);
		byte[] calculated_hash = sha1.digest();
		if (!Arrays.equals(sha1Hash, calculated_hash)) {
			throw new SafeException(stringTable[24]
					+ Util.toHex(calculated_hash) + stringTable[19]
					+ Util.toHex(sha1Hash) + stringTable[17]);
		}
	}

	/**
	 * Versions up to 0x10100 use direct RSA decryption; anything higher uses the wrapped-key path.
	 */
	protected byte[] decryptPayload(long version, byte[] driver_data)
			throws ActivationException, SafeException, UtilException {
		if (version <= 0x10100) {
			return decryptRsa(driver_data);
		} else
			return decryptWrapped(driver_data);
	}

	/**
	 * Reads a 2-byte block length and decrypts that many bytes in one RSA doFinal call; the result
	 * is the whole plaintext. The cursor is left at the start of the block, which does not matter
	 * because parseHeader resets it.
	 */
	protected byte[] decryptRsa(byte[] bytes) throws ActivationException, SafeException,
			UtilException {
		byte[] rsaOutput = null;
		int length = 0;
		// 2 byte length followed by the RSA encrypted block
		if (this.remaining < 2) {
			throw new ActivationException(stringTable[75]);
		}
		length = Util.readUnsigned16(bytes, this.readOffset);
		this.readOffset += 2;
		this.remaining -= 2;

		if (this.remaining < length) {
			throw new ActivationException(stringTable[74]);
		}
		try {
			Cipher cipher = Cipher.getInstance(stringTable[77]);
			cipher.init(Cipher.DECRYPT_MODE, this.publicKey);
			rsaOutput = cipher.doFinal(bytes, this.readOffset, length);
		} catch (GeneralSecurityException ex) {
			// A failure to get the cipher, init it or decrypt with the primary key leads to one
			// retry with the fallback key and its own transformation name. Only when both fail
			// does a SafeException surface.
			try {
				Cipher cipher = Cipher.getInstance(stringTable[73]);
				cipher.init(Cipher.DECRYPT_MODE, this.fallbackPublicKey);
				rsaOutput = cipher
						.doFinal(bytes, this.readOffset, length);
			} catch (GeneralSecurityException ex2) {
				throw new SafeException(stringTable[76], ex2);
			}
		}
		return rsaOutput;
	}

	/**
	 * Layout: 2-byte length of the key material, 256 bytes of RSA-encrypted key, 8 bytes of IV,
	 * 2-byte length of the body, then the body.
	 */
	protected byte[] decryptWrapped(byte[] bytes) throws ActivationException, SafeException, UtilException {

		int keyBytes = 0;
		int ivBytes = 0;
		int encryptedDataLength = 0;

		int encryptedKeyLength = Util.readUnsigned16(bytes, this.readOffset);
		this.readOffset += 2;
		this.remaining -= 2;

		// RSA encrypted key followed by the IV
		if ((this.remaining < encryptedKeyLength)
				|| (encryptedKeyLength != 256 + 8)) {
			log4jLogger.debug(this.remaining+" "+encryptedKeyLength);
			throw new ActivationException(stringTable[70]);
		}

		byte encrypted_key[] = new byte[256];
		// Copies one byte per pass, advancing readOffset in the loop header and remaining in the
		// body, with the bounds check before each byte.
		for (keyBytes = 0; keyBytes < 256; this.readOffset++, keyBytes++) {
			if (this.remaining <= 0) {
				throw new ActivationException(stringTable[72]);
			}
			encrypted_key[keyBytes] = bytes[this.readOffset];
			this.remaining--;
		}

		byte iv[] = new byte[8];
		for (ivBytes = 0; ivBytes < 8; this.readOffset++, ivBytes++) {
			if (this.remaining <= 0) {
				throw new ActivationException(stringTable[65]);
			}
			iv[ivBytes] = bytes[this.readOffset];
			this.remaining--;
		}

		Cipher rsaCipher;
		try {
			rsaCipher = Cipher.getInstance(stringTable[68]);
			// A failure to create or init the primary RSA cipher is raised at once; the fallback
			// key is tried only when doFinal fails.
			rsaCipher.init(Cipher.DECRYPT_MODE, this.publicKey);
		} catch (GeneralSecurityException ex) {
			throw new SafeException(stringTable[63], ex);
		}
		byte[] aes_key = null;
		try {
			aes_key = rsaCipher
					.doFinal(encrypted_key);
		} catch (GeneralSecurityException ex) {
			try {
				Cipher fallbackCipher;
				fallbackCipher = Cipher.getInstance(stringTable[67]);
				fallbackCipher.init(Cipher.DECRYPT_MODE, this.fallbackPublicKey);
				aes_key = fallbackCipher
						.doFinal(encrypted_key);
			} catch (GeneralSecurityException ex2) {
				throw new SafeException(stringTable[62], ex2);
			}
		}
		// The decrypted RSA output is used directly as the symmetric key bytes, with the algorithm
		// name from the string table.
		SecretKeySpec aesKey = new SecretKeySpec(aes_key, stringTable[64]);

		Cipher aesCipher = null;
		try {
			aesCipher = Cipher
					.getInstance(stringTable[69]);
			// The 8 bytes read above are passed as the IV.
			aesCipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(iv));
		} catch (GeneralSecurityException ex) {
			throw new SafeException(stringTable[71], ex);
		}

		// Reads the body length right after the IV.
		encryptedDataLength = Util.readUnsigned16(bytes, this.readOffset);

		this.readOffset += 2;
		this.remaining -= 2;
		if (this.remaining < encryptedDataLength) {
			throw new ActivationException(stringTable[66]);
		}

		byte[] plaintext;
		try {
			// Decrypts the body in one call; padding and block checks belong to the chosen
			// transformation, and any failure becomes a SafeException.
			plaintext = aesCipher.doFinal(bytes, this.readOffset, encryptedDataLength);
		} catch (GeneralSecurityException ex) {
			throw new SafeException(stringTable[61], ex);
		}

		return plaintext;

	}

	private void loadPublicKey() throws SafeException {
		this.publicKey = RsaKeys.readPublicKey(stringTable[40]);
	}

	private void loadFallbackPublicKey() throws SafeException {
		this.fallbackPublicKey = RsaKeys.readPublicKey(stringTable[90]);
	}

	// when debugFlag is set only the first name is compared and it maps to 132
	public static long idForName(String name) {
		// With debugFlag at 0, each name is compared in turn and the first match returns its id;
		// the last comparison, against stringTable[86], gives 132. A name that matches nothing
		// returns -1.
		int auto_status = RsaKeys.debugFlag;
		boolean matches = stringTable[87].equals(name);
		if (auto_status == 0) {
			if (matches) {
				return 15873125L;
			}
			matches = stringTable[85].equals(name);
		}
		if (auto_status == 0) {
			if (matches) {
				return 15873126L;
			}
			matches = stringTable[88].equals(name);
		}
		if (auto_status == 0) {
			if (matches) {
				return 3974885627L;
			}
			matches = stringTable[79].equals(name);
		}
		if (auto_status == 0) {
			if (matches) {
				return 3974885629L;
			}
			matches = stringTable[82].equals(name);
		}
		if (auto_status == 0) {
			if (matches) {
				return 15873123L;
			}
			matches = stringTable[80].equals(name);
		}
		if (auto_status == 0) {
			if (matches) {
				return 15873124L;
			}
			matches = stringTable[84].equals(name);
		}
		if (auto_status == 0) {
			if (matches) {
				return 15873120L;
			}
			matches = stringTable[81].equals(name);
		}
		if (auto_status == 0) {
			if (matches) {
				return 15873113L;
			}
			matches = stringTable[83].equals(name);
		}
		if (auto_status == 0) {
			if (matches) {
				return 13L;
			}
			matches = stringTable[89].equals(name);
		}
		if (auto_status == 0) {
			if (matches) {
				return 131L;
			}
			matches = stringTable[86].equals(name);
		}
		if (matches) {
			return 132L;
		}
		return -1L;
	}

	// when debugFlag is set only the first id is compared and it maps to the last name
	public static String nameForId(long id) {
		// With debugFlag at 0, each id is compared in order and the first match returns its name
		// from the table. Each id here is among those idForName returns, and toString uses this
		// method to print the type.
		int auto_status = RsaKeys.debugFlag;
		boolean matches = id == 15873125L;
		if (auto_status == 0) {
			if (matches) {
				return stringTable[41];
			}
			matches = id == 15873126L;
		}
		if (auto_status == 0) {
			if (matches) {
				return stringTable[46];
			}
			matches = id == 3974885627L;
		}
		if (auto_status == 0) {
			if (matches) {
				return stringTable[50];
			}
			matches = id == 3974885629L;
		}
		if (auto_status == 0) {
			if (matches) {
				return stringTable[43];
			}
			matches = id == 15873123L;
		}
		if (auto_status == 0) {
			if (matches) {
				return stringTable[44];
			}
			matches = id == 15873124L;
		}
		if (auto_status == 0) {
			if (matches) {
				return stringTable[47];
			}
			matches = id == 15873113L;
		}
		if (auto_status == 0) {
			if (matches) {
				return stringTable[51];
			}
			matches = id == 15873120L;
		}
		if (auto_status == 0) {
			if (matches) {
				return stringTable[48];
			}
			matches = id == 13L;
		}
		if (auto_status == 0) {
			if (matches) {
				return stringTable[45];
			}
			matches = id == 131L;
		}
		if (auto_status == 0) {
			if (matches) {
				return stringTable[42];
			}
			matches = id == 132L;
		}
		if (matches) {
			return stringTable[49];
		}
		// Unknown ids fall back to their decimal form, so the result is never null.
		return Long.toString(id);
	}

	/**
	 * Lower-case hex with no prefix or padding; for example, 255 gives "ff", and validateFeatureId
	 * upper-cases that to "FF".
	 */
	public static String formatHex(long value) {
		return Long.toHexString(value);
	}

	@Override
	public String toString() {
		// Needs a fully parsed instance: uuid, entries and features are read without null checks.
		// The constructor either fills them all or throws.
		int auto_status = RsaKeys.debugFlag;
		StringBuffer sb = new StringBuffer();

		sb.append(stringTable[53]).append(this.uuid.toString())
				.append("\n");
		sb.append(stringTable[52]).append(this.length)
				.append("\n");
		sb.append(stringTable[55])
				.append(BackupStreamHeader.nameForId(this.type)).append("\n");
		sb.append(stringTable[56])
				.append(BackupStreamHeader.formatHex(this.sessionId))
				.append("\n");
		sb.append(stringTable[57]);
		// with debugFlag set only the first entry and feature are listed
		Iterator<VersionedToken> entryIterator = this.entries.iterator();
		// With debugFlag at 0, the loop lists every entry and, once the iterator runs out, appends
		// stringTable[54]. With the flag set and at least one entry, that trailer is not appended.
		// With no entries, it is appended either way.
		while (true) {
			if (entryIterator.hasNext()) {
				VersionedToken entry = entryIterator.next();
				sb.append("\t").append(entry).append("\n");
				if (auto_status == 0)
					continue;
			} else {
				sb.append(stringTable[54]);
			}
			break;
		}
		// With debugFlag at 0 every feature is listed.
		for (CDP3Feature feature : this.features) {
			sb.append("\t").append(feature).append("\n");
			if (auto_status != 0)
				break;
		}
		return sb.toString();
	}

	public List<VersionedToken> getEntries() {
		return this.entries;
	}

	public List<CDP3Feature> getFeatures() {
		return this.features;
	}

	public UUID getUuid() {
		return this.uuid;
	}

	public long getSessionId() {
		return this.sessionId;
	}

	public long getType() {
		return this.type;
	}

	public long getLength() {
		return this.length;
	}

	public static boolean verbose;

	/**
	 * Messages, charset, algorithm and key names used throughout, filled once by the static block
	 * below.
	 */
	private static final String[] stringTable;
	// XOR-decodes the string constants
	static {
		// Holds 91 table entries plus the 3 public constants.
		String[] s = new String[91];
		String[] constants = new String[3];
		int j = 0;
		String data = "";
		// Starting the state at 90 makes the first three passes fill the public constants before
		// any table slot.
		int i = 90;
		boolean done = false;
		while (!done) {
			char[] a = data.toCharArray();
			int length = a.length;
			// Each character is XORed with one of five values, picked in turn by its position
			// modulo 5, so the key repeats every five characters.
			for (int k = 0; length > k; k++) {
				char c = a[k];
				int x = 0;
				switch (k % 5) {
				case 0:
					x = 40;
					break;
				case 1:
					x = 31;
					break;
				case 2:
					x = 125;
					break;
				case 3:
					x = 122;
					break;
				default:
					x = 103;
				}
				a[k] = (char) (c ^ x);
			}
			String result = new String(a).intern();
			// State trace: 90, 91 and 92 fill constants[0..2]; -1 then hits default and stores
			// s[0]; after that, case k stores s[k + 1]. Case 89 stores s[90] and stops the loop,
			// giving 94 passes in all.
			switch (i) {
			default:
				s[j] = result;
				j = 1;
				data = "";
				i = 0;
				break;
			case 0:
				s[j] = result;
				j = 2;
				data = "";
				i = 1;
				break;
			case 1:
				s[j] = result;
				j = 3;
				data = "";
				i = 2;
				break;
			case 2:
				s[j] = result;
				j = 4;
				data = "";
				i = 3;
				break;
			case 3:
				s[j] = result;
				j = 5;
				data = "";
				i = 4;
				break;
			case 4:
				s[j] = result;
				j = 6;
				data = "";
				i = 5;
				break;
			case 5:
				s[j] = result;
				j = 7;
				data = "";
				i = 6;
				break;
			case 6:
				s[j] = result;
				j = 8;
				data = "";
				i = 7;
				break;
			case 7:
				s[j] = result;
				j = 9;
				data = "";
				i = 8;
				break;
			case 8:
				s[j] = result;
				j = 10;
				data = "";
				i = 9;
				break;
			case 9:
				s[j] = result;
				j = 11;
				data = "";
				i = 10;
				break;
			case 10:
				s[j] = result;
				j = 12;
				data = "";
				i = 11;
				break;
			case 11:
				s[j] = result;
				j = 13;
				data = "";
				i = 12;
				break;
			case 12:
				s[j] = result;
				j = 14;
				data = "";
				i = 13;
				break;
			case 13:
				s[j] = result;
				j = 15;
				data = "";
				i = 14;
				break;
			case 14:
				s[j] = result;
				j = 16;
				data = "";
				i = 15;
				break;
			case 15:
				s[j] = result;
				j = 17;
				data = "";
				i = 16;
				break;
			case 16:
				s[j] = result;
				j = 18;
				data = "";
				i = 17;
				break;
			case 17:
				s[j] = result;
				j = 19;
				data = "";
				i = 18;
				break;
			case 18:
				s[j] = result;
				j = 20;
				data = "";
				i = 19;
				break;
			case 19:
				s[j] = result;
				j = 21;
				data = "";
				i = 20;
				break;
			case 20:
				s[j] = result;
				j = 22;
				data = "";
				i = 21;
				break;
			case 21:
				s[j] = result;
				j = 23;
				data = "";
				i = 22;
				break;
			case 22:
				s[j] = result;
				j = 24;
				data = "";
				i = 23;
				break;
			case 23:
				s[j] = result;
				j = 25;
				data = "";
				i = 24;
				break;
			case 24:
				s[j] = result;
				j = 26;
				data = "";
				i = 25;
				break;
			case 25:
				s[j] = result;
				j = 27;
				data = "";
				i = 26;
				break;
			case 26:
				s[j] = result;
				j = 28;
				data = "";
				i = 27;
				break;
			case 27:
				s[j] = result;
				j = 29;
				data = "";
				i = 28;
				break;
			case 28:
				s[j] = result;
				j = 30;
				data = "";
				i = 29;
				break;
			case 29:
				s[j] = result;
				j = 31;
				data = "";
				i = 30;
				break;
			case 30:
				s[j] = result;
				j = 32;
				data = "";
				i = 31;
				break;
			case 31:
				s[j] = result;
				j = 33;
				data = "";
				i = 32;
				break;
			case 32:
				s[j] = result;
				j = 34;
				data = "";
				i = 33;
				break;
			case 33:
				s[j] = result;
				j = 35;
				data = "";
				i = 34;
				break;
			case 34:
				s[j] = result;
				j = 36;
				data = "";
				i = 35;
				break;
			case 35:
				s[j] = result;
				j = 37;
				data = "";
				i = 36;
				break;
			case 36:
				s[j] = result;
				j = 38;
				data = "";
				i = 37;
				break;
			case 37:
				s[j] = result;
				j = 39;
				data = "";
				i = 38;
				break;
			case 38:
				s[j] = result;
				j = 40;
				data = "";
				i = 39;
				break;
			case 39:
				s[j] = result;
				j = 41;
				data = "";
				i = 40;
				break;
			case 40:
				s[j] = result;
				j = 42;
				data = "";
				i = 41;
				break;
			case 41:
				s[j] = result;
				j = 43;
				data = "";
				i = 42;
				break;
			case 42:
				s[j] = result;
				j = 44;
				data = "";
				i = 43;
				break;
			case 43:
				s[j] = result;
				j = 45;
				data = "";
				i = 44;
				break;
			case 44:
				s[j] = result;
				j = 46;
				data = "";
				i = 45;
				break;
			case 45:
				s[j] = result;
				j = 47;
				data = "";
				i = 46;
				break;
			case 46:
				s[j] = result;
				j = 48;
				data = "";
				i = 47;
				break;
			case 47:
				s[j] = result;
				j = 49;
				data = "";
				i = 48;
				break;
			case 48:
				s[j] = result;
				j = 50;
				data = "";
				i = 49;
				break;
			case 49:
				s[j] = result;
				j = 51;
				data = "";
				i = 50;
				break;
			case 50:
				s[j] = result;
				j = 52;
				data = "";
				i = 51;
				break;
			case 51:
				s[j] = result;
				j = 53;
				data = "";
				i = 52;
				break;
			case 52:
				s[j] = result;
				j = 54;
				data = "";
				i = 53;
				break;
			case 53:
				s[j] = result;
				j = 55;
				data = "";
				i = 54;
				break;
			case 54:
				s[j] = result;
				j = 56;
				data = "";
				i = 55;
				break;
			case 55:
				s[j] = result;
				j = 57;
				data = "";
				i = 56;
				break;
			case 56:
				s[j] = result;
				j = 58;
				data = "";
				i = 57;
				break;
			case 57:
				s[j] = result;
				j = 59;
				data = "";
				i = 58;
				break;
			case 58:
				s[j] = result;
				j = 60;
				data = "";
				i = 59;
				break;
			case 59:
				s[j] = result;
				j = 61;
				data = "";
				i = 60;
				break;
			case 60:
				s[j] = result;
				j = 62;
				data = "";
				i = 61;
				break;
			case 61:
				s[j] = result;
				j = 63;
				data = "";
				i = 62;
				break;
			case 62:
				s[j] = result;
				j = 64;
				data = "";
				i = 63;
				break;
			case 63:
				s[j] = result;
				j = 65;
				data = "";
				i = 64;
				break;
			case 64:
				s[j] = result;
				j = 66;
				data = "";
				i = 65;
				break;
			case 65:
				s[j] = result;
				j = 67;
				data = "";
				i = 66;
				break;
			case 66:
				s[j] = result;
				j = 68;
				data = "";
				i = 67;
				break;
			case 67:
				s[j] = result;
				j = 69;
				data = "";
				i = 68;
				break;
			case 68:
				s[j] = result;
				j = 70;
				data = "";
				i = 69;
				break;
			case 69:
				s[j] = result;
				j = 71;
				data = "";
				i = 70;
				break;
			case 70:
				s[j] = result;
				j = 72;
				data = "";
				i = 71;
				break;
			case 71:
				s[j] = result;
				j = 73;
				data = "";
				i = 72;
				break;
			case 72:
				s[j] = result;
				j = 74;
				data = "";
				i = 73;
				break;
			case 73:
				s[j] = result;
				j = 75;
				data = "";
				i = 74;
				break;
			case 74:
				s[j] = result;
				j = 76;
				data = "";
				i = 75;
				break;
			case 75:
				s[j] = result;
				j = 77;
				data = "";
				i = 76;
				break;
			case 76:
				s[j] = result;
				j = 78;
				data = "";
				i = 77;
				break;
			case 77:
				s[j] = result;
				j = 79;
				data = "";
				i = 78;
				break;
			case 78:
				s[j] = result;
				j = 80;
				data = "";
				i = 79;
				break;
			case 79:
				s[j] = result;
				j = 81;
				data = "";
				i = 80;
				break;
			case 80:
				s[j] = result;
				j = 82;
				data = "";
				i = 81;
				break;
			case 81:
				s[j] = result;
				j = 83;
				data = "";
				i = 82;
				break;
			case 82:
				s[j] = result;
				j = 84;
				data = "";
				i = 83;
				break;
			case 83:
				s[j] = result;
				j = 85;
				data = "";
				i = 84;
				break;
			case 84:
				s[j] = result;
				j = 86;
				data = "";
				i = 85;
				break;
			case 85:
				s[j] = result;
				j = 87;
				data = "";
				i = 86;
				break;
			case 86:
				s[j] = result;
				j = 88;
				data = "";
				i = 87;
				break;
			case 87:
				s[j] = result;
				j = 89;
				data = "";
				i = 88;
				break;
			case 88:
				s[j] = result;
				j = 90;
				data = "";
				i = 89;
				break;
			case 89:
				s[j] = result;
				done = true;
				break;
			case 90:
				constants[0] = result;
				data = "";
				i = 91;
				break;
			case 91:
				constants[1] = result;
				data = "";
				i = 92;
				break;
			case 92:
				constants[2] = result;
				data = "";
				// -1 matches no case label, so the next pass takes the default branch, which
				// starts the table at index 0.
				i = -1;
				break;
			}
		}
		// The final fields are assigned only after the loop, so no method can see a partly filled
		// table.
		stringTable = s;
		stringConstantOne = constants[0];
		stringConstantTwo = constants[1];
		stringConstantThree = constants[2];
	}

}
