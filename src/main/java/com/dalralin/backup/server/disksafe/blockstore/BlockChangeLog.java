/*
 * Interface that records changed blocks and allocated extents, each tagged with a sequence number,
 * grouped into transactions that are begun and then committed or rolled back.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface BlockChangeLog {
	public void insertChangedBlock(long sequenceNumber, Block block) throws BlockStoreException;
	public void insertAllocatedExtent(long sequenceNumber, long start, long length) throws BlockStoreException;

	public void beginTransaction() throws BlockStoreException;
	public void commitChanges() throws BlockStoreException;
	public void rollbackChanges() throws BlockStoreException;
}
