/*
 * Serializable record of one bulk recovery-point delete: a state, timestamps for its phases,
 * free-page figures before and after, block counters and transient progress values. The started
 * and finished methods stamp the current time and move the state; each one simply overwrites the
 * state, so nothing here enforces an order between phases. Block counters are updated and read
 * under the object's lock so several threads can add to them.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.io.Serializable;
import java.util.Date;

public class BulkDeleteRecoveryPointStats implements Serializable {
	
	static final long serialVersionUID = 1L;

	// Time information
	protected BulkDeleteRecoveryPointState state = null;
	protected Date mergeStartTime;
	protected Date mergeEndTime;
	protected Date calculationStartTime;
	protected Date deleteStartTime;
	protected Date deleteEndTime;
	protected Date mergeCompletedTime;
	
	// Freelist Page information
	protected long freePagesBefore = 0;
	protected long freePagesAfter = 0;
	protected long freePageBytesBefore = 0;
	protected long freePageBytesAfter = 0;
	
	// Deleting Blocks information
	protected long calculatedBlocks = 0;
	protected long deletedBlocks = 0;
	protected long deletedBlockBytes = 0;
	
	// Progress Values
	protected transient long progressNumerator = 0;
	protected transient long progressDenominator = 0;
	
	public BulkDeleteRecoveryPointStats() {
		state = BulkDeleteRecoveryPointState.TODO;
	}

	public void startedMerge() {
		mergeStartTime = new Date();
		setState( BulkDeleteRecoveryPointState.STARTED );
	}
	
	/**
	 * Both completion stamps get the time of this call; passing false leaves the state at ERROR.
	 */
	public void finishedMerge(boolean recoveryPointMerged) {
		mergeCompletedTime = new Date();
		mergeEndTime = new Date();
		if ( recoveryPointMerged ) {
			setState( BulkDeleteRecoveryPointState.FINISHED );
		} else {
			setState( BulkDeleteRecoveryPointState.ERROR );
		}
	}

	public void startedCalculatingBlocks() {
		calculationStartTime = new Date();
		setState( BulkDeleteRecoveryPointState.CALCULATING_BLOCKS );
	}

	public void startedDeleting() {
		deleteStartTime = new Date();
		// The end stamp is set to the start time here; nothing in this class moves it later.
		deleteEndTime = new Date();	
		setState( BulkDeleteRecoveryPointState.DELETING );
	}
	
	public BulkDeleteRecoveryPointState getState() {
		return state;
	}

	public void setState(BulkDeleteRecoveryPointState state) {
		this.state = state;
	}
	 	
	public boolean isFinished() {
		// Which states count as finished is decided by BulkDeleteRecoveryPointState.
		return BulkDeleteRecoveryPointState.isFinished( state );
	}

	/**
	 * Adds to running totals, e.g. calls with (3, 12288) then (2, 8192) give 5 blocks and 20480
	 * bytes.
	 */
	public synchronized void deletedBlocks(long count, long bytes) {
		deletedBlocks += count;
		deletedBlockBytes += bytes;
	}

	public synchronized void calculatedBlocks(long count) {
		calculatedBlocks += count;
	}
	
	public synchronized long getDeletedBlocks() {
		return deletedBlocks;
	}
	
	public synchronized long getDeletedBlockBytes() {
		return deletedBlockBytes;	
	}	
	
	public synchronized long getCalculatedBlocks() {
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
	 * Accumulates, unlike setProgressNumerator which replaces the value.
	 */
	public void addToProgressNumerator(long value) {
		this.progressNumerator += value;
	}
	
	public long getProgressDenominator() {
		return progressDenominator;
	}

	public void setProgressDenominator(long progressDenominator) {
		this.progressDenominator = progressDenominator;
	}
	
}
