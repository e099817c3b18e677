/*
 * Borrows a block store from a manager for vacuuming and turns every BlockStoreException into a
 * MetaDataException with a message key. The block store is fetched in the constructor and handed
 * back in close, so close should follow every successful construction. Vacuuming runs as
 * startVacuum, then repeated continueVacuum calls, then endVacuum. The last two rely on the
 * cleaner that startVacuum stores.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.IVacuumCleaner;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreManager;

public class VacuumHandle {
	IBlockStoreManager blockStoreManager;
	BlockStoreID bsId;
	IBlockStore blockStore;
	IVacuumCleaner vacuumCleaner;
	public VacuumHandle(IBlockStoreManager blockStoreManager, BlockStoreID bsId) throws MetaDataException {
		this.blockStoreManager = blockStoreManager;
		this.bsId = bsId;
		try {
			this.blockStore = blockStoreManager.getBlockStore(bsId);
		} catch (BlockStoreException e) {
			throw new MetaDataException(e, "Errors.Metadata.Failed-to-retrieve-block-store");			
		}
	}
	
	public long getFreePageCount() throws MetaDataException {
		try {
			return blockStore.getFreeListCount();
		} catch (BlockStoreException e) {
			throw new MetaDataException(e, "Errors.Metadata.Failed-to-get-free-page-count");			
		}
	}
	
	public boolean needsVacuum() throws MetaDataException {
		try {
			return blockStore.needsVacuum();
		} catch (BlockStoreException e) {
			throw new MetaDataException(e, "Errors.Metadata.Failed-to-get-free-page-count");			
		}
	}
	
	/**
	 * numPagesToProcess is passed straight to the block store; the returned cleaner is kept for
	 * continueVacuum and endVacuum.
	 */
	public void startVacuum(int numPagesToProcess) throws MetaDataException {
		try {
			vacuumCleaner = blockStore.startVacuum(numPagesToProcess);
		} catch (BlockStoreException e) {
			throw new MetaDataException(e, "Errors.Metadata.Failed-to-start-vacuum-process");			
		}
	}
	
	/**
	 * Returns the cleaner's own boolean unchanged; calling this before startVacuum fails because
	 * vacuumCleaner is still null.
	 */
	public boolean continueVacuum() throws MetaDataException {
		try {
			return vacuumCleaner.continueVacuum();
		} catch (BlockStoreException e) {
			throw new MetaDataException(e, "Errors.Metadata.Failed-to-continue-vacuum-process");
		}
	}
	
	public void endVacuum() throws MetaDataException {
		try {
			vacuumCleaner.close();
		} catch (BlockStoreException e) {
			throw new MetaDataException(e, "Errors.Metadata.Failed-to-continue-vacuum-process");			
		}
	}
	
	/**
	 * Returns the block store to the manager under the same ID it was fetched with.
	 */
	public void close() {
		blockStoreManager.returnBlockStore(bsId, blockStore);
	}
}
