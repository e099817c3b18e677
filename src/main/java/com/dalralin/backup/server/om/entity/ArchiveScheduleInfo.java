/*
 * Holds one archive schedule: an id, the archive type it produces, the crontab entry that times
 * it, a retention count and a replicate flag. A schedule is built empty, copied field by field, or
 * built from seven crontab values that CrontabEntry formats and parses. The next firing time is
 * delegated to the crontab entry. Two static switches translate between FrequencyType and
 * ArchiveType, constant by constant. equals and hashCode cover all five fields, so schedules can
 * be compared or used as hash keys.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint.ArchiveType;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ArchiveScheduleInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    protected UUID id;

    protected ArchiveType archiveType;

    protected CrontabEntry crontabEntry;

    protected Integer retentionCount;

    /**
     * Starts as false on every constructor path, since each one calls this(); a null passed in
     * later is turned back into FALSE by getReplicate.
     */
    protected Boolean replicate = false;

    public ArchiveScheduleInfo() {
    }

    /**
     * Copies references, so the new schedule shares the source's CrontabEntry object. Reading
     * replicate through its getter means a null arrives as FALSE.
     */
    public ArchiveScheduleInfo(ArchiveScheduleInfo copy) {
        this();

        this.id = copy.getId();
        this.archiveType = copy.getArchiveType();
        this.crontabEntry = copy.getCrontabEntry();
        this.retentionCount = copy.getRetentionCount();
        this.replicate = copy.getReplicate();
    }

    public ArchiveScheduleInfo(UUID id, ArchiveType archiveType, CrontabEntry crontabEntry, Integer retentionCount,
        Boolean replicate) {
        this();
        this.id = id;
        this.archiveType = archiveType;
        this.crontabEntry = crontabEntry;
        this.retentionCount = retentionCount;
        this.replicate = replicate;
    }

    /**
     * Joins the seven values with spaces, so {0, 30, 2, "?", "*", "?", "*"} becomes "0 30 2 ? * ?
     * *". An array of any other length throws IllegalStateException from formatStringArray. A
     * parse failure is rethrown as IllegalStateException without the ParseException as its cause.
     */
    public ArchiveScheduleInfo(UUID id, ArchiveType archiveType, Object[] objectArray, Integer retentionCount,
        Boolean replicate) {
        this();
        this.id = id;
        this.archiveType = archiveType;
        try {
            this.crontabEntry = new CrontabEntry(CrontabEntry.formatStringArray(objectArray));
        } catch (ParseException e) {
            throw new IllegalStateException("Crontab entry failed to parse objects");
        }
        this.retentionCount = retentionCount;
        this.replicate = replicate;
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public ArchiveType getArchiveType() {
        return archiveType;
    }

    public void setArchiveType(ArchiveType archiveType) {
        this.archiveType = archiveType;
    }

    public CrontabEntry getCrontabEntry() {
        return crontabEntry;
    }

    public void setCrontabEntry(CrontabEntry crontabEntry) {
        this.crontabEntry = crontabEntry;
    }

    public Integer getRetentionCount() {
        return retentionCount;
    }

    public void setRetentionCount(Integer retentionCount) {
        this.retentionCount = retentionCount;
    }

    /**
     * Writes FALSE into the field on the first read of a null, so this getter changes state.
     * equals and hashCode read the field directly and see null until this has run.
     */
    public Boolean getReplicate() {
        if(replicate == null) {
            replicate = Boolean.FALSE;
        }
        return replicate;
    }

    public void setReplicate(Boolean replicate) {
        this.replicate = replicate;
    }

    /**
     * Requires a crontab entry to be set. Each call re-parses the stored expression and searches
     * forward from now, returning null when no run remains.
     */
    public Date getNextRunTime() {
        return crontabEntry.getNextRunTime();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(id).append(archiveType).append(crontabEntry).append(retentionCount)
            .append(replicate).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Compares exact classes, so a subclass instance never equals a plain ArchiveScheduleInfo,
        // even with identical fields.
        if ((obj == null) || (obj.getClass() != this.getClass()))
            return false;
        ArchiveScheduleInfo castObj = (ArchiveScheduleInfo) obj;
        return new EqualsBuilder().append(this.id, castObj.id).append(this.archiveType, castObj.archiveType)
            .append(this.crontabEntry, castObj.crontabEntry).append(this.retentionCount, castObj.retentionCount)
            .append(this.replicate, castObj.replicate).isEquals();
    }

    /**
     * A null argument fails with NullPointerException at the switch, and any constant other than
     * these five throws IllegalArgumentException.
     */
    public static ArchiveType convertFrequencyTypeToArchiveType(FrequencyType frequencyType) {

        switch (frequencyType) {
            case HOURLY:
                return ArchiveType.HOURLY;
            case DAILY:
                return ArchiveType.DAILY;
            case WEEKLY:
                return ArchiveType.WEEKLY;
            case MONTHLY:
                return ArchiveType.MONTHLY;
            case YEARLY:
                return ArchiveType.YEARLY;
            default:
                throw new IllegalArgumentException("Unknown FrequencyType: " + frequencyType.toString());
        }
    }

    /**
     * Inverse of convertFrequencyTypeToArchiveType for the same five constants.
     */
    public static FrequencyType convertArchiveTypeToFrequencyType(ArchiveType archiveType) {
        switch (archiveType) {
            case HOURLY:
                return FrequencyType.HOURLY;
            case DAILY:
                return FrequencyType.DAILY;
            case WEEKLY:
                return FrequencyType.WEEKLY;
            case MONTHLY:
                return FrequencyType.MONTHLY;
            case YEARLY:
                return FrequencyType.YEARLY;
            default:
                throw new IllegalArgumentException("Unknown ArchiveType: " + archiveType.toString());
        }
    }
}
