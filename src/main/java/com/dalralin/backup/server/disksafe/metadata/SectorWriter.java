/*
 * Writes raw partition sectors for one device of one recovery point into that device's block
 * store, inside a transaction when the store supports one. Callers run startTransaction, then
 * addSector for each sector, then close(true) to commit or close(false) to roll back. addSector
 * before startTransaction has no block store to write to.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.DiskBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.BlockStore;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreManager;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;

import java.io.File;

import javax.persistence.EntityTransaction;

public class SectorWriter {
	private RecoveryPointMembership rpm;
	private File diskSafePath;
	private IBlockStore blockStore;
	private boolean isDedup;
	

	/**
	 * A null RecoveryPoint gives a recovery point ID of -1 for every sector written.
	 */
	public SectorWriter(RecoveryPoint rp, RecoveryPointMembership rpm, File diskSafePath, boolean isDedup) {
		Long rpId = -1L;
		if ( rp != null ) {
			rpId = rp.getId();
		}
		init(rpId, rpm, diskSafePath, isDedup);
	}

	public SectorWriter(Long rpId, RecoveryPointMembership rpm, File diskSafePath, boolean isDedup) {
		init(rpId, rpm, diskSafePath, isDedup);
	}

	private void init(Long rpId, RecoveryPointMembership rpm, File diskSafePath, boolean isDedup) {
		this.recoveryPointID = rpId;
		this.rpm = rpm;
		this.diskSafePath = diskSafePath;
		this.isDedup = isDedup;
	}
	EntityTransaction tx;

	/**
	 * The block store is keyed by the disk safe path plus the membership's unique ID, and the
	 * manager is chosen by isDedup. Only BlockStore and DiskBlockStore instances get a
	 * transaction; other implementations are written to directly.
	 */
	public void startTransaction() throws BlockStoreException {
		BlockStoreID bsId = new BlockStoreID(diskSafePath, rpm.getUniqueID());
		IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup);
		try {
			blockStore = blockStoreManager.openOrCreateBlockStore(bsId, null, -1);

			if ( blockStore instanceof BlockStore ) {
				((BlockStore)blockStore).beginTransaction();
			}
			
		} catch (BlockStoreException e) {
			throw e;
		}
		
		try {
			if ( blockStore instanceof DiskBlockStore ) {
				((DiskBlockStore)blockStore).beginTransaction();
			}
		} catch (BlockStoreException e) {
			throw e;
		}
	}

	/**
	 * Passed with every sector written, so all sectors from one writer belong to the same recovery
	 * point.
	 */
	private Long recoveryPointID;

	public void addSector(long sectorNum, byte[] data) throws BlockStoreException {
		blockStore.writePartitionSector(recoveryPointID, sectorNum, data);
	}

	/**
	 * For the two transactional store types, commits or rolls back according to commit, then
	 * closes the store. An exception from commit or rollback propagates before close is reached.
	 */
	public void close(boolean commit) throws BlockStoreException {
		try {
			if ( blockStore instanceof BlockStore ) {
				if ( commit )
					((BlockStore)blockStore).commitChanges();
				else
					((BlockStore)blockStore).rollbackChanges();				
			}			
		} catch (BlockStoreException e) {
			throw e;
		}
		
		try {
			if ( blockStore instanceof DiskBlockStore ) {
				if ( commit )
					((DiskBlockStore)blockStore).commitChanges();
				else
					((DiskBlockStore)blockStore).rollbackChanges();
			}
		} catch (BlockStoreException e) {
			throw e;
		}
		blockStore.close();
	} 
}
