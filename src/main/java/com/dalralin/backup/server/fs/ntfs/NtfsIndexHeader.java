package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

/**
 * A Ntfs index header.
 */
public class NtfsIndexHeader {
	protected long entriesOffset;
	protected long indexLength;
	protected long allocatedSize;
	protected int flags;
	
	/**
	 * Set when the index has child nodes outside the root.
	 */
	public static final int INDEX_NODE=1;
	
	/**
	 * Get the offset to the index entries.
	 * @return the offset
	 */
	public long getEntriesOffset() {
		return entriesOffset;
	}

	/**
	 * Set the  offset to the index entries.
	 * @param entriesOffset the  offset
	 */
	public void setEntriesOffset(long entriesOffset) {
		this.entriesOffset = entriesOffset;
	}

	/**
	 * Get length of index
	 * @return the length of index
	 */
	public long getIndexLength() {
		return indexLength;
	}

	/**
	 * Set the length of index
	 * @param indexLength the length of index
	 */
	public void setIndexLength(long indexLength) {
		this.indexLength = indexLength;
	}

	/**
	 * Get allocated length of index.
	 * @return the length
	 */
	public long getAllocatedSize() {
		return allocatedSize;
	}

	/**
	 * Set the allocated length of index.
	 * @param allocatedSize the length
	 */
	public void setAllocatedSize(long allocatedSize) {
		this.allocatedSize = allocatedSize;
	}

	/**
	 * Get index flags.
	 * @return the flags
	 */
	public int getFlags() {
		return flags;
	}

	/**
	 * Set index flags.
	 * @param flags the flags
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}

	private FsUtils fsUtils;
	
	/**
	 * Set the fs utility object
	 * @param fsUtils the object
	 */
	public void setFsUtils(FsUtils fsUtils) {
		this.fsUtils=fsUtils;
	}
	
	/**
	 * Get the fs utility object
	 * @return the object
	 */
	public FsUtils getFsUtils() {
		return fsUtils;
	}

	/**
	 * Load record header from buffer.
	 * @param buffer
	 * @param offset the position in buffer where to start loading from
	 * @throws FsException
	 */
	public void loadFromBuffer(byte[] buffer, int offset) throws FsException {
		// Layout: 0x00 entries offset, 0x04 used length, 0x08 allocated length, 0x0C flags.
		setEntriesOffset(fsUtils.getU32(buffer, offset+0x00));
		setIndexLength(fsUtils.getU32(buffer, offset+0x04));
		setAllocatedSize(fsUtils.getU32(buffer, offset+0x08));
		// Flags come from one byte and are sign-extended, so a byte of 0x80 or more becomes
		// negative.
		setFlags(buffer[offset+0x0C]);
	}
}
