/*
 * Yields NtfsInodePtr values numbered 0 through numInodes - 1 in order; removal is not supported.
 */
package com.dalralin.backup.server.fs.ntfs;

import java.util.Iterator;

public class NtfsInodeIterator implements Iterator<NtfsInodePtr>  {
	
	private long numInodes;
	private long nextInode;
	
	public NtfsInodeIterator(long numInodes) {
		this.numInodes = numInodes;
		nextInode = 0;
	}
	
	public boolean hasNext() {
		return nextInode < numInodes;
	}

	@Override
	public NtfsInodePtr next() {
		// Hands out the current number, then advances; next does not check hasNext itself.
		return new NtfsInodePtr(nextInode++); 
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("Remove not supported.");
	}
}
