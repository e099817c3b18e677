/*
 * Wraps an IRecoveryPointWriter and forwards every recovery point call to it unchanged, answering
 * only the block size from its own field; callers see the wrapped writer's ID, counters and finish
 * handling.
 */
package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Writes a new recovery point into a block store: its changed blocks and its allocated extents.
 */
public class Ry implements RecoveryPointWriter {

	private final IRecoveryPointWriter writer;
	/**
	 * Held here rather than asked of the wrapped writer, so getBlockSize returns whatever the
	 * package-private constructor was given.
	 */
	private final int blockSize;

	Ry(IRecoveryPointWriter writer, int blockSize) {
		this.writer = writer;
		this.blockSize = blockSize;
	}

	@Override
	public int getBlockSize() {
		return blockSize;
	}

	@Override
	public long getRecoveryPointID() {
		return writer.getRecoveryPointID();
	}

	@Override
	public boolean insertChangedBlock(Block blk) throws BlockStoreException {
		return writer.insertChangedBlock(blk);
	}

	@Override
	public void insertAllocatedExtent(long start, long length) throws BlockStoreException {
		writer.insertAllocatedExtent(start, length);
	}

	@Override
	public void finishedInsertingBlocks(boolean success) throws BlockStoreException {
		writer.finishedInsertingBlocks(success);
	}

	@Override
	public long getBlocksInserted() {
		return writer.getBlocksInserted();
	}

	@Override
	public long getBytesInserted() {
		return writer.getBytesInserted();
	}
}
