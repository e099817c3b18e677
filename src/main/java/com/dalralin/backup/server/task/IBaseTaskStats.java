/*
 * Read-only view of a task run's device counts (finished, scheduled, failed) and its execution
 * context ID.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.uuid.UUID;

public interface IBaseTaskStats {


    public abstract Integer getFinishedDeviceCount();

    public abstract Integer getScheduledDeviceCount();

    public abstract UUID getTaskExecutionContextID();

    public abstract Integer getFailedDeviceCount();
}
