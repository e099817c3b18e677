/*
 * Reads a single recovery point: stored blocks or their checksums by block number, optionally
 * relative to an earlier recovery point, plus decoding of stored block data and access to its
 * extents. getAllocatedBlockSumIterator returns a MergedBlockSumIterator, which yields only
 * checksums whose block number falls inside an extent. The reader is released with close.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.backup.server.fs.io.FSBlockReader;

public interface RecoveryPointReader extends Md5Reader
{
    public StoredBlock readBlock( long blockNumber ) throws BlockStoreException;

    public StoredBlock readBlockSinceRp( long blockNumber, long sinceRecoveryPointID ) throws BlockStoreException;

    public byte[] readCheckSum( long blockNumber ) throws BlockStoreException;

    public byte[] readCheckSumSinceRp( long blockNumber, long sinceRecoveryPointID ) throws BlockStoreException;

    public byte[] decodeBlockData( Block blk ) throws BlockStoreException;

    public byte[] readDecodedBlockData( long blockNumber ) throws BlockStoreException;

    public boolean isValidChecksum( byte[] sum, byte[] data );

    public MergedBlockSumIterator getAllocatedBlockSumIterator() throws BlockStoreException;

    public ExtentIterator getExtentIterator() throws BlockStoreException;

    public ExtentTree getExtentTree() throws BlockStoreException;

    public int getBlockSize();

    public long getTotalBlockCount();

    public long getRecoveryPointID();

    public void close();

    public FSBlockReader getBlockReader();

    public CompressionType getCompressionType();
}
