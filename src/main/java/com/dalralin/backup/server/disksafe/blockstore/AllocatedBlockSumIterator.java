package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Iterator over all allocated blockSums in a recovery pont
 */
public class AllocatedBlockSumIterator implements IBSIterator<BlockSum> {
    BlockSumIterator blockSumIterator;
    ExtentIterator extentIterator;
    boolean finished;
    BlockSum currentBlockSum;
    Extent currentExtent;
    /**
     * -1 means no block has been returned yet.
     */
    long lastBlockGiven = -1;
    /**
     * Create an allocated BlockSum iterator from a BlockSumIterator and an ExtentIterator.
     * The first elements of both iterators are fetched on the first call to {@link #next()}.
     * 
     * @param blockSumIterator
     * @param extentIterator
     */
    AllocatedBlockSumIterator(BlockSumIterator blockSumIterator, ExtentIterator extentIterator) {
	this.blockSumIterator = blockSumIterator;
	this.extentIterator = extentIterator;
	this.finished = false;
	this.lastBlockGiven = -1;
    }

    /**
     * Closes all underlying iterators
     */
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

    /**
     * Returns the next BlockSum whose block number lies inside an allocation extent, or null once
     * either source runs out. After that it keeps returning null. The skip-ahead walk assumes both
     * iterators yield in ascending block order.
     */
    public BlockSum next() throws BlockStoreException {
	if (finished)
	    return null;

	//on the first call, get the first allocation extent and first BlockSum
	if (currentExtent == null && currentBlockSum == null) {
	    currentExtent = extentIterator.next();
	    currentBlockSum = blockSumIterator.next();
	    //if either are null, we're done since both must be non-null
	    if (currentExtent == null || currentBlockSum == null) {
		finished = true;
		return null;
	    }
	} else {
	    //just get the next block
	    currentBlockSum = blockSumIterator.next();
	}

	//loop until we find a block to return or we've finished iterating over the BlockStore's
	//allocated blocks

	while (currentExtent != null && currentBlockSum != null) {
	    //check if the current blockSum and blockExtent intersect
	    if (currentExtent.intervalContains(currentBlockSum.getBlockNum())) {
		break; //we have a blockSum that is in an allocated region, so return it
	    }

	    //the cases below handle the intersection of the current extents and blocks
	    while (currentBlockSum != null && currentBlockSum.getBlockNum() < currentExtent.start) {
		currentBlockSum = blockSumIterator.next();
	    }

	    if (currentBlockSum == null) {
		break; //the blockSumIterator has finished
	    }

	    // while the extent is before the current blockSum, grab the next allocation extent
	    while (currentExtent != null && currentExtent.intervalEnd() < currentBlockSum.getBlockNum()) {
		currentExtent = extentIterator.next();
	    }
	}

	// Reaching here with either side null means the merge is exhausted, so the finished flag makes
	// later calls return null at once.
	if (currentExtent == null || currentBlockSum == null) {
	    finished = true;
	    return null;
	}

	lastBlockGiven = currentBlockSum.getBlockNum();
	return currentBlockSum;
    }

    public boolean isFinished() {
	return finished;
    }

    public long getLastBlockGiven() {
	return lastBlockGiven;
    }

}
