/*
 * A singleton IBlockStoreManager that creates, opens, checks and removes block stores through
 * BlockStore's static methods, using the directory path and device id taken from a BlockStoreID.
 * All instance methods are synchronized on the one factory. Header statistics are cached per id:
 * returnBlockStore records a store's stats before closing it, and getHeaderStats answers from that
 * cache or opens the store to read them. When forTests is true, getInstance returns
 * DefaultBlockStoreManager's instance and leaves the singleton untouched.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.util.HashMap;
import java.util.Map;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class BlockStoreFactory implements IBlockStoreManager {
	protected final static Logger logger = LoggerFactory.getLogger(BlockStoreFactory.class);
	public static final VacuumMode DEFAULT_VACUUM_MODE = VacuumMode.VACUUM_MODE_INCREMENTAL;
	public static final int DEFAULT_BLOCK_SIZE = 0x8000; //32K
	
	private static IBlockStoreManager instance = null;
	
	/**
	 * Each return of a store overwrites its entry, and nothing here removes entries. Cached stats
	 * therefore date from the last return or read.
	 */
	Map<BlockStoreID,HeaderStats> headerStatsCache = new HashMap<BlockStoreID, HeaderStats>();
	
	public static synchronized IBlockStoreManager getInstance( boolean forTests ){
		if( forTests )
			return DefaultBlockStoreManager.getInstance();
		
		if( instance == null )
			instance = new BlockStoreFactory();
		
		return instance;
	}
	
	private BlockStoreFactory(){}
	
	@Override
	public synchronized IBlockStore createBlockStore(BlockStoreID id, EncryptionType encryptionType, int blockSize) throws BlockStoreException {
		return BlockStore.create(id.getDirPath(), id.getDeviceUID(), blockSize, encryptionType);
	}

	@Override
	public synchronized IBlockStore openOrCreateBlockStore(BlockStoreID id, EncryptionType encryptionType, int blockSize) throws BlockStoreException {
		return BlockStore.openOrCreate(id.getDirPath(), id.getDeviceUID(), blockSize, encryptionType);
	}

	
	
	
	@Override
	public synchronized boolean doesBlockStoreExist(BlockStoreID id) {
		return BlockStore.doesExist( id.getDirPath(), id.getDeviceUID() );
	}

	@Override
	public synchronized IBlockStore getBlockStore(BlockStoreID id) throws BlockStoreException {
		return BlockStore.open(id.getDirPath(), id.getDeviceUID());
	}

	@Override
	public synchronized void returnBlockStore(BlockStoreID id, IBlockStore store) {		
		try{
			// Any failure while reading stats is ignored, so the store is still closed.
			headerStatsCache.put(id, store.getHeaderStats() );
		}catch(Exception e){}
		
		store.close();
	}

	@Override
	public synchronized void removeBlockStoreFromDiskSafe(BlockStoreID id) {
		BlockStore.removeBlockStoreFromDiskSafe(id.getDirPath(), id.getDeviceUID());
	}

	@Override
	public synchronized HeaderStats getHeaderStats(BlockStoreID id) {
		// On a cache miss the store is opened and its stats are read and cached. The finally block
		// calls returnBlockStore, which stores the stats again and closes the store.
		HeaderStats stats = headerStatsCache.get(id);
		
		if(stats != null )
			return stats;
		
		if( stats == null ){
			try {
				IBlockStore bs = getBlockStore(id);
				
				try{
					stats = bs.getHeaderStats();
					headerStatsCache.put(id, stats );
					return stats;
				}finally{
					returnBlockStore(id, bs);	
				}
				
			} catch (BlockStoreException e) {}
		}
		// Reached only when opening or reading the store throws BlockStoreException, so the caller
		// receives all-zero stats instead of an exception.
		return new HeaderStats(0,0,0,0);
	}

	
}
