/*
 * Mutable record of a page number, its free space and whether that value is dirty.
 */
package com.dalralin.backup.server.disksafe.blockstore;

class CachedFreeSpace {
	CachedFreeSpace(long page, boolean dirty, int freeSpace) {
		this.page = page;
		this.freeSpace = freeSpace;
		this.dirty = dirty;
	}

	public long page = 0;
	public boolean dirty = false;
	public int freeSpace = 0;
}
