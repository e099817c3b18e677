/*
 * Read-only view of device progress: availability, remaining-time estimate, total blocks.
 */
package com.dalralin.backup.server.task;

public interface IDeviceStats {

    public boolean getProgressAvailable();

    public Long getEstimatedTimeRemainingMilis();

    public long getProgressTotalBlocksToProcess();

}
