/*
 * Mutable record holding a page's bytes, with dirty and writable flags set at construction.
 */
package com.dalralin.backup.server.disksafe.blockstore;

class CachedPage {
	CachedPage(byte[] blob, int freeSpace, boolean dirty, boolean writable) {
		this.blob = blob;
		this.dirty = dirty;
		this.writable = writable;
	}

	public boolean dirty = false;
	public boolean writable = false;
	public byte[] blob = null;
}
