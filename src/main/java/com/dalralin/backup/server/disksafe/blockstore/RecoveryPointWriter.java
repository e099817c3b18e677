package com.dalralin.backup.server.disksafe.blockstore;

public interface RecoveryPointWriter
{
    public long getRecoveryPointID();

    public boolean insertChangedBlock( Block blk ) throws BlockStoreException;

    public void insertAllocatedExtent( long start, long length ) throws BlockStoreException;

    /**
     * The flag tells a completed insert run apart from a failed one.
     */
    public void finishedInsertingBlocks(boolean success) throws BlockStoreException;

    public long getBlocksInserted();

    /**
     * The size every block of the recovery point has once decoded.
     */
    public int getBlockSize();

    public long getBytesInserted();
}
