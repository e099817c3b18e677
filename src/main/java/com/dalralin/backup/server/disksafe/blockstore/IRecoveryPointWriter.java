/*
 * Write side of one recovery point: blocks and allocated extents are inserted, and
 * finishedInsertingBlocks ends the run, with a flag that selects aborting the transaction.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface IRecoveryPointWriter {
	long getRecoveryPointID();
	boolean insertChangedBlock(Block block) throws BlockStoreException;
	void insertAllocatedExtent(long startBlock, long blockCount) throws BlockStoreException;
	void finishedInsertingBlocks(boolean abortTransaction) throws BlockStoreException;
	long getBlocksInserted();
	long getBytesInserted();
}
