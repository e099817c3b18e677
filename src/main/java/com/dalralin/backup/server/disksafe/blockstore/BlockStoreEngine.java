package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBException;

import java.util.List;

/**
 * Extends BlockReader2, so an engine reads blocks by recovery point ID directly as well as through
 * openRecoveryPoint.
 */
public interface BlockStoreEngine extends BlockReader2
{
    /**
     * A printable name for this engine type.
     */
    public String getEngineName();

    public boolean isEncrypted();

    public RecoveryPointWriter newRecoveryPoint( long recoveryPointID, CompressionType compressionType ) throws BlockStoreException;

    public RecoveryPointWriter newRecoveryPointWithSizeHint( long recoveryPointID, long sizeHint, CompressionType compressionType, boolean allowWriteKeyIfMissing ) throws BlockStoreException;

    public RecoveryPointReader openRecoveryPoint( long recoveryPointID, SectorCipher cipher ) throws BlockStoreException;

    public boolean doesRecoveryPointExist( long recoveryPointID ) throws BlockStoreException;

    /**
     * Takes a cancel flag and reports progress into the given status. It may also end with
     * InterruptedException, which callers must handle apart from BlockStoreException.
     */
    public void deleteRecoveryPointList( List<Long> rpList, InterruptFlag cancelFlag, BulkDeleteRecoveryPointStats status ) throws BlockStoreException, InterruptedException;

    /**
     * Close the block store and all open recovery point readers/writers.
     */
    public void close();

    /**
     * Remove all files and data associated with this block store.
     * Once this method is called this block store is considered closed and cannot be reopened.
     * This function must be called with no other block store objects from other threads.
     * Or: The btrfs was closed.
     *     All RP Writers were completed or canceled and closed.
     *     All RP Readers closed
     *     All backup transaction threads closed
     *     No other threads.
     * @return boolean to indicate if block engine resource cleanup is completed. For example, delete the file system. A false result would result a best effort and need to be cleanup manually.
     * @throws BlockStoreException
     */
    public boolean destroy() throws BlockStoreException;

    public long getFreeListCount() throws BlockStoreException;

    public long getFreeListBytes() throws BlockStoreException;

    public long getPageCountBytes() throws BlockStoreException;

    public long getPageCount() throws BlockStoreException;

    public long getPageSize() throws BlockStoreException;

    /**
     * Get the table of contents header for this block store.
     * The header is stored on striped copies.
     * The header is read by reading the copies and using majority vote.
     * @throws BlockStoreException
     * @return A copy of the BlockStoreHeader
     */
    public HeaderStats getHeaderStats() throws BlockStoreException;

    /**
     * This method will scan the actual report point to recalculate the header stats.
     */
    public void recalculateHeaderStats() throws BlockStoreException;

    /**
     * Return true if the block store is marked for vacuum, or the engine knows a vacuum would improve its performance significantly.
     */
    public boolean needsVacuum() throws BlockStoreException;

    public VacuumTask2 startVacuum( int vacuumLevel ) throws BlockStoreException;

    /**
     * Throws R1DBException rather than BlockStoreException, so callers need a separate handler.
     */
    public R1DBExtentTree createR1DBExtentTree(long rangesOffset, long freeBlocks) throws R1DBException;


    /**
     * Each sector is stored with a write time. getPartitionSectors and deletePartitionSectors both
     * select by a cutoff on that time.
     */
    public void writePartitionSector( long sectorNum, long writeTime, byte[] data ) throws BlockStoreException;
    public List<SectorData> getPartitionSectors( long beforeTime ) throws BlockStoreException;

    public void deletePartitionSectors( long beforeTime ) throws BlockStoreException;

    /**
     * The journal mode methods also throw R1DBException instead of BlockStoreException.
     */
    String getJournalModeFromSqlite() throws R1DBException;
    void enableJournalModeWAL() throws R1DBException;
    void disableJournalModeWAL() throws R1DBException;
}
