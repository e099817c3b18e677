package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Every call names the recovery point ID, unlike RecoveryPointReader, which is bound to one
 * recovery point.
 */
public interface BlockReader2
{
    /**
     * Read a block from a recovery point.
     *
     * @param recoveryPointID
     * @param blockNumber
     *
     * @return The Block data recovery point with the given ID.
     * @throws BlockStoreException If an error occurred while reading the block.
     */
    public StoredBlock readBlock( long recoveryPointID, long blockNumber ) throws BlockStoreException;

    /**
     * Read a block from a recovery point.
     *
     * @param recoveryPointID
     * @param blockNumber
     *
     * @return The Block at the given block number.
     * @throws BlockStoreException If an error occurred while reading the block.
     */
    public StoredBlock readBlockSinceRp( long recoveryPointID, long blockNumber, long sinceRpId ) throws BlockStoreException;


    /**
     * Read a block checksum from a recovery point.
     *
     * @param recoveryPointID
     * @param blockNumber
     *
     * @return The Block data recovery point with the given ID.
     * @throws BlockStoreException If an error occurred while reading the block.
     */
    public byte[] readBlockSum( long recoveryPointID, long blockNumber ) throws BlockStoreException;

    /**
     * Checksum counterpart of readBlockSinceRp, with sinceRpId in the same last position.
     */
    public byte[] readBlockSumSinceRp( long recoveryPointID, long blockNumber, long sinceRpId ) throws BlockStoreException;

    public int getBlockSize();
}
