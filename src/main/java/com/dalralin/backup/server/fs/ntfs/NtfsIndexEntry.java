package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A Ntfs index record entry.
 * The header is parsed, but not the data
 */
public class NtfsIndexEntry {
	protected long mftReference;
	protected long recordLength;
	protected long dataLength;
	protected int flags;
	
	protected FsUtils fsUtils;
	
	
	/**
	 * Flag bits of an entry. NODE marks an entry that points to a sub-node, and END marks the last
	 * entry of a node. Entry loops stop on END.
	 */
	public static final int INDEX_ENTRY_NODE=1;
	public static final int INDEX_ENTRY_END=2;
	/**
	 * Selectors for createNtfsIndexEntryType only, not values read from disk.
	 */
	public static final int INDEX_ENTRY_TYPE_FILENAME=0;
	public static final int INDEX_ENTRY_TYPE_SECURITY_DESC=1;
	
	/**
	 * An unknown type falls through the switch and raises FsException.
	 */
	public static NtfsIndexEntry createNtfsIndexEntryType(int entryType)
		throws FsException {
		switch(entryType) {
			case INDEX_ENTRY_TYPE_FILENAME:
				return new NtfsFileNameIndexEntry();
			case INDEX_ENTRY_TYPE_SECURITY_DESC:
				return new NtfsSecurityIndexEntry();
		}

		throw new FsException("Errors.fs.index-entry-type-invalid");
	}
	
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
	 * Get inode pointer in MFT to the inode this entry points to.
	 * @return mft reference
	 */
	public long getMftReference() {
		return mftReference;
	}

	/**
	 * Set inode pointer in MFT to the inode this entry points to.
	 * @param mftReference mft reference
	 */
	public void setMftReference(long mftReference) {
		this.mftReference = mftReference;
	}

	/**
	 * Get length of this entry
	 * @return record length
	 */
	public long getRecordLength() {
		return recordLength;
	}

	/**
	 * Set length of this entry
	 * @param recordLength record length
	 */
	public void setRecordLength(long recordLength) {
		this.recordLength = recordLength;
	}

	/**
	 * Get length of data in this entry
	 * @return data length
	 */
	public long getDataLength() {
		return dataLength;
	}

	/**
	 * Set length of data in this entry
	 * @param dataLength data length
	 */
	public void setDataLength(long dataLength) {
		this.dataLength = dataLength;
	}

	/**
	 * Get flags on this entry
	 * @return the flags
	 */
	public int getFlags() {
		return flags;
	}

	/**
	 * Set flags
	 * @param flags the flags
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}
	
	/**
	 * Load an entry from buffer.
	 * @param buffer
	 * @param offset position in the buffer
	 * @throws FsException
	 */
	public void loadFromBuffer(byte[] buffer, int offset) throws FsException {
		// The low 48 bits of the reference are the record number, and the high 16 bits are a
		// sequence number. For example, 0x0005000000000005 gives 5.
		setMftReference(fsUtils.getU64(buffer, offset+0x00) & 0x00FFFFFFFFFFFFL);
		setRecordLength(fsUtils.getU16(buffer, offset+0x08));
		setDataLength(fsUtils.getU16(buffer, offset+0x0A));
		setFlags(fsUtils.getU16(buffer, offset+0x0C));
	}
	
	/**
	 * Read an entry from a file stream.
	 * @param is the stream
	 * @throws FsException
	 * @throws java.io.IOException
	 */
	public void loadFromStream(InputStream is) throws FsException,
			IOException {
		// read() may return fewer bytes than asked, so it loops until all 16 bytes are in. Only
		// the header is consumed, and the stream is left at the key.
		byte[] buffer=new byte[0x10];
		int offset;
		for(offset=0;offset<buffer.length;) {
			int n=is.read(buffer, offset, buffer.length-offset);
			if(n<0)
				throw new EOFException();
			offset+=n;
		}
		setMftReference(fsUtils.getU64(buffer, 0x00) & 0x00FFFFFFFFFFFFL);
		setRecordLength(fsUtils.getU16(buffer, 0x08));
		setDataLength(fsUtils.getU16(buffer, 0x0A));
		setFlags(fsUtils.getU16(buffer, 0x0C));
	}
}
