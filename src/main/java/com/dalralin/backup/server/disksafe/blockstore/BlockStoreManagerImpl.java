/*
 * Process-wide singleton that resolves a BlockStoreID to disk-backed block stores, taking the
 * directory path and device UID from the ID and handing them to the DiskBlockStore static
 * factories. Every operation except the last two is synchronized on the single instance, so
 * creating, opening, checking and closing stores run one at a time across threads. An engine from
 * getBlockStore or the create methods is closed by passing it back to returnBlockStore.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.util.HashMap;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

/**
 * Singleton manager that creates, opens and closes BlockStore instances.
 *
 */
public class BlockStoreManagerImpl implements BlockStoreManager2 {
	
    protected static final Logger logger = LoggerFactory.getLogger(BlockStoreManagerImpl.class);
	
    private static BlockStoreManager2 instance = null;
    
    private HashMap<BlockStoreID, DiskBlockStore> blockStoresById;
    private HashMap<BlockStoreID, Integer> referenceCounts;
    
    /**
     * Synchronized on the class so concurrent first calls still produce a single instance.
     */
    public synchronized static BlockStoreManager2 getInstance() {
    	try {
	    	if ( instance == null ) {
	    		instance = new BlockStoreManagerImpl();
	    	}
    	} catch ( UnsupportedOperationException ex ) {
    		throw ex;
    	}
    	return instance;
    }
    
	private BlockStoreManagerImpl() {
		this.blockStoresById = new HashMap<BlockStoreID, DiskBlockStore>();
		this.referenceCounts = new HashMap<BlockStoreID, Integer>();
	}

	/**
	 * Reports 0 for any ID with no recorded count.
	 */
	public synchronized int getReferenceCount(BlockStoreID blockStoreId) {
		Integer count = referenceCounts.get(blockStoreId);
		if (count == null) {
			count = 0;
		}
		return count;
	}
	
	@Override
	public synchronized BlockStoreEngine createBlockStore(BlockStoreID blockStoreId, EncryptionType encryption, int defaultBlockSize) 
		throws BlockStoreException {
		return DiskBlockStore.create(blockStoreId.getDirPath(), blockStoreId.getDeviceUID(), defaultBlockSize, encryption);
	}
	
	@Override
	public synchronized BlockStoreEngine openOrCreateBlockStore(BlockStoreID blockStoreId, EncryptionType encryption, int defaultBlockSize) 
		throws BlockStoreException {
		return DiskBlockStore.openOrCreate(blockStoreId.getDirPath(), blockStoreId.getDeviceUID(), defaultBlockSize, encryption);
	}
	
	@Override
	public synchronized boolean doesBlockStoreExist(BlockStoreID blockStoreId) {
		return DiskBlockStore.doesExist(blockStoreId.getDirPath(), blockStoreId.getDeviceUID());
	}


	@Override
	public synchronized BlockStoreEngine getBlockStore(BlockStoreID blockStoreId) throws BlockStoreException {
		return DiskBlockStore.open(blockStoreId.getDirPath(), blockStoreId.getDeviceUID());
	}

	@Override
	public synchronized void returnBlockStore(BlockStoreID blockStoreId, BlockStoreEngine blockStore) {
		// Closes the given engine; the ID is not consulted.
		blockStore.close();
	}


	@Override
	public void removeBlockStoreFromDiskSafe(BlockStoreID blockStoreId) {
		// Always throws UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	public HeaderStats getHeaderStats(BlockStoreID blockStoreId) {
		// Returns four zero counters for every ID without touching disk.
		return new HeaderStats(0L, 0L, 0L, 0L);
	}


}
