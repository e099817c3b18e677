/*
 * Read access to one recovery point: blocks, checksums and decoded data by block number, plus
 * iterators, an extent tree, metadata and an FSBlockReader. Unlike IBlockStoreReader, no method
 * takes a recovery point ID, because the reader is already bound to one, which getRecoveryPointID
 * reports.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.backup.server.fs.io.FSBlockReader;

public interface IRecoveryPointReader {
	//
	// Block Reading
	//
	StoredBlock readBlock(long blockNum) throws BlockStoreException;
	StoredBlock readBlockSinceRp(long sinceRecoveryPointID, long blockNum) throws BlockStoreException;
	byte[] readCheckSum(long blockNum) throws BlockStoreException;
	byte[] readCheckSumSinceRp(long sinceRecoveryPointID, long blockNum) throws BlockStoreException;
	byte[] decodeBlockData(Block block) throws BlockStoreException;
	byte[] readDecodedBlockData(long blockNum) throws BlockStoreException;
	boolean isValidChecksum(byte[] checksumOne, byte[] checksumTwo);
	
	//
	// Iterators
	//
	AllocatedBlockSumIterator getAllocatedBlockSumIterator() throws BlockStoreException;
	ExtentIterator getExtentIterator() throws BlockStoreException;
	ExtentTree getExtentTree() throws BlockStoreException;
	
	//
	// Metadata
	//
	int getBlockSize();
	long getTotalBlockCount();
	long getRecoveryPointID();
	
	void close();
	
	
	FSBlockReader getBlockReader();
	
	CompressionType getCompressionType();
}
