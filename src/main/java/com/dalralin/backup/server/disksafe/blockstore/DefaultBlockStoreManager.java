/*
 * Process-wide singleton that turns each BlockStoreID into a call on R1DBBlockStore's static
 * create, openOrCreate, doesExist and open methods, passing the ID's directory path and device
 * UID. Those methods and returnBlockStore are synchronized on the one instance, so they run one at
 * a time. Handing a store back only closes it. Removal throws UnsupportedOperationException, and
 * header stats come back as zeros.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.util.HashMap;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class DefaultBlockStoreManager implements IBlockStoreManager {
	protected static final Logger LOG = LoggerFactory
			.getLogger(DefaultBlockStoreManager.class);

	private static IBlockStoreManager instance = null;

	private HashMap<BlockStoreID, R1DBBlockStore> stores;
	private HashMap<BlockStoreID, Integer> referenceCounts;

	/**
	 * Lazily builds the instance; synchronizing on the class keeps two first callers from creating
	 * two.
	 */
	public static synchronized IBlockStoreManager getInstance() {
		if (instance == null)
			instance = new DefaultBlockStoreManager();
		return instance;
	}

	private DefaultBlockStoreManager() {
		this.stores = new HashMap<BlockStoreID, R1DBBlockStore>();
		this.referenceCounts = new HashMap<BlockStoreID, Integer>();
	}

	/**
	 * An ID with no entry counts as 0.
	 */
	public synchronized int getReferenceCount(BlockStoreID id) {
		Integer refs = referenceCounts.get(id);
		if (refs == null)
			refs = 0;
		return refs;
	}

	@Override
	public synchronized IBlockStore createBlockStore(BlockStoreID id,
			EncryptionType encType, int blockSize) throws BlockStoreException {
		return R1DBBlockStore.create(id.getDirPath(), id.getDeviceUID(),
				blockSize, encType);
	}

	@Override
	public synchronized IBlockStore openOrCreateBlockStore(BlockStoreID id,
			EncryptionType encType, int blockSize) throws BlockStoreException {
		return R1DBBlockStore.openOrCreate(id.getDirPath(), id.getDeviceUID(),
				blockSize, encType);
	}

	@Override
	public synchronized boolean doesBlockStoreExist(BlockStoreID id) {
		return R1DBBlockStore.doesExist(id.getDirPath(), id.getDeviceUID());
	}

	@Override
	public synchronized IBlockStore getBlockStore(BlockStoreID id)
			throws BlockStoreException {
		return R1DBBlockStore.open(id.getDirPath(), id.getDeviceUID());
	}

	@Override
	public synchronized void returnBlockStore(BlockStoreID id, IBlockStore bci) {
		// The id is not consulted; the store passed in is closed.
		bci.close();
	}

	@Override
	public void removeBlockStoreFromDiskSafe(BlockStoreID id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public HeaderStats getHeaderStats(BlockStoreID id) {
		return new HeaderStats(0, 0, 0, 0);
	}
}
