package com.dalralin.backup.server.disksafe.blockstore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

/**
 *
 * This is a singleton class responsible for managing a BlockStore by the ID of the device UID.
 *
 */
public class BlockStoreManager implements BlockStoreManager2
{

    /**
     * Logger
     */
    protected static final Logger logger = LoggerFactory.getLogger(BlockStoreManager.class);

    /**
     * Default VacuumMode for BlockStore files.
     */
    public static final VacuumMode DEFAULT_VACUUM_MODE = VacuumMode.VACUUM_MODE_INCREMENTAL;

    /**
     * Default buffer size.
     */
    public static final int DEFAULT_BUFFER_SIZE = 32 * 1024;

    /**
     * The singleton instance
     */
    private static BlockStoreManager2 instance = null;
    /**
     * Cache of block stores and their HeaderStats
     */
    Map<BlockStoreId, HeaderStats> headerStatsCache = Collections.synchronizedMap(new HashMap<BlockStoreId, HeaderStats>());

    /**
     *
     * Gets an implementation of a BlockStoreManager.  If withDBPool is true, the
     * pooled implementation is returned.
     *
     * @param withDBPool if true, the pooled implementation is returned.
     *
     * @return singleton instance of a BlockStoreManager implementation.
     */
    public synchronized static BlockStoreManager2 getInstance(boolean withDBPool) {

        // Pooled requests go to BlockStoreManagerImpl's own singleton. Only the non-pooled
        // instance is created and kept here.
        if (withDBPool) {

            return BlockStoreManagerImpl.getInstance();
        }
        else {

            // Created lazily inside the static synchronized method, so concurrent first calls get
            // one instance.
            if (instance == null) {

                instance = new BlockStoreManager();
            }

            return instance;
        }
    }

    /**
     * Hiding the constructor
     */
    private BlockStoreManager() {
        
    }

    /**
     * Creates a block store.
     * 
     * @param blockStoreId -- the block store id
     * @param encryptionType -- used to encrypt the data on disk
     * @param blockSize -- the default size of the block in the block store
     * 
     * @return a working block store from disk
     * @throws BlockStoreException if creation fails
     */
    @Override
    public BlockStoreEngine createBlockStore( BlockStoreId blockStoreId, EncryptionType encryptionType, int blockSize ) throws BlockStoreException
    {
        // The create, open, exists and remove methods all key on the directory and device UID
        // taken from the id.
        return BaseBlockStore.create(blockStoreId.getDirPath(), blockStoreId.getDeviceUID(), blockSize, encryptionType);
    }

    /**
    * Opens or creates (if necessary) a block store
    * 
    * @param blockStoreId to open or create
    * @param encryptionType to use if the file needs to be created
    * @param blockSize to use if the file needs to be created.
    * 
    * @return a working block store from disk
    * @throws BlockStoreException if opening or creation fails
     */
    @Override
    public BlockStoreEngine openOrCreateBlockStore( BlockStoreId blockStoreId, EncryptionType encryptionType, int blockSize ) throws BlockStoreException
    {
        return BaseBlockStore.openOrCreate(blockStoreId.getDirPath(), blockStoreId.getDeviceUID(), blockSize, encryptionType);
    }

    /**
    * Tests if a block store exists.
    * 
    * @param blockStoreId to test existence of.
    * 
    * @return true if the block store exists, false if not.
     */
    @Override
    public boolean doesBlockStoreExist( BlockStoreId blockStoreId )
    {
        return BaseBlockStore.doesExist(blockStoreId.getDirPath(), blockStoreId.getDeviceUID());
    }
    
    /**
    * Opens the BlockStore for the given id.
    *
    * @param blockStoreId -- the block store id to load
    * 
    * @return the BlockStore for the given id.
    */
    @Override
    public BlockStoreEngine getBlockStore( BlockStoreId blockStoreId ) throws BlockStoreException
    {
        return BaseBlockStore.open( blockStoreId.getDirPath(), blockStoreId.getDeviceUID() );
    }

    /**
    * Tells the BlockStoreManager that we are done using the given BlockStore.
    *
    * @param blockStoreId deviceUID of blockStore
    * @param blockStore the block store being returned -- we will close it.
    */
    @Override
    public void returnBlockStore(BlockStoreId blockStoreId, BlockStoreEngine blockStore )
    {
        // Stats are cached before closing so later getHeaderStats calls need not reopen the store.
        // Any failure reading them is ignored.
        try
        {
            //
            //  Cache the header stats before closing
            //
            this.headerStatsCache.put(blockStoreId, blockStore.getHeaderStats()); 
        }
        catch( Exception e )
        {
        }
        
        // Runs even when reading stats failed, so the store is always closed.
        blockStore.close();
    }

    
    /**
    * Removes the BlockStore given the Device UID from the cache and deletes it
    * from disk.
    *
    * @param blockStoreId deviceUID of BlockStore
    */
    @Override
    public void removeBlockStoreFromDiskSafe( BlockStoreId blockStoreId )
    {
        BaseBlockStore.removeBlockStoreFromDiskSafe(blockStoreId.getDirPath(), blockStoreId.getDeviceUID());
    }

    

    /**
     * Get a stats object, from the cache or read from the disk store.
     *
     * @param blockStoreId
     * 
     * @return blockStore HeaderStat
     */
    @Override
    public HeaderStats getHeaderStats( BlockStoreId blockStoreId ) 
    {
        // A cached value is returned without rereading, so it reflects the store as of its last
        // return here.
        HeaderStats result = this.headerStatsCache.get(blockStoreId);

        if (result != null)
        {
            return result;
        }

        
        if (result == null)
        {
            try
            {
                BlockStoreEngine blockStore = getBlockStore( blockStoreId );
                
                try
                {
                    // Reads stats from the opened store. The finally block then closes it, even if
                    // the read throws.
                    result = blockStore.getHeaderStats();

                    this.headerStatsCache.put(blockStoreId, result);

                    return result;
                }
                finally
                {
                    // returnBlockStore reads and caches the stats again before closing the store.
                    returnBlockStore( blockStoreId, blockStore);
                }
            }
            catch (BlockStoreException e )
            {
            }
        }

        //
        // On failure, report an empty store.
        //
        return new HeaderStats(0,0,0,0);
    }
}
