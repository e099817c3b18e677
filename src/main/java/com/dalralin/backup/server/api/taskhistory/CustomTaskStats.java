/*
 * A serializable summary of a task run, annotated with @XmlRootElement for JAXB. It holds a status
 * string, the total and successful task counts, an integer progress percent, and nested
 * NetworkStats and DiskSafeStats objects. Every field starts non-null (an empty string, zeros and
 * fresh stats objects), so a freshly built instance marshals or serializes with default values
 * rather than nulls.
 */
package com.dalralin.backup.server.api.taskhistory;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CustomTaskStats implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String runningStatus = "";
    protected Integer taskCount = 0;
    protected Integer successfulTasks = 0;
    /**
     * This is the only private field here, so subclasses must go through the setter. No range is
     * enforced, so values outside 0 to 100 are stored as given.
     */
    private Integer progressIntPercent = 0;
    /**
     * Both nested types implement Serializable. Java serialization of this class depends on that,
     * because these fields are not transient.
     */
    protected NetworkStats networkStats = new NetworkStats();
    protected DiskSafeStats diskSafeStats = new DiskSafeStats();

    public String getRunningStatus() {
        return runningStatus;
    }

    public void setRunningStatus(String runningStatus) {
        this.runningStatus = runningStatus;
    }

    public Integer getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(Integer taskCount) {
        this.taskCount = taskCount;
    }

    public Integer getSuccessfulTasks() {
        return successfulTasks;
    }

    public void setSuccessfulTasks(Integer successfulTasks) {
        this.successfulTasks = successfulTasks;
    }

    public Integer getProgressIntPercent() {
        return progressIntPercent;
    }

    public void setProgressIntPercent(Integer progressInt) {
        this.progressIntPercent = progressInt;
    }

    public NetworkStats getNetworkStats() {
        return networkStats;
    }

    public void setNetworkStats(NetworkStats networkStats) {
        this.networkStats = networkStats;
    }

    public DiskSafeStats getDiskSafeStats() {
        return diskSafeStats;
    }

    public void setDiskSafeStats(DiskSafeStats diskSafeStats) {
        this.diskSafeStats = diskSafeStats;
    }


}
