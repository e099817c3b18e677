/*
 * Serializable bean carrying the merge scheduling data for one task instance: its id, the last and
 * next merge execution times, a frequency type and a crontab entry. It holds no logic, and each
 * field is read and written only through its getter and setter.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.Date;

public class MergeSchedule implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Task instance this schedule belongs to; the class defines no equals or hashCode, so two
     * schedules compare by identity.
     */
    private UUID taskInstanceId;
    private Date mergeLastExecutionTime;
    private Date mergeNextExecutionTime;
    private FrequencyType mergeFrequencyType;
    private CrontabEntry mergeCrontabEntry;

    public UUID getTaskInstanceId() {
        return taskInstanceId;
    }

    public void setTaskInstanceId(UUID taskInstanceId) {
        this.taskInstanceId = taskInstanceId;
    }

    /**
     * Date fields are stored and returned by reference, so changing a Date after passing it in or
     * getting it out changes this schedule too.
     */
    public Date getMergeLastExecutionTime() {
        return mergeLastExecutionTime;
    }

    public void setMergeLastExecutionTime(Date mergeLastExecutionTime) {
        this.mergeLastExecutionTime = mergeLastExecutionTime;
    }

    public Date getMergeNextExecutionTime() {
        return mergeNextExecutionTime;
    }

    public void setMergeNextExecutionTime(Date mergeNextExecutionTime) {
        this.mergeNextExecutionTime = mergeNextExecutionTime;
    }

    public FrequencyType getMergeFrequencyType() {
        return mergeFrequencyType;
    }

    public void setMergeFrequencyType(FrequencyType mergeFrequencyType) {
        this.mergeFrequencyType = mergeFrequencyType;
    }

    public CrontabEntry getMergeCrontabEntry() {
        return mergeCrontabEntry;
    }

    public void setMergeCrontabEntry(CrontabEntry mergeCrontabEntry) {
        this.mergeCrontabEntry = mergeCrontabEntry;
    }
}
