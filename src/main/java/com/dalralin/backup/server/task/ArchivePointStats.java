/*
 * Serializable counters for one task's archive points, recording how many creations and deletions
 * were scheduled and how many were done, and turning each pair into a whole percentage. Only the
 * task context's id is kept, not the context itself, and the archive type is set separately
 * through its setter.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

public class ArchivePointStats implements Serializable {
    private static final long serialVersionUID = 1L;
    protected UUID taskCTXId = null;
    protected ArchivePoint.ArchiveType archiveType = null;
    /**
     * Counters start at zero; while a scheduled count is zero, the matching percentage reports
     * 100.
     */
    protected Integer archivePointsCreated = 0;
    protected Integer archivePointsScheduledCreations = 0;
    protected Integer archivePointsDeleted = 0;
    protected Integer archivePointsScheduledDeletions = 0;

    public ArchivePointStats(TaskExecutionContext taskCTX) {
        this.taskCTXId = taskCTX.getId();
    }

    public ArchivePoint.ArchiveType getArchiveType() {
        return this.archiveType;
    }

    public void setArchiveType(ArchivePoint.ArchiveType archiveType) {
        this.archiveType = archiveType;
    }

    public Integer getArchivePointsCreated() {
        return this.archivePointsCreated;
    }

    public void setArchivePointsCreated(Integer archivePointsCreated) {
        this.archivePointsCreated = archivePointsCreated;
    }

    public Integer getArchivePointsScheduledCreations() {
        return this.archivePointsScheduledCreations;
    }

    public void setArchivePointsScheduledCreations(Integer archivePointsScheduledCreations) {
        this.archivePointsScheduledCreations = archivePointsScheduledCreations;
    }

    public Integer getArchivePointsDeleted() {
        return this.archivePointsDeleted;
    }

    public void setArchivePointsDeleted(Integer archivePointsDeleted) {
        this.archivePointsDeleted = archivePointsDeleted;
    }

    public Integer getArchivePointsScheduledDeletions() {
        return this.archivePointsScheduledDeletions;
    }

    public void setArchivePointsScheduledDeletions(Integer archivePointsScheduledDeletions) {
        this.archivePointsScheduledDeletions = archivePointsScheduledDeletions;
    }

    /**
     * Computes 100 * created / scheduled in double arithmetic, caps it at 100 and truncates: 3 of
     * 8 gives 37.5 and returns 37, and 10 created against 8 scheduled is capped to 100.
     */
    public Integer getArchivedPercent() {
        Double p = 100.0D;
        if (this.archivePointsScheduledCreations.intValue() > 0) {
            p = Double.valueOf(p.doubleValue()
                    * (this.archivePointsCreated.doubleValue() / this.archivePointsScheduledCreations.doubleValue()));
        }
        p = Double.valueOf(p.doubleValue() > 100.0D ? 100.0D : p.doubleValue());
        return Integer.valueOf(p.intValue());
    }

    /**
     * Same rule for deletions: 5 of 6 gives 83.33 and returns 83, and no scheduled deletions
     * returns 100 whatever was deleted.
     */
    public Integer getDeletionPercent() {
        Double p = 100.0D;
        if (this.archivePointsScheduledDeletions.intValue() > 0) {
            p = Double.valueOf(p.doubleValue()
                    * (this.archivePointsDeleted.doubleValue() / this.archivePointsScheduledDeletions.doubleValue()));
        }
        p = Double.valueOf(p.doubleValue() > 100.0D ? 100.0D : p.doubleValue());
        return Integer.valueOf(p.intValue());
    }
}
