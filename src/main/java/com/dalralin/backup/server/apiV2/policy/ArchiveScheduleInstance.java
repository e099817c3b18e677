/*
 * Holds one archive schedule entry of a policy: an id, a schedule type, the frequency values it
 * runs on and how many archives it retains, all read and written through plain getters and
 * setters. The nested enum links each schedule type to an ArchiveType from the archive metadata
 * and turns a stored data key back into the matching schedule type.
 */
package com.dalralin.backup.server.apiV2.policy;

import com.dalralin.backup.server.api.common.FrequencyValues;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint.ArchiveType;

import java.util.UUID;

public class ArchiveScheduleInstance {

    protected UUID id;
    protected ArchiveScheduleType archiveScheduleType;
    protected FrequencyValues archiveScheduleFrequencyValues;
    protected Integer retentionCount;

    public enum ArchiveScheduleType {
        /**
         * Each constant wraps the ArchiveType of the same name, and getByDataKey relies on these
         * pairings to map a stored key back to a schedule type.
         */
        HOURLY(ArchiveType.HOURLY), DAILY(ArchiveType.DAILY), WEEKLY(ArchiveType.WEEKLY), MONTHLY(ArchiveType.MONTHLY), YEARLY(
                ArchiveType.YEARLY);

        private ArchiveType archiveType;

        private ArchiveScheduleType(ArchiveType archiveType) {
            this.archiveType = archiveType;
        }

        public ArchiveType getArchiveType() {
            return archiveType;
        }

        /**
         * Walks the five constants in declaration order and returns the first whose ArchiveType
         * data key equals the argument, so a key that matches none of them returns null rather
         * than throwing.
         */
        public static ArchiveScheduleType getByDataKey(String dataKey) {
            for (ArchiveScheduleType pua : ArchiveScheduleType.values()) {
                if (pua.getArchiveType().getDataKey().equals(dataKey)) {
                    return pua;
                }
            }
            return null;
        }
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public ArchiveScheduleType getArchiveScheduleType() {
        return archiveScheduleType;
    }

    public void setArchiveScheduleType(ArchiveScheduleType archiveScheduleType) {
        this.archiveScheduleType = archiveScheduleType;
    }

    public FrequencyValues getArchiveScheduleFrequencyValues() {
        return archiveScheduleFrequencyValues;
    }

    public void setArchiveScheduleFrequencyValues(FrequencyValues archiveScheduleFrequencyValues) {
        this.archiveScheduleFrequencyValues = archiveScheduleFrequencyValues;
    }

    public Integer getRetentionCount() {
        return retentionCount;
    }

    public void setRetentionCount(Integer retentionCount) {
        this.retentionCount = retentionCount;
    }

}
