/*
 * Declares transactional writes of changed blocks and allocated extents, with explicit begin,
 * commit and rollback calls plus a WAL checkpoint call.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface BlockStoreTransaction
{
    public boolean insertChangedBlock(long blockNumber, Block block) throws BlockStoreException;

    public void insertAllocatedExtent(long start, long length, long recoveryPointID) throws BlockStoreException;

    public void beginTransaction() throws BlockStoreException;

    public void commitChanges() throws BlockStoreException;

    public void rollbackChanges() throws BlockStoreException;

    public void walCheckpoint() throws BlockStoreException;
}
