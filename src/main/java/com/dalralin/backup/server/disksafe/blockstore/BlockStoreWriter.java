/*
 * Write contract for a block store: inserts changed blocks by sequence number and allocated
 * extents, with begin, commit and rollback calls around the writes.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface BlockStoreWriter {
	
	public boolean insertChangedBlock(long sequence, Block blockRecord) throws BlockStoreException;
	
	public void insertAllocatedExtent(long size, long rangeStart, long rangeLength) throws BlockStoreException;
	
	public void beginTransaction() throws BlockStoreException;
	
	public void commitChanges() throws BlockStoreException;
	
	public void rollbackChanges() throws BlockStoreException;
}
