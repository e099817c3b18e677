/*
 * Hands out inode numbers 1 up to the superblock's inode count inclusive as new Ext4InodePtr
 * objects; next does not check hasNext, so extra calls run past the count.
 */
package com.dalralin.backup.server.fs.ext4;

import java.util.Iterator;

public class Ext4InodeIterator implements Iterator<Ext4InodePtr> {
	private Ext4SuperBlock sb;
	private long nextInode;

	public Ext4InodeIterator(final Ext4SuperBlock sb) {
		this.sb = sb;
		this.nextInode = 1L;
	}

	@Override
	public boolean hasNext() {
		try {
			return this.nextInode <= this.sb.getInodeCount();
		} catch (UnsupportedOperationException e) {
			throw e;
		}
	}

	@Override
	public Ext4InodePtr next() {
		return new Ext4InodePtr(this.nextInode++);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("Remove not supported.");
	}
}
