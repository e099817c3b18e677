/*
 * Provides a single process-wide IBlockStoreManager that turns each BlockStoreID into a directory
 * path and a device UID. It passes them to the static create, openOrCreate, open or existence
 * check of DedupR1DbBlockStore. Those calls and returnBlockStore are synchronized on the manager,
 * so only one runs at a time, and returning a store closes it.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.util.HashMap;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class DedupR1DbBlockStoreManager implements IBlockStoreManager {

	protected final static Logger logger = LoggerFactory
			.getLogger(DedupR1DbBlockStoreManager.class);

	private static IBlockStoreManager singleton = null;

	private HashMap<BlockStoreID, DedupR1DbBlockStore> instances = new HashMap<BlockStoreID, DedupR1DbBlockStore>();
	private HashMap<BlockStoreID, Integer> counts = new HashMap<BlockStoreID, Integer>();

	public static synchronized IBlockStoreManager getInstance() {
		if (singleton == null) {
			singleton = new DedupR1DbBlockStoreManager();
		}
		return singleton;
	}

	private DedupR1DbBlockStoreManager() {
	}

	/**
	 * A missing key counts as 0.
	 */
	public synchronized int getReferenceCount(BlockStoreID key) {
		Integer references = counts.get(key);
		if (references == null)
			references = 0;
		return references;
	}

	@Override
	public synchronized IBlockStore createBlockStore(BlockStoreID bsID,
			EncryptionType encType, int blockSize) throws BlockStoreException {
		// Block size and encryption type are passed only where a store may be created; open takes
		// just the path and UID.
		return DedupR1DbBlockStore.create(bsID.getDirPath(), bsID.getDeviceUID(), blockSize, encType);
	}

	@Override
	public synchronized IBlockStore openOrCreateBlockStore(BlockStoreID bsID,
			EncryptionType encType, int blockSize) throws BlockStoreException {
		return DedupR1DbBlockStore.openOrCreate(bsID.getDirPath(), bsID.getDeviceUID(), blockSize, encType);
	}
	
	@Override
	public synchronized boolean doesBlockStoreExist(BlockStoreID bsID) {
		return DedupR1DbBlockStore.doesExist(bsID.getDirPath(), bsID.getDeviceUID());
	}

	@Override
	public synchronized IBlockStore getBlockStore(BlockStoreID bsID)
			throws BlockStoreException {
		return DedupR1DbBlockStore.open(bsID.getDirPath(), bsID.getDeviceUID());
	}

	/**
	 * Closes the given block store.
	 */
	@Override
	public synchronized void returnBlockStore(BlockStoreID bsID, IBlockStore bs) {
		bs.close();
	}

	/**
	 * Not synchronized; removal always throws UnsupportedOperationException.
	 */
	@Override
	public void removeBlockStoreFromDiskSafe(BlockStoreID bsID) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns fresh statistics with all four values zero, whatever the ID.
	 */
	@Override
	public HeaderStats getHeaderStats(BlockStoreID bsID) {
		return new HeaderStats(0L, 0L, 0L, 0L);
	}

}
