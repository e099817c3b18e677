/*
 * A mutable record of an offset, a dirty flag and a reference count, all set by the constructor.
 */
package com.dalralin.backup.server.disksafe.blockstore;

class BlockMark{
	BlockMark(long offset, boolean dirty, int refCount){
		this.offset = offset;
		this.refCount = refCount;
		this.dirty = dirty;
	}
	public  long offset = 0 ;
	public  boolean dirty = false;
	public int refCount = 0;
}
