package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Block and byte totals of a block store, as reported by its header.
 *
 */
public final class HeaderStats implements Rub {

    
    /**
     * All four counts are final and set only in the constructors. No check is made that unique
     * counts stay at or below the totals, or that any count is non-negative.
     */
    private final long blocksInStore;
    private final long blockBytesInStore;
    private final long uniqueBlocksInStore;
    private final long uniqueBytesInStore;

    
    /**
     * Builds stats where the unique counts equal the total counts.
     * 
     * @param blocksInStore
     * @param blockBytesInStore
     */
    protected HeaderStats(long blocksInStore, long blockBytesInStore) {
        this.blocksInStore = blocksInStore;
        this.blockBytesInStore = blockBytesInStore;
        this.uniqueBlocksInStore = blocksInStore;
        this.uniqueBytesInStore = blockBytesInStore;
    }

    
    /**
     * Takes every count as given. BlockStoreManager uses the all-zero form to report a store whose
     * header could not be read.
     */
    public HeaderStats(long blocksInStore, long blockBytesInStore, long uniqueBlocksInStore, long uniqueBytesInStore) {
        this.blocksInStore = blocksInStore;
        this.blockBytesInStore = blockBytesInStore;
        this.uniqueBlocksInStore = uniqueBlocksInStore;
        this.uniqueBytesInStore = uniqueBytesInStore;
    }

    
    /**
     * Returns the number of blocks stored in this BlockStore.
     * 
     * @return number of blocks in the store
     */
    public long getBlocksInStore() {
        return blocksInStore;
    }
    

    /**
     * Returns the number of bytes of block-data stored in this BlockStore.
     * 
     * @return bytes of block data stored in the store
     */
    public long getBlockBytesInStore() {
        return blockBytesInStore;
    }
    
    
    /**
     * Returns the number of unique blocks stored in this BlockStore.
     * 
     * @return unique blocks in the store
     */
    public long getUniqueBlocksInStore() {
        return uniqueBlocksInStore;
    }
    

    /**
     * Returns the number of bytes of unique block-data stored in this BlockStore.
     *
     * @return bytes of unique block data stored in the store
     */
    public long getUniqueBytesInStore() {
        return uniqueBytesInStore;
    }


}
