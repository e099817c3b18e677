/*
 * Wraps an inode number; equality and hashing depend only on that number.
 */
package com.dalralin.backup.server.fs.fakefs;

import com.dalralin.backup.server.fs.InodePtr;

public class FakeInodePtr implements InodePtr {
	private long inodeNumber;

	public FakeInodePtr(final long inum) {
		this.inodeNumber = inum;
	}

	@Override
	public long getNumber() {
		return this.inodeNumber;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof FakeInodePtr == false) {
			return false;
		}

		final FakeInodePtr other = (FakeInodePtr) obj;
		final long inum = other.getNumber();
		return inum == this.getNumber();
	}

	@Override
	public int hashCode() {
		// The cast keeps the low 32 bits, so numbers differing only above bit 31 share a hash, but
		// equals still tells them apart.
		return (int) this.getNumber();
	}
}
