/*
 * Contract for a block store that can also be read as a BlockReader2. It starts recovery points
 * through BlockInserter objects, opens them for reading with a BlockCipher the caller supplies,
 * and deletes them in bulk. It also reports page, free-list and header statistics.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBException;

import java.util.List;

public interface BlockStore2 extends BlockReader2 {
	public String getEngineName();

	public boolean isEncrypted();

	public BlockInserter newRecoveryPoint(long recoveryPointId, CompressionType compressionType) throws BlockStoreException;

	/**
	 * Variant of newRecoveryPoint that also carries an expected block count and a flag asking for
	 * a delta recovery point.
	 */
	public BlockInserter newRecoveryPointWithSizeHint(long recoveryPointId, long numBlocksHint, CompressionType compressionType, boolean createDeltaRP)
			throws BlockStoreException;

	public RecoveryPointReader openRecoveryPoint(long recoveryPointId, BlockCipher blockCipher) throws BlockStoreException;

	public boolean doesRecoveryPointExist(long recoveryPointId)
			throws BlockStoreException;

	/**
	 * Bulk delete takes a cancellation token and a stats object along with the ids, and may stop
	 * with InterruptedException.
	 */
	public void deleteRecoveryPointList(List<Long> recoveryPointIds,
			BlockStoreSignal cancellationToken, BulkDeleteRecoveryPointStats stats) throws BlockStoreException,
			InterruptedException;

	public void close();

	public boolean destroy() throws BlockStoreException;

	public long getFreeListCount() throws BlockStoreException;

	public long getFreeListBytes() throws BlockStoreException;

	public long getPageCountBytes() throws BlockStoreException;

	public long getPageCount() throws BlockStoreException;

	public long getPageSize() throws BlockStoreException;

	public BlockStoreStats getHeaderStats() throws BlockStoreException;

	public void recalculateHeaderStats() throws BlockStoreException;
	
	public VacuumTask2 startVacuum(int reserveBlocks) throws BlockStoreException;
	
	public ExtentTree createR1DBExtentTree(long start, long size) throws R1DBException;

}
