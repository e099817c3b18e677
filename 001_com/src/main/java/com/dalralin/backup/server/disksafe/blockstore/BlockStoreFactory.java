package com.dalralin.backup.server.disksafe.blockstore;

import java.util.HashMap;
import java.util.Map;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class BlockStoreFactory implements BlockStoreManager {
	protected final static Logger logger = LoggerFactory.getLogger(BlockStoreFactory.class);
	public static final VacuumMode DEFAULT_VACUUM_MODE = VacuumMode.VACUUM_MODE_INCREMENTAL;
	public static final int DEFAULT_BLOCK_SIZE = 0x8000; //32K
	
	private static BlockStoreManager instance = null;
	
	Map<BlockStoreID,BlockStoreStats> headerStatsCache = new HashMap<BlockStoreID, BlockStoreStats>();
	
	/**
	 * forTests returns the DefaultBlockStoreManager instance instead of this lazily created
	 * singleton.
	 */
	public static synchronized BlockStoreManager getInstance( boolean forTests ){
		if( forTests )
			return DefaultBlockStoreManager.getInstance();
		
		if( instance == null )
			instance = new BlockStoreFactory();
		
		return instance;
	}
	
	private BlockStoreFactory(){}
	
	@Override
	public synchronized BlockStore2 createBlockStore(BlockStoreID id, EncryptionType encryptionType, int blockSize) throws BlockStoreException {
		return AbstractBlockStore.create(id.getDirPath(), id.getDeviceUID(), blockSize, encryptionType);
	}

	@Override
	public synchronized BlockStore2 openOrCreateBlockStore(BlockStoreID id, EncryptionType encryptionType, int blockSize) throws BlockStoreException {
		return AbstractBlockStore.openOrCreate(id.getDirPath(), id.getDeviceUID(), blockSize, encryptionType);
	}

	
	
	
	@Override
	public synchronized boolean doesBlockStoreExist(BlockStoreID id) {
		return AbstractBlockStore.doesExist( id.getDirPath(), id.getDeviceUID() );
	}

	@Override
	public synchronized BlockStore2 getBlockStore(BlockStoreID id) throws BlockStoreException {
		return AbstractBlockStore.open(id.getDirPath(), id.getDeviceUID());
	}

	/**
	 * Header stats are cached before closing so getHeaderStats can answer without reopening the
	 * store. A failure while reading them is ignored, and the store is still closed.
	 */
	@Override
	public synchronized void returnBlockStore(BlockStoreID id, BlockStore2 store) {		
		try{
			headerStatsCache.put(id, store.getHeaderStats() );
		}catch(Exception e){}
		
		store.close();
	}

	@Override
	public synchronized void removeBlockStoreFromDiskSafe(BlockStoreID id) {
		AbstractBlockStore.removeBlockStoreFromDiskSafe(id.getDirPath(), id.getDeviceUID());
	}

	/**
	 * Returns cached stats when present. Otherwise it opens the store to read them, and
	 * returnBlockStore caches them again on close. If opening fails, it returns all-zero stats.
	 */
	@Override
	public BlockStoreStats getHeaderStats(BlockStoreID id) {
		BlockStoreStats stats = headerStatsCache.get(id);
		
		if(stats != null )
			return stats;
		
		if( stats == null ){
			try {
				BlockStore2 bs = getBlockStore(id);
				
				try{
					stats = bs.getHeaderStats();
					headerStatsCache.put(id, stats );
					return stats;
				}finally{
					returnBlockStore(id, bs);	
				}
				
			} catch (BlockStoreException e) {}
		}
		return new BlockStoreStats(0,0,0,0);
	}

	
}
