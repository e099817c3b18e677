package com.dalralin.backup.server.disksafe.blockstore;

import java.util.HashMap;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class DefaultBlockStoreManager implements BlockStoreManager {
	protected static final Logger LOG = LoggerFactory
			.getLogger(DefaultBlockStoreManager.class);

	private static BlockStoreManager instance = null;

	private HashMap<BlockStoreID, R1DBBlockStore2> stores;
	private HashMap<BlockStoreID, Integer> referenceCounts;

	public static synchronized BlockStoreManager getInstance() {
		if (instance == null)
			instance = new DefaultBlockStoreManager();
		return instance;
	}

	private DefaultBlockStoreManager() {
		this.stores = new HashMap<BlockStoreID, R1DBBlockStore2>();
		this.referenceCounts = new HashMap<BlockStoreID, Integer>();
	}

	public synchronized int getReferenceCount(BlockStoreID id) {
		Integer refs = referenceCounts.get(id);
		if (refs == null)
			refs = 0;
		return refs;
	}

	@Override
	public synchronized BlockStore2 createBlockStore(BlockStoreID id,
			EncryptionType encType, int blockSize) throws BlockStoreException {
		return R1DBBlockStore2.create(id.getDirPath(), id.getDeviceUID(),
				blockSize, encType);
	}

	@Override
	public synchronized BlockStore2 openOrCreateBlockStore(BlockStoreID id,
			EncryptionType encType, int blockSize) throws BlockStoreException {
		return R1DBBlockStore2.openOrCreate(id.getDirPath(), id.getDeviceUID(),
				blockSize, encType);
	}

	@Override
	public synchronized boolean doesBlockStoreExist(BlockStoreID id) {
		return R1DBBlockStore2.doesExist(id.getDirPath(), id.getDeviceUID());
	}

	@Override
	public synchronized BlockStore2 getBlockStore(BlockStoreID id)
			throws BlockStoreException {
		return R1DBBlockStore2.open(id.getDirPath(), id.getDeviceUID());
	}

	@Override
	public synchronized void returnBlockStore(BlockStoreID id, BlockStore2 bci) {
		bci.close();
	}

	@Override
	public void removeBlockStoreFromDiskSafe(BlockStoreID id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public BlockStoreStats getHeaderStats(BlockStoreID id) {
		return new BlockStoreStats(0, 0, 0, 0);
	}
}
