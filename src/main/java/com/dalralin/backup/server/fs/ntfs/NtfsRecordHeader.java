/*
 * Parses the fields shared by NTFS record headers from a byte buffer. It reads a 32-bit magic at
 * start, the update sequence array offset at start+4 and its 16-bit count at start+6. fsUtils must
 * be set before loadFromBuffer is called.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.BlockPointer;

public abstract class NtfsRecordHeader implements DiskStructure {
	
	public static final long MFT_MAGIC = 0x454c4946;
	public static final long INDX_MAGIC = 0x58444e49;

	protected long magic;
	protected int usaOffset;
	protected int usaCount;

	protected FsUtils fsUtils;
	
	protected BlockPointer blockPointer;
	
	public long getMagic() {
		return magic;
	}
	
	public void setMagic(long magic) {
		this.magic = magic;
	}
	
	public int getUsaOffset() {
		return usaOffset;
	}
	
	public void setUsaOffset(int usaOffset) {
		this.usaOffset = usaOffset;
	}
	
	public int getUsaCount() {
		return usaCount;
	}
	
	public void setUsaCount(int usaCount) {
		this.usaCount = usaCount;
	}
	
	public void setFsUtils(FsUtils fsUtils) {
		this.fsUtils = fsUtils;
	}
	
	public FsUtils getFsUtils() {
		return fsUtils;
	}
	
	public BlockPointer getBlockPointer() {
		return blockPointer;
	}
	
	public void setBlockPointer(BlockPointer blockPointer) {
		this.blockPointer = blockPointer;
	}
	
	/**
	 * All offsets are relative to start. The offset and count read here are the values
	 * NtfsRecord.createUpdatedBuffer uses to find and restore each sector's final two bytes, so
	 * this must run before that method.
	 */
	public void loadFromBuffer(byte[] buffer, int start) throws FsException {
		setMagic(fsUtils.getU32(buffer, start + 0x00));
		setUsaOffset(fsUtils.getU16(buffer, start + 0x04));
		setUsaCount(fsUtils.getU16(buffer, start + 0x06));
	}
}
