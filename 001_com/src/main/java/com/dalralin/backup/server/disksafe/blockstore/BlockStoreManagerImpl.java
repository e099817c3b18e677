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
    
    private HashMap<BlockStoreId, DiskBlockStore> blockStoresById;
    private HashMap<BlockStoreId, Integer> referenceCounts;
    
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
		this.blockStoresById = new HashMap<BlockStoreId, DiskBlockStore>();
		this.referenceCounts = new HashMap<BlockStoreId, Integer>();
	}

	public synchronized int getReferenceCount(BlockStoreId blockStoreId) {
		Integer count = referenceCounts.get(blockStoreId);
		if (count == null) {
			count = 0;
		}
		return count;
	}
	
	@Override
	public synchronized BlockStoreEngine createBlockStore(BlockStoreId blockStoreId, EncryptionType encryption, int defaultBlockSize) 
		throws BlockStoreException {
		return DiskBlockStore.create(blockStoreId.getDirPath(), blockStoreId.getDeviceUID(), defaultBlockSize, encryption);
	}
	
	@Override
	public synchronized BlockStoreEngine openOrCreateBlockStore(BlockStoreId blockStoreId, EncryptionType encryption, int defaultBlockSize) 
		throws BlockStoreException {
		return DiskBlockStore.openOrCreate(blockStoreId.getDirPath(), blockStoreId.getDeviceUID(), defaultBlockSize, encryption);
	}
	
	@Override
	public synchronized boolean doesBlockStoreExist(BlockStoreId blockStoreId) {
		return DiskBlockStore.doesExist(blockStoreId.getDirPath(), blockStoreId.getDeviceUID());
	}


	@Override
	public synchronized BlockStoreEngine getBlockStore(BlockStoreId blockStoreId) throws BlockStoreException {
		return DiskBlockStore.open(blockStoreId.getDirPath(), blockStoreId.getDeviceUID());
	}

	@Override
	public synchronized void returnBlockStore(BlockStoreId blockStoreId, BlockStoreEngine blockStore) {
		blockStore.close();
	}


	@Override
	public void removeBlockStoreFromDiskSafe(BlockStoreId blockStoreId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public HeaderStats getHeaderStats(BlockStoreId blockStoreId) {
		return new HeaderStats(0L, 0L, 0L, 0L);
	}


}
