/*
 * Bundles an Rx with the BlockStoreEngine it uses, so one close call releases both; the engine is
 * handed back to the BlockStoreManager2 under bsID.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreEngine;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager2;
import com.dalralin.backup.server.disksafe.blockstore.Rx;

/**
 * Wrapper for a RPReader and the BSE to which it reads, required so we can close them both.
 */
public class BlockReader
{
	private BlockStoreID			bsID;
	private BlockStoreEngine	blockStore;
	private Rx rpReader;
	private BlockStoreManager2		bsm;

	public BlockReader(BlockStoreID bsID, BlockStoreEngine blockStore, Rx rpReader, BlockStoreManager2 bsm)
	{
		this.bsID = bsID;
		this.blockStore = blockStore;
		this.rpReader = rpReader;
		this.bsm = bsm;
	}

	public Rx getRecoveryPointReader() { return rpReader; }

	/**
	 * Closes the reader first, then returns the engine in a finally block, so the engine goes back
	 * to the manager even if the reader's close throws.
	 */
	public void close() throws BlockStoreException
	{
		try {
			rpReader.close();
		} finally {
			bsm.returnBlockStore(bsID, blockStore);
		}
	}
}
