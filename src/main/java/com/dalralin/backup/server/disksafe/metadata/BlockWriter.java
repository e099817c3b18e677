/*
 * Bundles an Ry with the BlockStoreEngine it writes into, so one close call both ends the insert
 * and releases the engine; the block and byte counters are read straight through from the Ry.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreEngine;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager2;
import com.dalralin.backup.server.disksafe.blockstore.Ry;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;

/**
 * Wrapper for a RPWriter and the BSE to which it writes, required so we can close them both.
 */
public class BlockWriter
{
	private RecoveryPoint					rp;
	private BlockStoreID					bsID;
	private BlockStoreEngine			blockStore;
	private Ry		rpWriter;
	private RecoveryPointMembership rpm;
	private BlockStoreManager2			bsm;

	public BlockWriter(RecoveryPoint rp, BlockStoreID bsID, BlockStoreEngine blockStore, Ry rpWriter, RecoveryPointMembership rpm, BlockStoreManager2 bsm)
	{
		this.rp = rp;
		this.bsID = bsID;
		this.blockStore = blockStore;
		this.rpWriter = rpWriter;
		this.rpm = rpm;
		this.bsm = bsm;
	}

	public Ry getRecoveryPointWriter() { return rpWriter; }

	/**
	 * The caller's success flag goes unchanged to finishedInsertingBlocks; the engine is returned
	 * to the BlockStoreManager2 in a finally block, so it is released even when finishing throws.
	 */
	public void close(boolean success) throws BlockStoreException
	{
		try {
			rpWriter.finishedInsertingBlocks(success);
		} finally {
			bsm.returnBlockStore(bsID, blockStore);
		}
	}

	/**
	 * Both counters ask the Ry on each call rather than caching, so they show its state at the
	 * moment of the call.
	 */
	public long getBlocksInserted() { return rpWriter.getBlocksInserted(); }
	public long getBytesInserted() { return rpWriter.getBytesInserted(); }
}
