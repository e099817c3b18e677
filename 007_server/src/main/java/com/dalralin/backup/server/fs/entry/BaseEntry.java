/*
 * Base class for file-system entries, holding the reader, block handle, parent directory,
 * attributes and decoded bytes that subclasses share. decodeBlock fills the data array from a raw
 * buffer, using the attribute offset and count and the parent's stride to locate and restore a
 * fixup array.
 */
package com.dalralin.backup.server.fs.entry;

import com.dalralin.backup.server.fs.BinaryReader;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsItem;
import com.dalralin.backup.server.fs.block.Handle;

public abstract class BaseEntry implements FsItem {
	protected BinaryReader fs;
	protected Handle handle;
	/**
	 * Null until decodeBlock runs; each call replaces it with a fresh copy of the buffer.
	 */
	protected byte[] data;
	protected ParentDir parent;
	protected EntryAttributes attributes;

	/**
	 * Static and shared by every entry; FileEntry and RecordHeader also read it.
	 */
	public static boolean verifyEnabled;

	public BaseEntry(ParentDir parent) {
		this.parent = parent;
	}

	public void setFs(BinaryReader fs) {
		this.fs = fs;
	}

	public BinaryReader getFs() {
		return fs;
	}

	public Handle getHandle() {
		return handle;
	}

	public void setHandle(Handle handle) {
		this.handle = handle;
	}

	public ParentDir getParent() {
		return parent;
	}

	public EntryAttributes getAttrs() {
		return attributes;
	}

	public void setAttrs(EntryAttributes attributes) {
		this.attributes = attributes;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Copies the block and restores the last two bytes of each stride from the
	 * fixup array, checking them against the sequence value first.
	 */
	protected void decodeBlock(byte[] buffer, int offset, int length)
			throws FsException {
		boolean VERIFY = BaseEntry.verifyEnabled;
		// Attributes and parent must be set before this call, or these reads throw
		// NullPointerException.
		int dataOffset = attributes.getOffset();
		int dataCount = attributes.getCount();
		int blockSize = parent.getStride();

		data = new byte[length];
		System.arraycopy(buffer, offset, data, 0, length);

		// Starts at 1 because the first pair in the fixup array is the sequence value. With stride
		// 512, offset 48 and count 3, bytes 510 and 511 are checked against 48 and 49 and then
		// replaced by 50 and 51, and bytes 1022 and 1023 are replaced by 52 and 53. A count of 0
		// or 1 leaves the copy as it is, and the buffer must span stride times (count minus 1)
		// bytes.
		for (int idx = 1; idx < dataCount; idx++) {
			if ((data[blockSize * idx - 2] != data[dataOffset])
					|| (data[blockSize * idx - 1] != data[dataOffset + 1])) {
				throw new FsException(text);
			}
			data[blockSize * idx - 2] = data[dataOffset + idx * 2];
			data[blockSize * idx - 1] = data[dataOffset + idx * 2 + 1];
			if (VERIFY)
				break;
		}
	}

	private static final String text;
	static {
		char[] chars = "".toCharArray();
		int idx = 0;
		do {
			int key;
			switch (idx % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 86;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 73;
				break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
			idx++;
		} while (idx < chars.length);
		text = new String(chars).intern();
	}
}
