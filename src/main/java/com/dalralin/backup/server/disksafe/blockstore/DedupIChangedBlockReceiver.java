/*
 * Declares a receiver for changed blocks by block number and for allocated extents with their
 * sizes, with transaction begin, commit and rollback.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface DedupIChangedBlockReceiver {
	public void insertChangedBlock(long blockNum, Block block) throws BlockStoreException;

	public void insertAllocatedExtent(long startBlock, long endBlock, long allocatedSize) throws BlockStoreException;

	public void beginTransaction() throws BlockStoreException;

	public void commitChanges() throws BlockStoreException;

	public void rollbackChanges() throws BlockStoreException;
}
