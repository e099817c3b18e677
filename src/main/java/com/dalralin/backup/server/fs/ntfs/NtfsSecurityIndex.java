/*
 * Reads one 24-byte security index entry and turns it into the position and length of the security
 * descriptor's body; setFsUtils must come before any load, since every field is decoded through
 * it.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class NtfsSecurityIndex {
	
	protected long securityKey;
	
	protected long securityDescriptorLength;
	
	protected long securityDescriptorOffset;
		
	private FsUtils fsUtils;
		
	public long getSecurityKey() {
		return securityKey;
	}
	
	public void setSecurityKey(long securityKey) {
		this.securityKey = securityKey;
	}
	
	public long getSecurityDescriptorLength() {
		return securityDescriptorLength;
	}
	
	public void setSecurityDescriptorLength(long securityDescriptorLength) {
		this.securityDescriptorLength = securityDescriptorLength;
	}
	
	public long getSecurityDescriptorOffset() {
		return securityDescriptorOffset;
	}
	
	public void setSecurityDescriptorOffset(long securityDescriptorOffset) {
		this.securityDescriptorOffset = securityDescriptorOffset;
	}
	
	public FsUtils getFsUtils() {
		return fsUtils;
	}
	
	public void setFsUtils(FsUtils fsUtils) {
		this.fsUtils = fsUtils;
	}
	
	public void loadFromBuffer(byte[] buffer, int start) throws FsException {
		setSecurityKey(fsUtils.getU32(buffer, start + 0x00));
		// Only the low 48 bits of the 64-bit value are kept as the offset.
		setSecurityDescriptorOffset(fsUtils.getU64(buffer, start + 0x0c) & 0xffffffffffffL);	
		setSecurityDescriptorLength(fsUtils.getU32(buffer, start + 0x14));
		
		// skip the 20-byte descriptor header
		securityDescriptorLength -= 20;
		securityDescriptorOffset += 20;
	}
	
	public void loadFromStream(InputStream inStream) throws FsException, IOException {
		byte[] buffer = new byte[24];
		int i = 0;
		// Repeats short reads until all 24 bytes are in, and throws EOFException if the stream
		// ends first.
		while (i < buffer.length) {
			int n = inStream.read(buffer, i, buffer.length - i);
			if (n < 0) {
				throw new EOFException("Unexpected end of stream while reading security index");
			}
			i += n;
		}
		
		loadFromBuffer(buffer, 0);		
	}
}
