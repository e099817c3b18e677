/*
 * Records progress through the merge, calculation and deletion steps: a state value, per-step
 * timestamps, per-step block counts and free-page snapshots. Each started or finished method
 * stamps the current time and moves the state. The state then decides which counter
 * calculatedBlocks adds to, so callers must enter a calculating state before reporting counts for
 * it. Counter updates and reads are synchronized, while the timestamps, free-page fields and state
 * setter are not.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.io.Serializable;
import java.util.Date;

public class DeleteRecoveryPointStatus
    implements Serializable
{
    /**
     * Serialized instances deserialize only while this value matches between the writing and
     * reading class.
     */
    static final long serialVersionUID = 1;

    /**
     * Each timestamp stays null until the step method that sets it runs; the calculating and
     * deleting steps set their start and end to the same moment.
     */
    protected Date mergeStartTime;
    protected Date mergeEndTime;

    protected Date calculatingUnallocatedStartTime;

    protected Date calculatingResizedStartTime;
    protected Date calculatingResizedEndTime;

    protected Date calculatingOverwrittenStartTime;
    protected Date calculatingOverwrittenEndTime;

    protected Date deletingStartTime;
    protected Date deletingEndTime;

    protected Date mergeFinishTime;

    protected DeleteRecoveryPointState state = null;


    /**
     * Snapshots supplied by the caller through the setters; nothing in this class computes them.
     */
    protected long freePagesBefore = 0;
    protected long freePagesAfter = 0;
    protected long freePageBytesBefore = 0;
    protected long freePageBytesAfter = 0;

    /**
     * Incremented by calculatedBlocks into whichever counter matches the current calculating
     * state.
     */
    protected long calculatedUnallocatedBlocks = 0;
    protected long calculatedResizedBlocks = 0;
    protected long calculatedOverwrittenBlocks = 0;

    /**
     * Running totals from deletedBlocks, updated under the object's lock.
     */
    protected long deletedBlockCount = 0;
    protected long deletedBlockBytes = 0;

    public DeleteRecoveryPointStatus()
    {
        state = DeleteRecoveryPointState.TODO;
    }

    public void startedMerge()
    {
        mergeStartTime = new Date();
        setState( DeleteRecoveryPointState.STARTED );
    }

    /**
     * Stamps both the finish and end times, then ends in FINISHED on success or ERROR otherwise.
     */
    public void finishedMerge(boolean success)
    {
        try
        {
            mergeFinishTime = new Date();
            mergeEndTime = new Date();

            if( success )
                setState( DeleteRecoveryPointState.FINISHED );
            else
                setState( DeleteRecoveryPointState.ERROR );
        }
        catch( IllegalStateException e )
        {
            throw e;
        }
    }


    /**
     * Entering this state routes later calculatedBlocks counts to the unallocated counter.
     */
    public void startedCalculatingUnallocated()
    {
        calculatingUnallocatedStartTime = new Date();
        setState( DeleteRecoveryPointState.CALCULATING_UNALLOCATED );
    }

    /**
     * Routes later calculatedBlocks counts to the resized counter.
     */
    public void startedCalculatingResized()
    {
        calculatingResizedStartTime = new Date();
        calculatingResizedEndTime = new Date();
        setState( DeleteRecoveryPointState.CALCULATING_RESIZED );
    }

    /**
     * Routes later calculatedBlocks counts to the overwritten counter.
     */
    public void startedCalculatingOverwritten()
    {
        calculatingOverwrittenStartTime = new Date();
        calculatingOverwrittenEndTime = new Date();
        setState( DeleteRecoveryPointState.CALCULATING_OVERWRITTEN );
    }

    /**
     * After this, calculatedBlocks throws, because DELETING is not a calculating state.
     */
    public void startedDeleting()
    {
        deletingStartTime = new Date();
        deletingEndTime = new Date();
        setState( DeleteRecoveryPointState.DELETING );
    }

    public DeleteRecoveryPointState getState()
    {
        return state;
    }

    public NewDeleteRecoveryPointState getNewState()
    {
        // Maps by ordinal, so NewDeleteRecoveryPointState must list its constants in the same
        // order as DeleteRecoveryPointState and have at least as many. Otherwise the wrong value or an
        // ArrayIndexOutOfBoundsException comes back.
        return NewDeleteRecoveryPointState.values()[ getState().ordinal() ];
    }

    /**
     * Accepts any state without checking the current one, so callers can skip or repeat steps.
     */
    public void setState( DeleteRecoveryPointState state )
    {
        this.state = state;
    }

    public boolean isFinished()
    {
        return DeleteRecoveryPointState.isFinished( state );
    }


    //The stats should be a call back? where deleting a block calls it and increments the count all by itself?
    public synchronized void deletedBlocks(long deletedCount, long deletedBytes)
    {
        // Synchronized, so several threads can report deletions without losing increments; e.g.
        // (3, 12288) then (2, 8192) totals 5 blocks and 20480 bytes.
        deletedBlockCount += deletedCount;
        deletedBlockBytes += deletedBytes;
    }

    /**
     * Increments the number of blocks calculated to delete from the recovery point
     * @param count The number of new blocks to add to the current total
     *
     * @throws IllegalStateException if not in the calculation step
     */
    public synchronized void calculatedBlocks(long count)
    {
        try
        {
            switch( state )
            {
                case CALCULATING_UNALLOCATED:
                    calculatedUnallocatedBlocks += count;
                    break;
                case CALCULATING_RESIZED:
                    calculatedResizedBlocks += count;
                    break;
                case CALCULATING_OVERWRITTEN:
                    calculatedOverwrittenBlocks += count;
                    break;
                default:
                    throw new IllegalStateException( "Delete recovery point blocks calculated in invalid state" );
            }
        }
        catch( IllegalStateException e )
        {
            throw e;
        }
    }

    public synchronized long getDeletedBlocks()
    {
        return deletedBlockCount;
    }

    public synchronized long getDeletedBlockBytes()
    {
        return deletedBlockBytes;
    }


    public synchronized long getCalculatedBlocks()
    {
        // Sum across the three steps; e.g. 5 unallocated, 3 resized and 2 overwritten give 10.
        return calculatedUnallocatedBlocks + calculatedResizedBlocks + calculatedOverwrittenBlocks;
    }

    public synchronized long getCalculatedUnallocatedBlocks()
    {
        return calculatedUnallocatedBlocks;
    }

    public synchronized long getCalculatedResizedBlocks()
    {
        return calculatedResizedBlocks;
    }

    public synchronized long getCalculatedOverwrittenBlocks()
    {
        return calculatedOverwrittenBlocks;
    }


    public long getFreePagesBefore()
    {
        return freePagesBefore;
    }


    public void setFreePagesBefore(long freePages)
    {
        freePagesBefore = freePages;
    }


    public long getFreePagesAfter()
    {
        return freePagesAfter;
    }


    public void setFreePagesAfter(long freePages)
    {
        freePagesAfter = freePages;
    }


    public long getFreePageBytesBefore()
    {
        return freePageBytesBefore;
    }


    public void setFreePageBytesBefore(long freePageBytes)
    {
        freePageBytesBefore = freePageBytes;
    }


    public long getFreePageBytesAfter()
    {
        return freePageBytesAfter;
    }


    public void setFreePageBytesAfter(long freePageBytes)
    {
        freePageBytesAfter = freePageBytes;
    }
}
