/*
 * Base for a safe file record holding a UUID, timestamp, sequence, revision and ordered lists of
 * labelled entries and features. serialize sizes a buffer with computeLength and writes each field
 * behind a 32-bit tag constant. It then appends a message digest of everything written and checks
 * the total against the precomputed length. Subclasses supply write, which save calls after
 * opening the target file, and loadKeyPair fills keyPair from the alias set in the static
 * initializer.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.CDP3Feature;
import com.dalralin.util.Util;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class AbstractSafeFile implements BackupCommand {
	static Logger logger;
	public static final String resourceName;
	public static final String keyAlias;
	protected KeyPair keyPair;
	protected UUID uuid;
	protected long timestamp;
	protected long sequence;
	protected long revision;
	protected List features;
	protected List entries;
	public static int instanceCount;

	/**
	 * Entries and features start empty, and the add methods append in call order, which is the
	 * order serialize writes them.
	 */
	public AbstractSafeFile(UUID uuid, long timestamp, long sequence, long revision) {
		this.uuid = uuid;
		this.timestamp = timestamp;
		this.sequence = sequence;
		this.revision = revision;
		this.features = new Vector();
		this.entries = new Vector();
	}

	protected void loadKeyPair() throws SafeException2 {
		this.keyPair = RsaKeyUtil.decodePkcs8KeyPair(keyAlias);
	}

	public void addFeature(CDP3Feature feature) {
		this.features.add(feature);
	}

	public void addEntry(Base64Value entry) {
		this.entries.add(entry);
	}

	/**
	 * Byte width of the timestamp slot. A subclass that makes writeTimestamp write a different
	 * width must override this to match, or serialize fails its final length check.
	 */
	protected short getIdSize() {
		return 4;
	}

	/**
	 * Must mirror serialize byte for byte. With no entries or features the total is 80: 24 for the
	 * UUID halves and their tags, 4 for the timestamp, 24 for the remaining tags and 32-bit
	 * fields, 2 for the entry count, 6 for the feature tag and count, and 20 for the digest. Each
	 * entry adds 6 plus its label length, so one 3-byte label gives 89, and each feature adds 8.
	 */
	protected int computeLength() throws SafeException {
		int size = 0;

		size += 4;
		size += 8;
		size += 4;
		size += 8;

		size += getIdSize();

		size += 4;
		size += 4;
		size += 4;
		size += 4;
		size += 4;
		size += 4;
		size += 2;
		for (Iterator it = this.entries.iterator(); it.hasNext();) {
			Base64Value entry = (Base64Value) it.next();
			byte[] bytes = entry.getLabel().getBytes();

			size += 4;
			size += 2;
			size += bytes.length;
		}
		size += 4;
		size += 2;
		for (Iterator it = this.features.iterator(); it.hasNext();) {
			it.next();

			size += 4;
			size += 4;

		}

		size += 20;

		return size;
	}

	protected int writeTimestamp(byte[] value, int p, long timestamp) throws UtilException {
		return Util.writeUnsigned32(value, p, timestamp);
	}

	protected byte[] serialize() throws SafeException {
		int p = 0;

		int len = computeLength();
		byte[] value = new byte[len];

		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance(stringTable[5]);
		} catch (GeneralSecurityException e) {
			throw new SafeException(stringTable[2], e);
		}
		try {
			// Each write returns the number of bytes it stored, which advances p to the next free
			// offset.
			p += Util.writeUnsigned32(value, p, 3974882810L);
			p += Util.writeUnsigned64(value, p, this.uuid.getLeastSignificantBits());
			p += Util.writeUnsigned32(value, p, 3974882811L);
			p += Util.writeUnsigned64(value, p, this.uuid.getMostSignificantBits());

			p += Util.writeUnsigned32(value, p, 3974882812L);
			p += writeTimestamp(value, p, this.timestamp);
			p += Util.writeUnsigned32(value, p, 3974882813L);
			p += Util.writeUnsigned32(value, p, this.sequence);
			p += Util.writeUnsigned32(value, p, 3974882814L);
			p += Util.writeUnsigned32(value, p, this.revision);

			p += Util.writeUnsigned32(value, p, 3974882815L);
			p += Util.writeUnsigned16(value, p, this.entries.size());
			for (Iterator it = this.entries.iterator(); it.hasNext();) {
				Base64Value entry = (Base64Value) it.next();
				byte[] label;
				try {
					label = entry.getLabel().getBytes(stringTable[6]);
				} catch (UnsupportedEncodingException e) {
					throw new SafeException(e);
				}
				p += Util.writeUnsigned32(value, p, entry.getValue());
				p += Util.writeUnsigned16(value, p, label.length);
				System.arraycopy(label, 0, value, p, label.length);
				p += label.length;
			}

			p += Util.writeUnsigned32(value, p, 3974882817L);
			p += Util.writeUnsigned16(value, p, this.features.size());
			for (Iterator it = this.features.iterator(); it.hasNext();) {
				CDP3Feature feature = (CDP3Feature) it.next();
				p += Util.writeUnsigned32(value, p, feature.getFeature());
				p += Util.writeUnsigned32(value, p, feature.getValue());
			}
		} catch (UtilException e) {
			throw new SafeException(stringTable[3], e);
		}
		// The digest covers every field written so far but not its own slot, and its first 20
		// bytes fill the slot reserved by computeLength.
		digest.update(value, 0, p);

		byte[] sha_signature = digest.digest();

		System.arraycopy(sha_signature, 0, value, p, 20);
		p += 20;
		// A mismatch means computeLength and the write sequence disagree, and the message reports
		// both sizes.
		if (p != len) {
			throw new SafeException(new StringBuilder().append(stringTable[1]).append(len).append(stringTable[0])
					.append(p).append(stringTable[4]).toString());
		}
		return value;
	}

	/**
	 * Open failures and I/O errors from write are both wrapped in SafeException with the file's
	 * absolute path. The finally block passes the stream to closeStream on every path, including
	 * when opening failed and the stream is still null.
	 */
	public void save(File file) throws SafeException, SafeException2 {
		FileOutputStream stream = null;
		try {
			try {
				stream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				throw new SafeException(new StringBuilder().append(stringTable[7])
						.append(file.getAbsolutePath()).append(stringTable[8]).toString(), e);
			} catch (SecurityException e) {
				throw new SafeException(new StringBuilder().append(stringTable[7])
						.append(file.getAbsolutePath()).append(stringTable[8]).toString(), e);
			}
			write(stream);
		} catch (IOException e) {
			throw new SafeException(new StringBuilder().append(stringTable[9])
					.append(file.getAbsolutePath()).append(stringTable[8]).toString(), e);
		} finally {
			Util.closeStream(stream);
		}
	}

	public abstract void write(OutputStream paramOutputStream) throws IOException,
			SafeException, SafeException2;

	public List getEntries() {
		return this.entries;
	}

	public List getFeatures() {
		return this.features;
	}

	public UUID getUuid() {
		return this.uuid;
	}

	public long getRevision() {
		return this.revision;
	}

	public long getSequence() {
		return this.sequence;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	private static final String[] stringTable;

	// Decodes the XOR-masked string constants.
	static {
		// The first decoded string becomes resourceName and the second becomes keyAlias. j moves
		// from 9 to 10 to -1 so that later strings fall to the default branch and fill
		// stringTable, and the loop ends once all ten slots are filled, after twelve strings.
		String[] strArr = new String[10];
		int index = 0;
		String resource = null;
		String alias = null;
		char[] cArray = "".toCharArray();
		int j = 9;
		for (;;) {
			char[] cArr = cArray;
			for (int cindex = 0; cindex < cArr.length; cindex++) {
				int val = cArr[cindex];
				switch (cindex % 5) {
				case 0:
					val ^= 'k';
					break;
				case 1:
					val ^= 0x2;
					break;
				case 2:
					val ^= 0xC;
					break;
				case 3:
					val ^= 'r';
					break;
				default:
					val ^= 0xE;
				}
				cArr[cindex] = ((char) val);
			}
			String str = new String(cArr).intern();

			switch (j) {
			case 9:
				resource = str;
				j = 10;
				break;
			case 10:
				alias = str;
				j = -1;
				break;
			default:
				strArr[index++] = str;
			}
			if (index == strArr.length) {
				break;
			}
			cArray = "".toCharArray();
		}
		resourceName = resource;
		keyAlias = alias;
		stringTable = strArr;
		logger = Logger.getLogger(AbstractSafeFile.class.getName());
	}
}
