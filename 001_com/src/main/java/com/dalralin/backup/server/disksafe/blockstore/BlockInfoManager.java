/*
 * Process-wide singleton through which BlockInfo objects for a file are created, opened and
 * closed, each method forwarding to the matching BlockInfo static method. All methods synchronize
 * on the one instance, so these file operations run one at a time across threads. A BlockInfo
 * obtained from getBlockInfo or the create methods is closed by handing it back to
 * returnBlockInfo.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.io.File;
import java.util.HashMap;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

/**
 * Singleton that creates, opens and closes BlockInfo instances for files.
 *
 */
public class BlockInfoManager {
	
    protected static final Logger logger = LoggerFactory.getLogger(BlockInfoManager.class);
	
    private static BlockInfoManager instance = null;
    
    private HashMap<File, BlockInfo> blockInfosByFile;
    private HashMap<File, Integer> referenceCounts;
    
    /**
     * Lazy creation under the class lock keeps first-time callers on different threads from
     * building two instances.
     */
    public synchronized static BlockInfoManager getInstance() {
    	if ( instance == null ) {
    		instance = new BlockInfoManager();
    	}    	
    	return instance;
    }
    
	private BlockInfoManager() {
		this.blockInfosByFile = new HashMap<File, BlockInfo>();
		this.referenceCounts = new HashMap<File, Integer>();
	}

	/**
	 * Returns 0 when the file has no recorded count.
	 */
	public synchronized int getReferenceCount(File incBlockFile) {
		Integer count = referenceCounts.get(incBlockFile);
		if (count == null) {
			count = 0;
		}
		return count;
	}
	
	public synchronized BlockInfo createBlockInfo(File incBlockFile) throws BlockStoreException {
		return BlockInfo.create(incBlockFile);
	}
	
	public synchronized BlockInfo openOrCreateBlockInfo(File incBlockFile) throws BlockStoreException {
		return BlockInfo.openOrCreate(incBlockFile);
	}
	
	public synchronized boolean doesBlockInfoExist(File incBlockFile) {
		return BlockInfo.doesExist(incBlockFile);
	}


	public synchronized BlockInfo getBlockInfo(File incBlockFile) throws BlockStoreException {
		return BlockInfo.open(incBlockFile);
	}

	public synchronized void returnBlockInfo(File incBlockFile, BlockInfo blockInfo) {
		// Only the BlockInfo is used to close; the file argument is not consulted.
		blockInfo.close();
	}


}
