package com.dalralin.backup.server.disksafe.blockstore;

import java.io.Serializable;
import java.util.Date;

/**
 * What merging recovery points did to one device's block store: when each step ran, how many
 * blocks each step found to delete, how many blocks and bytes were deleted, and how many free
 * pages the store had before and after.
 */
public class MergeStats implements Serializable {
	static final long serialVersionUID = 1L;

	protected Date calculateStart;
	protected Date calculateEnd;
	protected Date unallocatedStart;
	protected Date unallocatedEnd;
	protected Date resizedStart;
	protected Date resizedEnd;
	protected Date overwrittenStart;
	protected Date overwrittenEnd;
	protected Date deleteStart;
	protected Date deleteEnd;

	protected DeleteRecoveryPointState status = DeleteRecoveryPointState.TODO;

	protected long calculatedUnallocatedBlocks = 0;
	protected long calculatedResizedBlocks = 0;
	protected long calculatedOverwrittenBlocks = 0;
	protected long deletedBlocks = 0;
	protected long deletedBlockBytes = 0;
	protected long freePagesBefore = 0;
	protected long freePagesAfter = 0;
	protected long freePageBytesBefore = 0;
	protected long freePageBytesAfter = 0;

	public DeleteRecoveryPointState getState() {
		return status;
	}

	public boolean isFinished() {
		return DeleteRecoveryPointState.isFinished(status);
	}

	public synchronized long getCalculatedUnallocatedBlocks() {
		return calculatedUnallocatedBlocks;
	}

	public synchronized long getCalculatedResizedBlocks() {
		return calculatedResizedBlocks;
	}

	public synchronized long getCalculatedOverwrittenBlocks() {
		return calculatedOverwrittenBlocks;
	}

	/**
	 * The blocks all three calculating steps found to delete.
	 */
	public synchronized long getCalculatedBlocks() {
		return calculatedUnallocatedBlocks + calculatedResizedBlocks + calculatedOverwrittenBlocks;
	}

	public synchronized long getDeletedBlocks() {
		return deletedBlocks;
	}

	public synchronized long getDeletedBlockBytes() {
		return deletedBlockBytes;
	}

	public long getFreePagesBefore() {
		return freePagesBefore;
	}

	public long getFreePagesAfter() {
		return freePagesAfter;
	}

	public long getFreePageBytesBefore() {
		return freePageBytesBefore;
	}

	public long getFreePageBytesAfter() {
		return freePageBytesAfter;
	}

	/**
	 * Pages the store has free after the merge beyond those it had before.
	 */
	public long getPagesFreed() {
		return freePagesAfter - freePagesBefore;
	}

	public long getPageBytesFreed() {
		return freePageBytesAfter - freePageBytesBefore;
	}

	/**
	 * The share of the blocks to delete that are deleted, from 0.0 to 1.0; a finished merge is
	 * 1.0, and one that found nothing to delete yet is 0.0.
	 */
	public synchronized double getProgressPercentValue() {
		if (isFinished()) {
			return 1.0;
		}
		long calculated = getCalculatedBlocks();
		if (calculated <= 0) {
			return 0.0;
		}
		return Math.min(1.0, ((double) deletedBlocks) / ((double) calculated));
	}
}
