/*
 * Parses a record header from a byte array or a stream. A 16-byte fixed part holds the size, id,
 * compressed size and flags. It is followed by a RecordExtension, unless FLAG_NO_EXTENSION is set,
 * and then by an 8-byte data size when FLAG_DATA_SIZE is set. The id acts as the end offset of the
 * header, so readFrom skips up to 7 padding bytes to leave the stream at the next byte after it.
 * setOwner must be called before parsing, because each RecordExtension built here receives the
 * owner reader.
 */
package com.dalralin.backup.server.fs.entry;

import com.dalralin.backup.server.fs.BinaryReader;
import com.dalralin.backup.server.fs.FsException;

import java.io.IOException;
import java.io.InputStream;

public class RecordHeader {
	/** entry size in bytes; maxsize = 0xFFFFFFFFFFFF */
	protected long size;

	/** end offset of data based on RecordHeader offset */
	protected long id;

	/** length of the data that follows the 16-byte header */
	protected long compressedSize;

	/** flags */
	protected int flags;

	// optional
	protected RecordExtension extension;

	protected long dataSize;

	/**
	 * Passed to each RecordExtension created while parsing.
	 */
	private BinaryReader owner;

	public static final int FLAG_DATA_SIZE = 1;
	public static final int FLAG_NO_EXTENSION = 2;

	public void setOwner(BinaryReader br) {
		this.owner = br;
	}

	public BinaryReader getOwner() {
		return owner;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCompressedSize() {
		return compressedSize;
	}

	public void setCompressedSize(long compressedSize) {
		this.compressedSize = compressedSize;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public RecordExtension getExtension() {
		return extension;
	}

	public void setExtension(RecordExtension extension) {
		this.extension = extension;
	}

	public long getDataSize() {
		return dataSize;
	}

	public void setDataSize(long dataSize) {
		this.dataSize = dataSize;
	}

	/**
	 * data offset from beginning of header
	 */
	public int getDataOffset() {
		// With a compressed size of 40 and FLAG_DATA_SIZE set, the offset is 16 plus 40 plus 8,
		// which is 64.
		int offset = 16 + (int) getCompressedSize();
		if ((getFlags() & FLAG_DATA_SIZE) != 0) {
			offset += 8;
		}
		return offset;
	}

	public boolean isValid() {
		// The id must land 0 to 7 bytes past the fixed header and the extension.
		if ((getId() - getCompressedSize() - 16) > 7) {
			return false;
		}
		if ((getId() - getCompressedSize() - 16) < 0) {
			return false;
		}
		if ((getFlags() & FLAG_NO_EXTENSION) == 0) {
			if (!getExtension().isComplete()) {
				return false;
			}
		}
		// Compressed sizes of 578 or more are rejected; parseBytes also skips the data-size read
		// at that bound.
		if (getCompressedSize() >= 578L) {
			return false;
		}
		return true;
	}

	public void parseBytes(byte[] data, int offset) throws FsException {
		// The mask keeps only the low 48 bits of the size, which sits at offset 0; the id,
		// compressed size and flags follow at offsets 8, 10 and 12.
		setSize(BinaryReader.readUInt48(data, offset + 0) & 0xFFFFFFFFFFFFL);
		setId(BinaryReader.readUInt(data, offset + 8));
		setCompressedSize(BinaryReader.readUInt(data, offset + 10));
		setFlags(BinaryReader.readUInt(data, offset + 12));

		if ((getFlags() & FLAG_NO_EXTENSION) == 0) {
			RecordExtension ext = new RecordExtension();
			ext.setFs(owner);
			ext.parseBytes(data, offset + 16);

			setExtension(ext);
			if (BaseEntry.verifyEnabled)
				setExtension(null);
		} else {
			setExtension(null);
		}

		// The data size sits right after the extension bytes, so its offset depends on
		// compressedSize.
		if (((getFlags() & FLAG_DATA_SIZE) != 0) && (getCompressedSize() < 578L)) {
			setDataSize(BinaryReader.readUInt48(data, (int) (offset + 16 + getCompressedSize())) & 0xFFFFFFFFFFFFL);
		}
	}

	public void readFrom(InputStream is) throws FsException, IOException {
		boolean VERIFY = BaseEntry.verifyEnabled;
		byte[] data = new byte[16];
		{
			int idx = 0;
			while (idx < data.length) {
				idx += is.read(data, idx, data.length - idx);
				if (VERIFY)
					break;
			}
		}

		setSize(BinaryReader.readUInt48(data, 0) & 0xFFFFFFFFFFFFL);
		setId(BinaryReader.readUInt(data, 8));
		setCompressedSize(BinaryReader.readUInt(data, 10));
		setFlags(BinaryReader.readUInt(data, 12));

		int offset = 16;

		if ((getFlags() & FLAG_NO_EXTENSION) == 0) {
			RecordExtension ext = new RecordExtension();
			ext.setFs(owner);
			ext.readFrom(is);

			// The extension must consume exactly compressedSize bytes, keeping the stream aligned
			// for the fields that follow.
			if (ext.getLength() != getCompressedSize()) {
				throw new FsException(strings[1]);
			}
			setExtension(ext);
		} else {
			// Without an extension, its space is still skipped so that the data size and padding
			// are read from the right place.
			is.skip(getCompressedSize());
		}
		offset += getCompressedSize();

		if ((getFlags() & FLAG_DATA_SIZE) != 0) {
			byte[] buffer = new byte[8];
			int idx = 0;
			while (idx < buffer.length) {
				idx += is.read(buffer, idx, buffer.length - idx);
				if (VERIFY)
					break;
			}

			setDataSize(BinaryReader.readUInt48(buffer, 0) & 0xFFFFFFFFFFFFL);
			offset += 8;
		}

		// With an offset of 64, an id of 70 skips 6 padding bytes, while an id of 72 (8 past the
		// offset) or 60 (before it) throws.
		if ((getId() - offset) > 7) {
			throw new FsException(strings[0]);
		}
		if ((getId() - offset) < 0) {
			throw new FsException(strings[0]);
		}
		is.skip(getId() - offset);
	}

	private static final String[] strings;
	static {
		String[] sources = { "", "" };
		String[] values = new String[sources.length];
		for (int n = 0; n < sources.length; n++) {
			char[] chars = sources[n].toCharArray();
			int idx = 0;
			do {
				int key;
				switch (idx % 5) {
				case 0:
					key = 98;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 35;
					break;
				}
				chars[idx] = (char) (chars[idx] ^ key);
				idx++;
			} while (idx < chars.length);
			values[n] = new String(chars).intern();
		}
		strings = values;
	}
}
