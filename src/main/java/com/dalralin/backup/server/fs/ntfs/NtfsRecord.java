/*
 * Holds an NTFS record and builds a copy of its raw bytes with the update sequence fixup undone,
 * so that multi-sector records read as they were written. The header must be set before
 * createUpdatedBuffer runs, because that method takes the array offset and count from it. Callers
 * then read the restored bytes through getUpdatedBuffer, while the caller's own buffer is left
 * unchanged.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.BlockPointer;

public abstract class NtfsRecord implements DiskStructure {
	
	protected NtfsSuperBlock sb;
	
	protected NtfsRecordHeader header;
	
	protected byte updatedBuffer[];
	
	protected BlockPointer blockPointer;
	
	protected FsUtils fsUtils;
	
	public NtfsRecord(NtfsSuperBlock sb) {
		this.sb = sb;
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
	
	public NtfsSuperBlock getSuperBlock() {
		return sb;
	}
	
	public NtfsRecordHeader getHeader() {
		return header;
	}
	
	public void setHeader(NtfsRecordHeader header) {
		this.header = header;
	}
	
	public byte[] getUpdatedBuffer() {
		return updatedBuffer;
	}
	
	/**
	 * Copies len bytes from start, then checks each 512-byte sector i from 1 to usaCount-1: the
	 * last two bytes must equal the sequence number at usaOffset, and they are replaced with the
	 * saved pair at usaOffset+2i. For example, with usaCount 3 and len 1024, bytes 510-511 and
	 * 1022-1023 are checked, then restored from usaOffset+2..+5. Any mismatch throws, and len must
	 * cover usaCount-1 sectors.
	 */
	protected void createUpdatedBuffer(byte[] buffer, int start, int len) throws FsException {
		int usaOffset = header.getUsaOffset();
		int usaCount = header.getUsaCount();
		int paused = 512;
		int i;

		updatedBuffer = new byte[len];
		System.arraycopy(buffer, start, updatedBuffer, 0, len);
		// Starts at 1 because array entry 0 holds the sequence number itself, not a saved pair.
		for (i = 1; i < usaCount; i++) {
			if (updatedBuffer[(i * paused) - 2] != updatedBuffer[usaOffset] 
			 || updatedBuffer[(i * paused) - 1] != updatedBuffer[usaOffset + 1])
				throw new FsException("Errors.Blockstore.update-sequence-number-mismatch");
			updatedBuffer[(i * paused) - 2] = updatedBuffer[usaOffset + i * 2];
			updatedBuffer[(i * paused) - 1] = updatedBuffer[usaOffset + i * 2 + 1];
		}		
	}
}
