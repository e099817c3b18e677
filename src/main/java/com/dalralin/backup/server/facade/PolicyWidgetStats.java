/*
 * Keeps integer counters in three groups: policy outcomes (warning, failed, disabled, total),
 * server kinds (virtual, physical) and operating systems (Windows, Linux), plus a server total.
 * Every counter starts at zero and has a getter, a setter that overwrites it and an increment
 * method that adds one, so a caller can either build the numbers up entry by entry or assign them
 * directly. No counter is ever derived from the others; each changes only through its own setter
 * or increment method.
 */
package com.dalralin.backup.server.facade;

public class PolicyWidgetStats {
    protected int warningCount = 0;
    protected int failedCount = 0;
    protected int disabledCount = 0;
    /**
     * Not computed from the three outcome counters above, so a policy that has no warning, failure
     * or disabled state still has to be counted here through incrementTotalPoliciesCount.
     */
    protected int totalPoliciesCount = 0;

    protected int virtualCount = 0;
    protected int physicalCount = 0;

    protected int windowsCount = 0;
    protected int linuxCount = 0;

    /**
     * Kept apart from the virtual, physical, Windows and Linux counters; for example three calls
     * to incrementVirtualCount leave this at 0 unless incrementTotalServersCount is also called.
     */
    protected int totalServersCount = 0;

    public PolicyWidgetStats() {
    }

    public int getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    public void incrementWarningCount() {
        this.warningCount++;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public void incrementFailedCount() {
        this.failedCount++;
    }

    public int getDisabledCount() {
        return disabledCount;
    }

    public void setDisabledCount(int disabledCount) {
        this.disabledCount = disabledCount;
    }

    public void incrementDisabledCount() {
        this.disabledCount++;
    }

    public int getTotalPoliciesCount() {
        return totalPoliciesCount;
    }

    public void setTotalPoliciesCount(int totalPoliciesCount) {
        this.totalPoliciesCount = totalPoliciesCount;
    }

    public void incrementTotalPoliciesCount() {
        this.totalPoliciesCount++;
    }


    public int getVirtualCount() {
        return virtualCount;
    }

    public void setVirtualCount(int virtualCount) {
        this.virtualCount = virtualCount;
    }

    public void incrementVirtualCount() {
        this.virtualCount++;
    }

    public int getPhysicalCount() {
        return physicalCount;
    }

    public void setPhysicalCount(int physicalCount) {
        this.physicalCount = physicalCount;
    }

    public void incrementPhysicalCount() {
        this.physicalCount++;
    }

    public int getWindowsCount() {
        return windowsCount;
    }

    public void setWindowsCount(int windowsCount) {
        this.windowsCount = windowsCount;
    }

    public void incrementWindowsCount() {
        this.windowsCount++;
    }

    public int getLinuxCount() {
        return linuxCount;
    }

    public void setLinuxCount(int linuxCount) {
        this.linuxCount = linuxCount;
    }

    public void incrementLinuxCount() {
        this.linuxCount++;
    }

    public int getTotalServersCount() {
        return totalServersCount;
    }

    public void setTotalServersCount(int totalServersCount) {
        this.totalServersCount = totalServersCount;
    }

    public void incrementTotalServersCount() {
        this.totalServersCount++;
    }
}
