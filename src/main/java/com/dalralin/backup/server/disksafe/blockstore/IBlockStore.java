/*
 * Contract for a writable block store. On top of the block reading inherited from
 * IBlockStoreReader, it adds creating, opening and deleting recovery points, statistics,
 * vacuuming, partition-sector storage and journal-mode control.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBException;

import java.util.List;

public interface IBlockStore extends IBlockStoreReader {
	//
	// Recovery Point Manipulation
	//
	String getEngineName();
	boolean isEncrypted();
	IRecoveryPointWriter newRecoveryPoint(long recoveryPointID, CompressionType compressionType) throws BlockStoreException;
	/**
	 * Like newRecoveryPoint, but also takes a size hint and a sequential flag; both return a
	 * writer bound to the given recovery point ID.
	 */
	IRecoveryPointWriter newRecoveryPointWithSizeHint(long recoveryPointID, long sizeHint, CompressionType compressionType, boolean sequential) throws BlockStoreException;
	IRecoveryPointReader openRecoveryPoint(long recoveryPointID, IBlockStoreCipher cipher) throws BlockStoreException;
	boolean doesRecoveryPointExist(long recoveryPointID) throws BlockStoreException;
	/**
	 * Deletes a whole list in one call, using a signal and a stats object supplied by the caller,
	 * and can throw InterruptedException as well as BlockStoreException.
	 */
	void deleteRecoveryPointList(List<Long> recoveryPointIDs, BlockStoreSignal signal, BulkDeleteRecoveryPointStats stats) throws BlockStoreException, InterruptedException;
	
	//
	// Housekeeping
	//
	void close();
	boolean destroy() throws BlockStoreException;
	
	//
	// Statistics Calculation
	//	
	long getFreeListCount() throws BlockStoreException;
	long getFreeListBytes() throws BlockStoreException;
	long getPageCountBytes() throws BlockStoreException;
	long getPageCount() throws BlockStoreException;
	long getPageSize() throws BlockStoreException;
	HeaderStats getHeaderStats() throws BlockStoreException;
	void recalculateHeaderStats() throws BlockStoreException;
	
	//
	// Vacuum operations
	//
	boolean needsVacuum() throws BlockStoreException;
	/**
	 * Returns an IVacuumCleaner, which is advanced through continueVacuum and released with close;
	 * pageCount is passed in unchanged.
	 */
	IVacuumCleaner startVacuum(int pageCount) throws BlockStoreException;
	
	
	//
	// Extent Tree
	//
	R1DBExtentTree createR1DBExtentTree(long rootPage, long pageCount) throws R1DBException;
	
	
	//
	// BlockStore Partition Information
	//
	void writePartitionSector(long partitionID, long sectorNum, byte[] data) throws BlockStoreException;
	List<PartitionSector> getPartitionSectors(long partitionID) throws BlockStoreException;
	void deletePartitionSectors(long partitionID) throws BlockStoreException;
	
	
	//
	// Journal Mode
	//
	String getJournalModeFromSqlite() throws R1DBException;
	void enableJournalModeWAL() throws R1DBException;
	void disableJournalModeWAL() throws R1DBException;
}
