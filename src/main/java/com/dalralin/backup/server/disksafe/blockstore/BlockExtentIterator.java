package com.dalralin.backup.server.disksafe.blockstore;

/**
 * This iterates over both the extent iterator and the block iterator, to produce an iterator of only the valid blocks.
 */
public class BlockExtentIterator implements FinishableIterator<BlockSum> {
	/**
	 * Both source iterators must yield ascending block numbers, and extents must not overlap. Only
	 * sums whose block lies inside some extent are returned.
	 */
	boolean finished;
	BlockSumIterator blockSumIterator;
	ExtentIterator extentIterator;
	BlockSum currentBlockSum;
	Extent currentExtent;
	long lastBlockGiven = -1;

	BlockExtentIterator(BlockSumIterator blockSumIterator, ExtentIterator extentIterator) {
		this.blockSumIterator = blockSumIterator;
		this.extentIterator = extentIterator;
		finished = false;
		lastBlockGiven = -1;
	}

	@Override
	public void close() {
		if (blockSumIterator != null) {
			blockSumIterator.close();
			blockSumIterator = null;
		}
		if (extentIterator != null) {
			extentIterator.close();
			extentIterator = null;
		}
	}

	@Override
	public BlockSum next() throws BlockStoreException {
		if(finished) {
			return null;
		}

		// Fill our current block sum and current extent
		if (currentExtent == null && currentBlockSum == null) {
			currentExtent = extentIterator.next();
			currentBlockSum = blockSumIterator.next();

			if(currentExtent == null || currentBlockSum == null) {
				finished = true;
				return null;
			}
		}
		else {
			// Only pull off a new sum, the extent is up-to-date
			currentBlockSum = blockSumIterator.next();
		}

		// Now run the iterators until the next matched set.
		while(currentExtent != null
				&& currentBlockSum != null
				&& !currentExtent.intervalContains(currentBlockSum.getBlockNum()) ) {
			// Skip sums that fall before the current extent, then skip extents that end before the
			// sum.
			while(currentBlockSum != null && currentBlockSum.getBlockNum() < currentExtent.start) {
				currentBlockSum = blockSumIterator.next();
			}
			if (currentBlockSum == null) {
				break;
			}
			while(currentExtent != null && currentExtent.intervalEnd() < currentBlockSum.getBlockNum()) {
				currentExtent = extentIterator.next();
			}
		}

		// We should be in sync now. If not, then there is no next.
		if (currentExtent == null || currentBlockSum == null) {
			finished = true;
			return null;
		}

		lastBlockGiven = currentBlockSum.getBlockNum();
		return currentBlockSum;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	public long getLastBlockGiven() {
		return lastBlockGiven;
	}
}
