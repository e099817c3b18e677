package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Yields only the block checksums whose block numbers fall inside an extent from extentIterator.
 * Both sources only ever move forward, so they must come in ascending block order or matching
 * blocks are skipped.
 */
public class MergedBlockSumIterator implements FinishableIterator<BlockSum>
{
    boolean finished;
    BlockSumIterator blockSumIterator;
    ExtentIterator extentIterator;
    BlockSum nextBlockSum;
    Extent currentExtent;
    /**
     * Stays -1 until a block has been returned.
     */
    long lastBlockGiven = -1;

    MergedBlockSumIterator(BlockSumIterator blockSumIterator, ExtentIterator extentIterator)
    {
        this.blockSumIterator = blockSumIterator;
        this.extentIterator = extentIterator;

        this.finished = false;
        lastBlockGiven = -1;
    }

    @Override
    public void close()
    {
        // Fields are nulled after closing, so a second close does nothing.
        if( blockSumIterator != null )
        {
            blockSumIterator.close();
            blockSumIterator = null;
        }

        if( extentIterator != null )
        {
            extentIterator.close();
            extentIterator = null;
        }
    }

    @Override
    public BlockSum next() throws BlockStoreException
    {
        try
        {
            if( finished )
                return null;

            // The first call primes both sources. Later calls advance only the checksum, since the
            // next block may still lie in the current extent.
            if( currentExtent == null && nextBlockSum == null )
            {
                currentExtent = extentIterator.next();
                nextBlockSum = blockSumIterator.next();

                // If either source is empty from the start, iteration ends at once.
                if( currentExtent == null || nextBlockSum == null )
                {
                    finished = true;
                    return null;
                }
            }
            else
            {
                nextBlockSum = blockSumIterator.next();
            }
            //Now start actually skipping unmodified and unallocated blocks.

            //Repeat until the block checksum lies inside the current extent or one side runs out
            while( currentExtent != null && nextBlockSum != null )
            {
                //If the current block checksum is already in range, leave it alone
                if( currentExtent.intervalContains( nextBlockSum.getBlockNum() ) )
                {
                    break;
                }

                //The block checksum was before this extent, skip block sums until we reach the extent start
                while( nextBlockSum != null && nextBlockSum.getBlockNum() < currentExtent.start )
                {
                    nextBlockSum = blockSumIterator.next();
                }

                //It may be the case that the block sum is past more than one sequential extent
                while( currentExtent != null && nextBlockSum != null )
                {
                    //Try to advance the extent to catch up and end up in some range again
                    if( currentExtent.intervalEnd() < nextBlockSum.getBlockNum() )
                    {
                        // For example, with extent 0-9 and block 25, extents are pulled until one
                        // has an intervalEnd of at least 25. The outer loop then rechecks
                        // containment.
                        Extent nextCurrentExtent = extentIterator.next();

                        //Set null if failed to find next extent
                        if( nextCurrentExtent == null )
                        {
                            currentExtent = null;
                            break;
                        }

                        //Set the found extent then check if the next block is still out of range
                        currentExtent = nextCurrentExtent;
                    }
                    else
                    {
                        //The extent caught up to the block, go back and check whether the block is in range
                        break;
                    }
                }
            }

            //If either side ran out there are no more blocks to give
            if( currentExtent == null || nextBlockSum == null )
            {
                // Once finished, every later call to next returns null without touching the
                // sources.
                finished = true;
                return null;
            }


            lastBlockGiven = nextBlockSum.getBlockNum();
            return nextBlockSum;
        }
        catch( BlockStoreException err )
        {
            throw err;
        }
    }

    @Override
    public boolean isFinished()
    {
        return finished;
    }


    /**
     * Return the number of the last assigned block.
     * This is not updated on EOF so that it's still the greatest block # given
     */
    public long getLastBlockGiven()
    {
        return lastBlockGiven;
    }
}
