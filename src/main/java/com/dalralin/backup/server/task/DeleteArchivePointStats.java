package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

/**
 * Keeps track of an ArchivePoints deletion status.
 */
public class DeleteArchivePointStats implements Serializable {

  
  private static final long serialVersionUID = 1L;
  
  
  
  
  /**
   * Holds only the context ID, not the context itself.
   */
  protected UUID taskCTXId = null;
  protected Integer archivePointsDeleted = 0;
  protected Integer archivePointsScheduled = 0;
  
  
  
  
  /**
   * Constructor
   * 
   * @param ctx
   *          task execution context.
   */
  public DeleteArchivePointStats(TaskExecutionContext ctx) {
    this.taskCTXId = ctx.getId();
  }
  
  
  
  
  /**
   * Returns the number of archive points deleted.
   * 
   * @return the number of archive point deleted.
   */
  public Integer getArchivePointsDeleted() {
    return this.archivePointsDeleted;
  }
  
  
  
  
  /**
   * Sets the number of archive points deleted.
   * 
   * @param _archivePointsDeleted
   *          the number of archive points deleted to set.
   */
  public void setArchivePointsDeleted(Integer _archivePointsDeleted) {
    this.archivePointsDeleted = _archivePointsDeleted;
  }
  
  
  
  
  /**
   * Returns the number of archive points to be deleted.
   * 
   * @return the number of archive points to be deleted.
   */
  public Integer getArchivePointsScheduled() {
    return this.archivePointsScheduled;
  }
  
  
  
  
  /**
   * Sets the number of archive points to be deleted.
   * 
   * @param _archivePointsScheduled
   *          the number of archive points to be deleted to set.
   */
  public void setArchivePointsScheduled(Integer _archivePointsScheduled) {
    this.archivePointsScheduled = _archivePointsScheduled;
  }
  
  
  
  
  /**
   * Returns the percent of archive points deleted.
   * 
   * @return the percent of completion where zero is 0% and 100 means 100%.
   */
  public Integer getArchiveDeletionPercent() {
    // Worked values: 3 of 4 deleted gives 100 * 0.75 = 75; 1 of 3 gives 33.33, truncated to 33.
    // With nothing scheduled the result is 100. Both counts must be non-null, since unboxing a
    // null throws.
    Double defaultPercent = 100.0;
    if (this.archivePointsScheduled > 0) {
      defaultPercent *= (this.archivePointsDeleted / (double) this.archivePointsScheduled);
    }
    return defaultPercent.intValue();
  }
}
