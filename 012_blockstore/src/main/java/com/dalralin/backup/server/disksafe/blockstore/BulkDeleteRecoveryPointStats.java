package com.dalralin.backup.server.disksafe.blockstore;

import java.io.Serializable;
import java.util.Date;

public class BulkDeleteRecoveryPointStats implements Serializable {
    static final long serialVersionUID = 1L;
    

    protected BulkDeleteRecoveryPointState state = null;
    protected Date startTime;
    protected Date endTime;
    protected Date startCalculateBlocksTime;
    protected Date endCalculateBlocksTime;
    protected Date startDeleteTime;
    protected Date endDeleteTime;
    protected long freePagesBefore = 0;
    protected long freePagesAfter = 0;
    protected long freePageBytesBefore = 0;
    protected long freePageBytesAfter = 0;
    protected long calculatedBlocks = 0;
    protected long deletedBlocks = 0;
    protected long deletedBlockBytes = 0;
    /**
     * These are transient, so the progress fraction is not serialized and reads as 0 over 0 on a
     * deserialized copy, while the other counters travel with the object.
     */
    protected transient long progressNumerator = 0;
    protected transient long progressDenominator = 0;


    public BulkDeleteRecoveryPointStats(){
        state = BulkDeleteRecoveryPointState.TODO;
    }

    public void startedMerge(){
        startTime = new Date();
        setState(BulkDeleteRecoveryPointState.STARTED);
    }

    /**
     * Sets the two end times from separate Date objects, so they can differ by a millisecond, and
     * sets endDeleteTime even when startedDeleting was never called.
     */
    public void finishedMerge(boolean success){
        endDeleteTime = new Date();
        endTime = new Date();
        if(success){
            setState(BulkDeleteRecoveryPointState.FINISHED);
        }else{
            setState(BulkDeleteRecoveryPointState.ERROR);
        }
    }
    public void startedCalculatingBlocks(){
        startCalculateBlocksTime = new Date();
        setState(BulkDeleteRecoveryPointState.CALCULATING_BLOCKS);
    }
    /**
     * The end of block calculation and the start of deletion are stamped at the same point.
     */
    public void startedDeleting(){
        endCalculateBlocksTime = new Date();
        startDeleteTime = new Date();
        setState(BulkDeleteRecoveryPointState.DELETING);
    }

    public BulkDeleteRecoveryPointState getState() {
        return state;
    }

    public void setState(BulkDeleteRecoveryPointState state) {
        this.state = state;
    }

    public boolean isFinished(){
        return BulkDeleteRecoveryPointState.isFinished(state);
    }
    
    /**
     * Adds to the running totals; for example, two calls of deletedBlocks(3, 12288) leave 6 blocks
     * and 24576 bytes.
     */
    public synchronized void deletedBlocks(long blocksDeleted, long blocksBytesDeleted){
        deletedBlocks += blocksDeleted;
        deletedBlockBytes += blocksBytesDeleted;
    }

    public synchronized void calculatedBlocks(long blocksCalculated){
        calculatedBlocks += blocksCalculated;
    }

    public synchronized long getDeletedBlocks(){
        return deletedBlocks;
    }
    public synchronized long getDeletedBlockBytes(){
        return deletedBlockBytes;
    }

    public synchronized long getCalculatedBlocks(){
        return calculatedBlocks;
    }

    public long getFreePagesBefore() {
        return freePagesBefore;
    }

    public void setFreePagesBefore(long freePagesBefore) {
        this.freePagesBefore = freePagesBefore;
    }

    public long getFreePagesAfter() {
        return freePagesAfter;
    }

    public void setFreePagesAfter(long freePagesAfter) {
        this.freePagesAfter = freePagesAfter;
    }

    public long getFreePageBytesBefore() {
        return freePageBytesBefore;
    }

    public void setFreePageBytesBefore(long freePageBytesBefore) {
        this.freePageBytesBefore = freePageBytesBefore;
    }

    public long getFreePageBytesAfter() {
        return freePageBytesAfter;
    }

    public void setFreePageBytesAfter(long freePageBytesAfter) {
        this.freePageBytesAfter = freePageBytesAfter;
    }

    public long getProgressNumerator() {
        return progressNumerator;
    }

    public void setProgressNumerator(long progressNumerator) {
        this.progressNumerator = progressNumerator;
    }

    /**
     * Adds to the numerator, so work can be reported in chunks against the value set with
     * setProgressDenominator.
     */
    public void addToProgressNumerator(long progressNumeratorAddition) {
        this.progressNumerator += progressNumeratorAddition;
    }



    public long getProgressDenominator() {
        return progressDenominator;
    }

    public void setProgressDenominator(long progressDenominator) {
        this.progressDenominator = progressDenominator;
    }

}
