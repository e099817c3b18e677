package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.backup.server.fs.io.FSBlockReader;

/**
 * Reads one recovery point of a block store: its blocks, checksums and allocated extents.
 */
public class Rx implements RecoveryPointReader {

	private final DiskBlockStore blockStore;
	private final IRecoveryPointReader reader;

	Rx(DiskBlockStore blockStore, IRecoveryPointReader reader) {
		this.blockStore = blockStore;
		this.reader = reader;
	}

	@Override
	public StoredBlock readBlock(long blockNumber) throws BlockStoreException {
		return reader.readBlock(blockNumber);
	}

	/**
	 * The block as it is now if it was written after the given recovery point, else null.
	 */
	@Override
	public Rc readBlockSinceRp(long blockNumber, long sinceRecoveryPointID) throws BlockStoreException {
		StoredBlock block = reader.readBlockSinceRp(blockNumber, sinceRecoveryPointID);
		return block == null ? null : new Rc(block);
	}

	@Override
	public byte[] readCheckSum(long blockNumber) throws BlockStoreException {
		return reader.readCheckSum(blockNumber);
	}

	@Override
	public byte[] readCheckSumSinceRp(long blockNumber, long sinceRecoveryPointID) throws BlockStoreException {
		return reader.readCheckSumSinceRp(blockNumber, sinceRecoveryPointID);
	}

	@Override
	public byte[] decodeBlockData(Block blk) throws BlockStoreException {
		return reader.decodeBlockData(blk);
	}

	@Override
	public byte[] readDecodedBlockData(long blockNumber) throws BlockStoreException {
		return reader.readDecodedBlockData(blockNumber);
	}

	@Override
	public boolean isValidChecksum(byte[] sum, byte[] data) {
		return reader.isValidChecksum(sum, data);
	}

	@Override
	public MergedBlockSumIterator getAllocatedBlockSumIterator() throws BlockStoreException {
		return blockStore.readAllocatedBlockSums(reader.getRecoveryPointID());
	}

	@Override
	public Ro getExtentIterator() throws BlockStoreException {
		return new Ro(reader.getExtentIterator());
	}

	/**
	 * The allocated extents of another recovery point of the same block store.
	 */
	public Ro getExtentIterator(long recoveryPointID) throws BlockStoreException {
		return new Ro(blockStore.readAllocationExtents(recoveryPointID));
	}

	@Override
	public ExtentTree getExtentTree() throws BlockStoreException {
		return reader.getExtentTree();
	}

	@Override
	public int getBlockSize() {
		return reader.getBlockSize();
	}

	@Override
	public long getTotalBlockCount() {
		return reader.getTotalBlockCount();
	}

	@Override
	public long getRecoveryPointID() {
		return reader.getRecoveryPointID();
	}

	@Override
	public void close() {
		reader.close();
	}

	@Override
	public FSBlockReader getBlockReader() {
		return reader.getBlockReader();
	}

	@Override
	public CompressionType getCompressionType() {
		return reader.getCompressionType();
	}
}
