/*
 * Creates, opens, checks, fetches and removes block stores keyed by BlockStoreID; getHeaderStats
 * declares no checked exception, unlike the create and get methods.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface IBlockStoreManager {
	/**
	 * Creation takes the encryption type and page size for the new store.
	 */
	IBlockStore createBlockStore(BlockStoreID blockStoreID, EncryptionType encryptionType, int pageSize) throws BlockStoreException;
	IBlockStore openOrCreateBlockStore(BlockStoreID blockStoreID, EncryptionType encryptionType, int pageSize) throws BlockStoreException;
	boolean doesBlockStoreExist(BlockStoreID blockStoreID);
	IBlockStore getBlockStore(BlockStoreID blockStoreID) throws BlockStoreException;
	void returnBlockStore(BlockStoreID blockStoreID, IBlockStore blockStore);
	void removeBlockStoreFromDiskSafe(BlockStoreID blockStoreID);
	HeaderStats getHeaderStats(BlockStoreID blockStoreID);
}
