package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Opens, creates and takes back the block stores of disk safe devices. Each store is one of
 * BlockStoreManager's stores, handed out as an Rs; returning it gives it back to that manager.
 */
public class Rt implements BlockStoreManager2 {

	private final IBlockStoreManager manager;

	Rt(IBlockStoreManager manager) {
		this.manager = manager;
	}

	/**
	 * The id as the block store manager keys its stores: a plain BlockStoreID.
	 */
	private static BlockStoreID key(BlockStoreID id) {
		return (id == null || id.getClass() == BlockStoreID.class) ? id : new BlockStoreID(id);
	}

	@Override
	public Rs createBlockStore(BlockStoreID blockStoreId, EncryptionType encryptionType, int blockSize) throws BlockStoreException {
		return new DiskBlockStore(manager.createBlockStore(key(blockStoreId), encryptionType, blockSize));
	}

	@Override
	public Rs openOrCreateBlockStore(BlockStoreID blockStoreId, EncryptionType encryptionType, int blockSize) throws BlockStoreException {
		return new DiskBlockStore(manager.openOrCreateBlockStore(key(blockStoreId), encryptionType, blockSize));
	}

	@Override
	public boolean doesBlockStoreExist(BlockStoreID blockStoreId) {
		return manager.doesBlockStoreExist(key(blockStoreId));
	}

	@Override
	public Rs getBlockStore(BlockStoreID blockStoreId) throws BlockStoreException {
		return new DiskBlockStore(manager.getBlockStore(key(blockStoreId)));
	}

	/**
	 * A store this manager handed out goes back to the block store manager; any other is closed.
	 */
	@Override
	public void returnBlockStore(BlockStoreID blockStoreId, BlockStoreEngine blockStore) {
		if (blockStore instanceof DiskBlockStore) {
			manager.returnBlockStore(key(blockStoreId), ((DiskBlockStore) blockStore).getBlockStore());
		} else if (blockStore != null) {
			blockStore.close();
		}
	}

	@Override
	public void removeBlockStoreFromDiskSafe(BlockStoreID blockStoreId) {
		manager.removeBlockStoreFromDiskSafe(key(blockStoreId));
	}

	@Override
	public HeaderStats getHeaderStats(BlockStoreID blockStoreId) {
		return manager.getHeaderStats(key(blockStoreId));
	}
}
