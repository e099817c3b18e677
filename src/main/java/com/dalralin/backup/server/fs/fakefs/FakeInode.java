package com.dalralin.backup.server.fs.fakefs;

import com.dalralin.backup.server.fs.Inode;

/**
 * Every inode reports itself as a directory. Only the three times are stored; the other setters
 * discard their values and the getters return 0.
 */
public class FakeInode implements Inode {
	private long accessTime = 0;
	private long changedTime = 0;
	private long modifyTime = 0;

	@Override
	public long getAccessTime() {
		return this.accessTime;
	}

	@Override
	public long getChangedTime() {
		return this.changedTime;
	}

	@Override
	public long getGroupId() {
		// Not needed to implement
		return 0;
	}

	/**
	 * 0x4000 is the POSIX directory type bit. No permission bits are set.
	 */
	@Override
	public int getMode() {
		// Make sure we are type "directory"
		return 0x4000;
	}

	@Override
	public long getModifyTime() {
		return this.modifyTime;
	}

	@Override
	public long getNumLinks() {
		// Not needed to implement
		return 0;
	}

	@Override
	public long getSize() {
		// Not needed to implement
		return 0;
	}

	@Override
	public long getUserId() {
		// Not needed to implement
		return 0;
	}

	@Override
	public void setAccessTime(final long accessTime) {
		this.accessTime = accessTime;
	}

	@Override
	public void setChangedTime(final long changedTime) {
		this.changedTime = changedTime;
	}

	@Override
	public void setGroupId(final long groupId) {
		// Not needed to implement
	}

	@Override
	public void setMode(final int mode) {
		// Not needed to implement
	}

	@Override
	public void setModifyTime(final long modifyTime) {
		this.modifyTime = modifyTime;
	}

	@Override
	public void setNumLinks(final long numLinks) {
		// Not needed to implement
	}

	@Override
	public void setSize(final long size) {
		// Not needed to implement
	}

	@Override
	public void setUserId(final long userId) {
		// Not needed to implement
	}

}
