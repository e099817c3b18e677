/*
 * Hands out block store managers and, in the non-dedup case, creates, opens and closes block
 * stores by passing a BlockStoreID's directory and device UID to BlockStore. It caches each
 * store's HeaderStats by ID: returnBlockStore records the stats before closing a store, and
 * getHeaderStats serves from that cache, opening the store only on a miss.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

/**
 * Opens and closes block stores and caches their header stats.
 */
public class BlockStoreManager implements IBlockStoreManager {
    protected static final Logger logger = LoggerFactory.getLogger(BlockStoreManager.class);
    public static final VacuumMode DEFAULT_VACUUM_MODE = VacuumMode.VACUUM_MODE_INCREMENTAL;
    public static final int DEFAULT_PAGE_SIZE = 32*1024;
    
    private static IBlockStoreManager singleton = null;

    /**
     * Synchronized because stats are written by returnBlockStore and read by getHeaderStats from
     * any caller.
     */
    Map<BlockStoreID, HeaderStats> headerStatsMap = Collections.synchronizedMap(new HashMap<BlockStoreID, HeaderStats>());

    /**
     * Dedup requests go to a separate manager; otherwise one shared instance is created lazily
     * under the class lock.
     */
    public static synchronized IBlockStoreManager getInstance(boolean isDedup) {
    	if( isDedup) {
    		return DedupR1DbBlockStoreManager.getInstance();
    	} else {
    		if (singleton == null) {
    			singleton = new BlockStoreManager();
    		}
    		return singleton;
    	}
    }

    private BlockStoreManager() {

    }

    public IBlockStore createBlockStore(BlockStoreID bsID, EncryptionType encType, int blockSize)
    		throws BlockStoreException {

    	return BlockStore.create(bsID.getDirPath(), bsID.getDeviceUID(), blockSize, encType);
    }
    
    public IBlockStore openOrCreateBlockStore(BlockStoreID bsID, EncryptionType encType, int blockSize)
	    throws BlockStoreException {

	return BlockStore.openOrCreate(bsID.getDirPath(), bsID.getDeviceUID(), blockSize, encType);
    }
    
    @Override
    public boolean doesBlockStoreExist(BlockStoreID bsID) {
    	return BlockStore.doesExist(bsID.getDirPath(), bsID.getDeviceUID());
    }

    public IBlockStore getBlockStore(BlockStoreID bsID) throws BlockStoreException {
	return BlockStore.open(bsID.getDirPath(), bsID.getDeviceUID());
    }

    public void returnBlockStore(BlockStoreID bsID, IBlockStore bs) {
	try {
	    // Stats are cached before closing; an exception while reading them is ignored so that the
	    // store is still closed.
	    headerStatsMap.put(bsID, bs.getHeaderStats());
	} catch (Exception e) {
	    // the store is closed regardless of whether its header stats could be cached
	}
	bs.close();
    }

    public void removeBlockStoreFromDiskSafe(BlockStoreID bsID) {
	BlockStore.removeBlockStoreFromDiskSafe(bsID.getDirPath(), bsID.getDeviceUID());
    }

    public HeaderStats getHeaderStats(BlockStoreID bsID) {
	HeaderStats hs = headerStatsMap.get(bsID);
	if (hs != null) {
	    return hs;
	} else {
	    if (hs == null) {
		try {
		    IBlockStore blockStore = getBlockStore(bsID);
		    try {
			hs = blockStore.getHeaderStats();
			// The put here and the one in returnBlockStore store the same stats, and the store is
			// closed in finally even if reading the stats fails.
			headerStatsMap.put(bsID, hs);
			return hs;
		    } finally {
			returnBlockStore(bsID, blockStore);
		    }
		} catch (BlockStoreException e) {
		    // fall through to empty stats
		}
	    }
	}
	// A store that cannot be opened reports all-zero stats instead of throwing.
	return new HeaderStats(0, 0, 0, 0);
    }
}
