/*
 * Records the progress of deleting a recovery point: its state, a start and end time for each
 * phase, free-page figures from before and after, and block counters. Callers drive the phases in
 * order: startedMerge, startedCalculatingUnallocated, startedCalculatingResized,
 * startedCalculatingOverwritten, startedDeleting, then finishedMerge. Each call stamps the end of
 * the previous phase and the start of the next, so skipping a call leaves that phase's times null.
 * Counter updates and reads synchronize on the instance, so workers can add counts while another
 * thread reads the totals.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.io.Serializable;
import java.util.Date;

public class DeleteRecoveryPointStats
  implements Serializable
{
  static final long serialVersionUID = 1L;
  protected DeleteRecoveryPointState state = null;
  protected Date startTime;
  protected Date endTime;
  protected Date startCalculateUnallocatedTime;
  protected Date endCalculateUnallocatedTime;
  protected Date startCalculateResizedTime;
  protected Date endCalculateResizedTime;
  protected Date startCalculateOverwrittenTime;
  protected Date endCalculateOverwrittenTime;
  protected Date startDeleteTime;
  protected Date endDeleteTime;
  protected long freePagesBefore = 0L;

  protected long freePagesAfter = 0L;

  protected long freePageBytesBefore = 0L;
  protected long freePageBytesAfter = 0L;

  protected long calculatedUnallocatedBlocks = 0L;
  protected long calculatedResizedBlocks = 0L;
  protected long calculatedOverwrittenBlocks = 0L;

  protected long deletedBlocks = 0L;
  protected long deletedBlockBytes = 0L;

  public DeleteRecoveryPointStats()
  {
    this.state = DeleteRecoveryPointState.TODO;
  }

  public void startedMerge()
  {
    this.startTime = new Date();
    setState(DeleteRecoveryPointState.STARTED);
  }

  public void finishedMerge(boolean success) {
    // Both end stamps are taken here whether or not the deleting phase was ever started. The
    // success flag alone chooses between FINISHED and ERROR.
    this.endDeleteTime = new Date();
    this.endTime = new Date();
    if (success) {
      setState(DeleteRecoveryPointState.FINISHED);
    } else {
      setState(DeleteRecoveryPointState.ERROR);
    }
  }

  public void startedCalculatingUnallocated() {
    this.startCalculateUnallocatedTime = new Date();
    setState(DeleteRecoveryPointState.CALCULATING_UNALLOCATED);
  }

  public void startedCalculatingResized() {
    this.endCalculateUnallocatedTime = new Date();
    this.startCalculateResizedTime = new Date();
    setState(DeleteRecoveryPointState.CALCULATING_RESIZED);
  }

  public void startedCalculatingOverwritten() {
    this.endCalculateResizedTime = new Date();
    this.startCalculateOverwrittenTime = new Date();
    setState(DeleteRecoveryPointState.CALCULATING_OVERWRITTEN);
  }

  public void startedDeleting() {
    this.endCalculateOverwrittenTime = new Date();
    this.startDeleteTime = new Date();
    setState(DeleteRecoveryPointState.DELETING);
  }

  public DeleteRecoveryPointState getState()
  {
    return this.state;
  }

  public NewDeleteRecoveryPointState getNewState()
  {
    // Maps by position: the state's ordinal indexes NewDeleteRecoveryPointState.values(), so the
    // two enums must list matching constants in the same order. A null state throws
    // NullPointerException, and an ordinal past the end throws ArrayIndexOutOfBoundsException.
    return NewDeleteRecoveryPointState.values()[getState().ordinal()];
  }

  public void setState(DeleteRecoveryPointState state) {
    this.state = state;
  }

  public boolean isFinished() {
    return DeleteRecoveryPointState.isFinished(this.state);
  }

  public synchronized void deletedBlocks(long blocksDeleted, long blocksBytesDeleted)
  {
    this.deletedBlocks += blocksDeleted;
    this.deletedBlockBytes += blocksBytesDeleted;
  }

  public synchronized void calculatedBlocks(long blocksCalculated) {
    // The current phase picks the counter: 500 blocks reported while CALCULATING_RESIZED add to
    // calculatedResizedBlocks only. Any other state throws, so callers may report counts only
    // between the matching started* call and the next one.
    switch (this.state)
    {
    case CALCULATING_UNALLOCATED:
      this.calculatedUnallocatedBlocks += blocksCalculated;
      break;
    case CALCULATING_RESIZED:
      this.calculatedResizedBlocks += blocksCalculated;
      break;
    case CALCULATING_OVERWRITTEN:
      this.calculatedOverwrittenBlocks += blocksCalculated;
      break;
    default:
      throw new IllegalStateException("Delete recovery point blocks calculated in invalid state");
    }
  }

  public synchronized long getDeletedBlocks() {
    return this.deletedBlocks;
  }

  public synchronized long getDeletedBlockBytes() {
    return this.deletedBlockBytes;
  }

  public synchronized long getCalculatedBlocks() {
    // Total across the three calculating phases; counts of 100, 20 and 5 give 125.
    return this.calculatedUnallocatedBlocks + this.calculatedResizedBlocks + this.calculatedOverwrittenBlocks;
  }

  public synchronized long getCalculatedUnallocatedBlocks() {
    return this.calculatedUnallocatedBlocks;
  }

  public synchronized long getCalculatedResizedBlocks() {
    return this.calculatedResizedBlocks;
  }

  public synchronized long getCalculatedOverwrittenBlocks() {
    return this.calculatedOverwrittenBlocks;
  }

  public long getFreePagesBefore() {
    return this.freePagesBefore;
  }

  public void setFreePagesBefore(long freePagesBefore) {
    this.freePagesBefore = freePagesBefore;
  }

  public long getFreePagesAfter() {
    return this.freePagesAfter;
  }

  public void setFreePagesAfter(long freePagesAfter) {
    this.freePagesAfter = freePagesAfter;
  }

  public long getFreePageBytesBefore() {
    return this.freePageBytesBefore;
  }

  public void setFreePageBytesBefore(long freePageBytesBefore) {
    this.freePageBytesBefore = freePageBytesBefore;
  }

  public long getFreePageBytesAfter() {
    return this.freePageBytesAfter;
  }

  public void setFreePageBytesAfter(long freePageBytesAfter) {
    this.freePageBytesAfter = freePageBytesAfter;
  }
}
