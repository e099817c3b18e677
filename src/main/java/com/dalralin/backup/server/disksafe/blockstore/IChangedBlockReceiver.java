/*
 * Receives changed blocks and allocated extents tagged with a recovery point ID, along with
 * transaction begin, commit and rollback calls and a WAL checkpoint.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface IChangedBlockReceiver {
	boolean insertChangedBlock(long recoveryPointID, Block block) throws BlockStoreException;
	void insertAllocatedExtent(long recoveryPointID, long startBlock, long blockCount) throws BlockStoreException;
	void beginTransaction() throws BlockStoreException;
	void commitChanges() throws BlockStoreException;
	void rollbackChanges() throws BlockStoreException;
	void walCheckpoint() throws BlockStoreException;
}
