/*
 * Keeps a task in the running state without other work, polling once a second for values other
 * code stores on the task instance. Each pass reloads the settings and stats, publishes the stats
 * to the running task data and fires a history update. The loop stops on an interrupt signal, a
 * stale heartbeat, or a CANCEL_REQUESTED or FINISHED state.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

public class BlankDiskSafeTask extends BaseMergeTask implements IRunningTaskStats {
    private static final long serialVersionUID = 1L;
    private CustomTaskData taskData = null;
    private CustomTaskStats taskStats = null;

    /**
     * Keys into the task instance data; run and checkHeartbeat pass the same strings as literals.
     */
    public static final String TASK_DATA = "TASK_DATA";
    public static final String TASK_STATE = "TASK_STATE";
    public static final String TASK_HEARTBEAT = "TASK_HEARTBEAT";
    /**
     * Static, so one value is shared by every instance of this class and is reset whenever any of
     * them starts running.
     */
    private static Long startTimeMillis = Long.valueOf(0L);

    public static enum TaskStates {
        RUNNING("RUNNING"), CANCEL_REQUESTED("CANCEL_REQUESTED"), PAUSE_REQUESTED("PAUSE_REQUESTED"), FINISHED("FINISHED");

        private final String stateStr;

        private TaskStates(String stateStr) {
            this.stateStr = stateStr;
        }

        @Override
        public String toString() {
            return this.stateStr;
        }
    }

    public BlankDiskSafeTask(TaskExecutionContext classCtx) {
        super(classCtx);
    }

    @Override
    public boolean scheduleable() {
        return true;
    }

    @Override
    public void run() throws InterruptedException {
        try {
            setUp();
        } catch (TaskException e) {
            assureAlertErrorWithException(e, "Errors.unknown-task-error", "Errors.unknown-task-error");
            return;
        }

        setRunningStatus(this.ctx, "Labels.UI.running");

        startTimeMillis = Long.valueOf(System.currentTimeMillis());
        while (true) {
            Thread.sleep(1000L);
            updateTaskData();

            if (hasInterruptSignal()) {
                break;
            }
            if (!checkHeartbeat()) {
                break;
            }

            // A missing state keeps the loop running, and PAUSE_REQUESTED is treated the same as
            // RUNNING.
            TaskStates state = (TaskStates) TaskFacade.make().getTaskInstanceData(this.diskSafeTaskInstance, "TASK_STATE");
            if (state != null) {
                boolean keepRunning = true;
                switch (state) {
                    case CANCEL_REQUESTED:
                    case FINISHED:
                        keepRunning = false;
                        break;
                    case PAUSE_REQUESTED:
                    case RUNNING:
                        keepRunning = true;
                }

                if (!keepRunning)
                    break;
            }
        }

        setRunningStatus(this.ctx, "Labels.UI.stopped");
    }

    /**
     * Returns true when no heartbeat is required. Otherwise, a missing heartbeat or one older than
     * the run's start is measured from startTimeMillis instead. The task stops once that time is
     * at least the interval old. Example: with a 30-second interval, a heartbeat from 30000 ms ago
     * returns false.
     */
    private boolean checkHeartbeat() {
        if (!this.taskData.getRequireHeartbeat()) {
            return true;
        }
        Long lastHeartbeat = (Long) TaskFacade.make().getTaskInstanceData(this.diskSafeTaskInstance, "TASK_HEARTBEAT");
        Long now = Long.valueOf(System.currentTimeMillis());

        if ((lastHeartbeat == null) || (startTimeMillis.longValue() > lastHeartbeat.longValue())) {
            lastHeartbeat = startTimeMillis;
        }

        if (now.longValue() - lastHeartbeat.longValue() >= this.taskData.getHeartbeatIntervalSeconds() * 1000L)
            return false;
        return true;
    }

    private void updateTaskData() {
        // Both values are refreshed on every pass, so changed settings take effect within about a
        // second.
        this.taskData = ((CustomTaskData) TaskFacade.make().getTaskInstanceData(this.diskSafeTaskInstance, "TASK_DATA"));
        this.taskStats = ((CustomTaskStats) TaskFacade.make().getTaskInstanceData(this.diskSafeTaskInstance, "systemTaskStats"));

        this.ctx.getRunningTaskData().put("systemTaskStats", this.taskStats);
        EventFacade.make().fireTaskHistoryUpdateTask(this.ctx);
    }

    @Override
    protected void setUp() throws TaskException {
        super.setUp();
        this.taskData = ((CustomTaskData) TaskFacade.make().getTaskInstanceData(this.diskSafeTaskInstance, "TASK_DATA"));
    }

    /**
     * Reports no network activity and neither restore nor replication work.
     */
    @Override
    public boolean isDoingNetworkIO() {
        return false;
    }

    @Override
    public long getLastPeriodNetworkBytesPerSecond() {
        return 0L;
    }

    @Override
    public boolean isRestoreTask() {
        return false;
    }

    @Override
    public boolean isReplicationTask() {
        return false;
    }
}
