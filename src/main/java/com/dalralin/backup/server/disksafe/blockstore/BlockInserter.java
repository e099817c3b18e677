/*
 * Declares how a recovery point's changed blocks and allocated extents are inserted, and a final
 * call that says whether to keep the changes.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface BlockInserter {
	public long getRecoveryPointID();

	public boolean insertChangedBlock(Block blk)
			throws BlockStoreException;

	public void insertAllocatedExtent(long offset, long length)
			throws BlockStoreException;

	public void finishedInsertingBlocks(boolean keepChanges)
			throws BlockStoreException;
}
