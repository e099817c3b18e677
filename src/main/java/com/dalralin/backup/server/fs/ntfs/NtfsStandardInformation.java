/*
 * Reads a standard-information attribute value from a stream and exposes its fields. The fields
 * are four 64-bit NT timestamps, a 32-bit attribute flag word and, when the value is long enough,
 * a security ID. The modify, change and access getters convert the raw 100-nanosecond counts to
 * Unix seconds. fsUtils must be set before loadFromStream is called.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.InodeUtil;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.io.IOException;

public class NtfsStandardInformation {
	/**
	 * Starts at 48 and is replaced by the stream's size in loadFromStream. Because 48 is below
	 * 0x38, a value of that length keeps the default security ID.
	 */
	protected long dataSize = 48;
	
	protected long parentDir;
	
	protected long creationTimeNT;
	protected long modifyTimeNT;
	protected long changeTimeNT;
	protected long accessTimeNT;
	protected long fileAttrFlags;
	
	/**
	 * Stays at the invalid-descriptor default unless the loaded value is at least 0x38 bytes long.
	 */
	protected long securityID = NtfsSecureFile.INVALID_SECURITY_DESCRIPTOR_ID;
	
	private FsUtils fsUtils;
	
	/**
	 * Subtracted from an NT timestamp before dividing by 10,000,000, which turns 100-nanosecond
	 * ticks into whole seconds.
	 */
	private static final long NTFS_TIME_OFFSET = 0x019db1ded53e8000L;

	public static final int FILE_ATTR_READONLY = 0x0001;
	public static final int FILE_ATTR_HIDDEN = 0x0002;
	public static final int FILE_ATTR_SYSTEM = 0x0004;
	public static final int FILE_ATTR_DIRECTORY = 0x0010;
	public static final int FILE_ATTR_ARCHIVE = 0x0020;
	public static final int FILE_ATTR_DEVICE = 0x0040;
	public static final int FILE_ATTR_NORMAL = 0x0080;
	public static final int FILE_ATTR_TEMPORARY = 0x0100;
	public static final int FILE_ATTR_SPARSE = 0x0200;
	public static final int FILE_ATTR_REPARSE_POINT = 0x0400;
	public static final int FILE_ATTR_COMPRESSED = 0x0800;
	public static final int FILE_ATTR_OFFLINE = 0x1000;
	public static final int FILE_ATTR_NOT_CONTEXT_INDEXED = 0x2000;
	public static final int FILE_ATTR_ENCRYPTED = 0x4000;

	public void setFsUtils(FsUtils fsUtils) {
		this.fsUtils = fsUtils;
	}

	public FsUtils getFsUtils() {
		return fsUtils;
	}

	public long getDataSize() {
		return dataSize;
	}

	public long getCreationTimeNT() {
		return creationTimeNT;
	}

	public void setCreationTimeNT(long creationTimeNT) {
		this.creationTimeNT = creationTimeNT;
	}

	public long getModifyTimeNT() {
		return modifyTimeNT;
	}

	public void setModifyTimeNT(long modifyTimeNT) {
		this.modifyTimeNT = modifyTimeNT;
	}
	
	/**
	 * For example, a raw value equal to NTFS_TIME_OFFSET + 15,000,000 gives 15,000,000 /
	 * 10,000,000 = 1 after integer division, and that result is then passed through
	 * InodeUtil.fixCorruptUnixTime.
	 */
	public long getModifyTime() {
		return InodeUtil.fixCorruptUnixTime((getModifyTimeNT() - NTFS_TIME_OFFSET) / 10000000L);
	}

	public long getChangedTimeNT() {
		return changeTimeNT;
	}

	public void setChangedTimeNT(long changeTimeNT) {
		this.changeTimeNT = changeTimeNT;
	}

	/**
	 * Uses the same conversion as getModifyTime, applied to the change timestamp.
	 */
	public long getChangedTime() {
		return InodeUtil.fixCorruptUnixTime((getChangedTimeNT() - NTFS_TIME_OFFSET) / 10000000L);		
	}
	
	public long getAccessTimeNT() {
		return accessTimeNT;
	}

	public void setAccessTimeNT(long accessTimeNT) {
		this.accessTimeNT = accessTimeNT;
	}

	/**
	 * Uses the same conversion as getModifyTime, applied to the access timestamp.
	 */
	public long getAccessTime() {
		return InodeUtil.fixCorruptUnixTime((getAccessTimeNT() - NTFS_TIME_OFFSET) / 10000000L);				
	}
	
	public long getFileAttrFlags() {
		return fileAttrFlags;
	}

	public void setFileAttrFlags(long fileAttrFlags) {
		this.fileAttrFlags = fileAttrFlags;
	}

	public long getSecurityID() {
		return securityID;
	}

	public void setSecurityID(long securityID) {
		this.securityID = securityID;
	}
	
	/**
	 * Reads exactly getSize() bytes, and only then decodes fields at fixed offsets from the start
	 * of that buffer.
	 */
	public void loadFromStream(RandomAccessBPInputStream inStream) throws FsException, IOException {
		this.dataSize = inStream.getSize();
		
		byte[] buffer = new byte[(int) dataSize];
		int i = 0;
		// A single read may return fewer bytes than requested, so the loop keeps reading until the
		// buffer is full. A negative count means the stream ended early and raises an IOException.
		while (i < buffer.length) {
			int n = inStream.read(buffer, i, buffer.length - i);
			if (n < 0) {
				throw new IOException("Unexpected end of stream");
			}
			i += n;
		}
		
		// Assumes the value holds at least 0x24 bytes, enough for the four timestamps and the flag
		// word.
		setCreationTimeNT(fsUtils.getU64(buffer, 0x00));
		setModifyTimeNT(fsUtils.getU64(buffer, 0x08));
		setChangedTimeNT(fsUtils.getU64(buffer, 0x10));			
		setAccessTimeNT(fsUtils.getU64(buffer, 0x18));
		setFileAttrFlags(fsUtils.getU32(buffer, 0x20));
		
		// The security ID takes bytes 0x34 to 0x37, so it is read only when the value reaches 0x38
		// (56) bytes.
		if (this.dataSize >= 0x38) {
			setSecurityID(fsUtils.getU32(buffer, 0x34));				
		}
	}	
}
