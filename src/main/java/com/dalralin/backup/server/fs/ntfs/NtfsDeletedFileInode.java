/*
 * Presents the MFT record of a deleted entry as an inode with fixed placeholder metadata. Every
 * getter returns a constant that does not come from the record, and every setter throws
 * UnsupportedOperationException, so the inode cannot be changed. The constructor only hands the
 * record and secure file to NtfsInode; none of the overrides here read that state.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;

import java.io.IOException;

public class NtfsDeletedFileInode extends NtfsInode {
	public NtfsDeletedFileInode(NtfsMFTRecord rec, NtfsSecureFile secure) throws FsException, IOException {
		super(rec, secure);
	}
	
	@Override
	public int getMode() {
		// The mode is the same for every deleted entry and sets none of the low twelve bits.
		return 0x8000;
	}
	
	@Override
	public void setMode(int aMode) {
		throw new UnsupportedOperationException("setMode() not supported");
	}
	
	@Override
	public long getNumLinks() {
		// Reports zero links whatever the record holds.
		return 0;
	}
	@Override
	public void setNumLinks(long aNumLinks) {
		throw new UnsupportedOperationException("setNumLinks() not supported");
	}
	@Override
	public long getUserId() {
		return 0;
	}
	@Override
	public void setUserId(long aUserId) {
		throw new UnsupportedOperationException("setUserId() not supported");
	}
	@Override
	public long getGroupId() {
		return 0;
	}
	@Override
	public void setGroupId(long aGroupId) {
		throw new UnsupportedOperationException("setGroupId() not supported");
	}
	@Override
	public long getSize() {
		// Size is always 0, so a caller relying on getSize sees an empty file even when the
		// record's attributes still describe data.
		return 0;
	}
	@Override
	public void setSize(long aSize) {
		throw new UnsupportedOperationException("setSize() not supported");
	}
	@Override
	public long getAccessTime() {
		// Access, modify and changed times are all reported as 0.
		return 0;
	}
	@Override
	public void setAccessTime(long aAccessTime) {
		throw new UnsupportedOperationException("setAccessTime not supported");
	}
	@Override
	public long getModifyTime() {
		return 0;
	}
	@Override
	public void setModifyTime(long aModifyTime) {
		throw new UnsupportedOperationException("setModifyTime not supported");
	}
	@Override
	public long getChangedTime() {
		return 0;
	}
	@Override
	public void setChangedTime(long aChangedTime) {
		throw new UnsupportedOperationException("setChangedTime not supported");
	}
}
