package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Manages access to block stores and dispatches read/write requests.
 * Provides backup and recovery access to block stores but not recycler access to block stores.
 * The recycler cannot get new block stores (but can remove them).
 * It can only delete recovery points.
 *
 */

public interface BlockStoreManager2
{
    /**
     * Create a backup system. Name may not conflict with any defined backup system.
     * To create a backup with an existing name, first delete the existing backup system.
     * The name must only contain characters [a-zA-z0-9] and must be at least 1 character long.
     *
     * @param blockStoreId   The id of the new block store to create.
     * @param encryptionType The encryption type to use for the created Block Store.
     *                         This is AES, ARC4, or NONE.
     *                         To use NONE, you must be in developer mode and check the box to allow creation with no encryption.
     * @param blockSize      The indexed block size: the number of bytes read/written per request.
     * @return A new empty Block Store. The object type depends on blockSize. It is a BTRFS or flat file block store.
     * @throws BlockStoreException
     */
    public BlockStoreEngine createBlockStore( BlockStoreID blockStoreId, EncryptionType encryptionType, int blockSize ) throws BlockStoreException;

    /**
     * Takes the same three arguments, in the same order, as createBlockStore. It returns the same
     * engine interface and throws the same BlockStoreException, so callers can handle failures the
     * same way.
     */
    public BlockStoreEngine openOrCreateBlockStore( BlockStoreID blockStoreId, EncryptionType encryptionType, int blockSize ) throws BlockStoreException;

    /**
     * Checks if a block store with that id exists on the disksafe.
     * This can be used to see if an agent no longer needs the disksafe.
     * @param blockStoreId
     */
    public boolean doesBlockStoreExist(BlockStoreID blockStoreId);


    /**
     * Get an existing block store.
     * The caller is responsible for closing the block store when it is done.
     * If anything fails, the caller must return the BTRFSEngine.
     * @param blockStoreId Get a block store open instance for this id.
     * @throws BlockStoreException If the block store does not exist
     */
    public BlockStoreEngine getBlockStore( BlockStoreID blockStoreId ) throws BlockStoreException;

    /**
     * Return a btrfs engine to the cache so that it may be opened again
     * @param blockStoreId
     */
    public void returnBlockStore( BlockStoreID blockStoreId, BlockStoreEngine blockStore );

    /**
     * Tries to remove all traces of a block store from the disk safe.
     * Any open BTRFSEngines must be closed (it must be called no other threads)
     * The block store will not exist after this returns, and will not show up when doesBlockStoreExist is called.
     * @param blockStoreId The id of the block store to be completely removed from the disk safe
     */
    public void removeBlockStoreFromDiskSafe(BlockStoreID blockStoreId);

    /**
     * Get the header stats for a block store from BTRFSEngines if the block store is opened in the cache
     * If it is no opened, a temporary btrfsEngine is opened to get the stats
     * If the block store is corrupt and can't be opened because of a master header
     * copy that is too far fucked, the master copy will be recovered.
     * If that fails, it finds the best header copy that has not failed and writes it over the corrupted one.
     *
     * @return null if the block store cannot be found. this can be true if the IP address queried is an old location or the block store was deleted.
     */
    public HeaderStats getHeaderStats(BlockStoreID blockStoreId);

}
