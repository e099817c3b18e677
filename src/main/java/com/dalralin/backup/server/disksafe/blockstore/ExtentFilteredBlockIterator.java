/*
 * Walks a block-checksum stream and an extent stream side by side and returns only blocks whose
 * number lies inside the current extent. Both sources only move forward, so each must yield in
 * ascending order. Once either runs out, finished is latched, and close closes both.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public class ExtentFilteredBlockIterator implements FinishableIterator<BlockSum> {
	boolean finished;
	BlockSumIterator blocks;
	ExtentIterator extents;
	BlockSum currentBlock;
	Extent currentExtent;
	long lastBlock = -1;

	ExtentFilteredBlockIterator(BlockSumIterator blocks, ExtentIterator extents) {
		this.blocks = blocks;
		this.extents = extents;
		this.finished = false;
		this.lastBlock = -1;
	}

	@Override
	public void close() {
		if (blocks != null) {
			blocks.close();
			blocks = null;
		}

		if (extents != null) {
			extents.close();
			extents = null;
		}
	}
	
	@Override
	public BlockSum next() throws BlockStoreException {
		if (finished) {
			return null;
		}
		
		if ((currentExtent == null) && (currentBlock == null)) {
			currentExtent = extents.next();
			currentBlock = blocks.next();
			if ((currentExtent == null) || (currentBlock == null)) {
				finished = true;
				return null;
			}
		} else {
			currentBlock = blocks.next();
		}

		// Advance blocks and extents until the current block lies inside the current extent
		while ((currentExtent != null) && (currentBlock != null)) {
			// Example: extents start at 10 and 40, each of length 5, and the blocks are 3, 12, 20,
			// 41. Block 3 is skipped as below 10, and 12 is returned. The next call reads 20,
			// moves past the first extent, skips 20 as below 40 and returns 41.
			if (currentExtent.intervalContains(currentBlock.getBlockNum()))
				break;

			while ((currentBlock != null) && (currentBlock.getBlockNum() < currentExtent.start)) {
				currentBlock = blocks.next();
			}

			if (currentBlock == null)
				break;

			while ((currentExtent != null) && (currentExtent.intervalEnd() < currentBlock.getBlockNum())) {
				currentExtent = extents.next();
			}
		}

		if ((currentExtent == null) || (currentBlock == null)) {
			finished = true;
			return null;
		}
		// Set only for returned blocks, so getLastBlockGiven stays -1 until the first match.
		lastBlock = currentBlock.getBlockNum();
		return currentBlock;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}
	public long getLastBlockGiven() {
		return lastBlock;
	}
};
