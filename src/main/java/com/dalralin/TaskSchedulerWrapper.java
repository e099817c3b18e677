/*
 * Builds and controls the server's single task scheduler as a startable service. start() runs one
 * setup pass over the shared TaskScheduler: it registers the task source and lifecycle hooks,
 * creates named execution pools sized from server properties and maps task classes onto them, then
 * maps disk safe task classes to one DiskSafeTaskManager. It then applies maintenance-mode pausing
 * and starts the scheduler. A synchronized started flag makes start and shutdown no-ops when the
 * wrapper is already in the requested state. The remaining methods expose the named pools and
 * forward the paused state, treating a missing scheduler as not paused.
 */
package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.task.AgentStateUpdateHook;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.BareMetalRestoreTask;
import com.dalralin.backup.server.task.BlankDiskSafeTask;
import com.dalralin.backup.server.task.CopyDiskSafeTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DatabaseRestoreTask;
import com.dalralin.backup.server.task.DeleteArchivePointsTask;
import com.dalralin.backup.server.task.DiskSafeCompactionTask;
import com.dalralin.backup.server.task.DiskSafeReplicationTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.ExchangeRestoreTask;
import com.dalralin.backup.server.task.FileRestoreTask;
import com.dalralin.backup.server.task.GetCloudAgentStatsHook;
import com.dalralin.backup.server.task.GetCloudRecoveryPointsHook;
import com.dalralin.backup.server.task.LongTermArchivingBaseTask;
import com.dalralin.backup.server.task.LongTermArchivingDownloadTask;
import com.dalralin.backup.server.task.LongTermArchivingMergeTask;
import com.dalralin.backup.server.task.LongTermArchivingSyncTask;
import com.dalralin.backup.server.task.LongTermArchivingUploadTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.OnTaskCompletedEmailHook;
import com.dalralin.backup.server.task.RemoteReplicationReceiveTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;
import com.dalralin.backup.server.task.RemoveDiskSafeDeviceTask;
import com.dalralin.backup.server.task.VacuumTask;
import com.dalralin.backup.server.task.VmMigrationTask;
import com.dalralin.backup.server.task.VmVerificationTask;
import com.dalralin.backup.server.task.manager.DiskSafeTaskManager;
import com.dalralin.backup.server.task.scheduler.AgentTaskExecutionContextDecorator;
import com.dalralin.backup.server.task.scheduler.AlertNotificationHook;
import com.dalralin.backup.server.task.scheduler.ArchiveTaskCompletedHook;
import com.dalralin.backup.server.task.scheduler.AverageRunTimeTaskCompletedHook;
import com.dalralin.backup.server.task.scheduler.BackupTaskCompletedHook;
import com.dalralin.backup.server.task.scheduler.BaseTaskDataInstanceIDLookupHook;
import com.dalralin.backup.server.task.scheduler.CreateProtectedControlPanelInstancesHook;
import com.dalralin.backup.server.task.scheduler.DiskSafeTaskExecutionContextDecorator;
import com.dalralin.backup.server.task.scheduler.LongTermArchivingDownloadTaskCompletedHook;
import com.dalralin.backup.server.task.scheduler.LongTermArchivingUploadTaskCompletedHook;
import com.dalralin.backup.server.task.scheduler.MergeTaskCompletedHook;
import com.dalralin.backup.server.task.scheduler.MergeTaskScheduleHook;
import com.dalralin.backup.server.task.scheduler.OMTaskSource;
import com.dalralin.backup.server.task.scheduler.PersistExecutionContextHook;
import com.dalralin.backup.server.task.scheduler.PolicyTaskCompletedHook;
import com.dalralin.backup.server.task.scheduler.PublishTaskHistoryToCloudHook;
import com.dalralin.backup.server.task.scheduler.RefreshAndMergeExecutionContextHook;
import com.dalralin.backup.server.task.scheduler.RemoteReplicationReceiveTaskCompletedHook;
import com.dalralin.backup.server.task.scheduler.TaskDataMapExecutionContextDecorator;
import com.dalralin.backup.server.task.scheduler.TaskExecutionPool;
import com.dalralin.backup.server.task.scheduler.TaskRunner;
import com.dalralin.backup.server.task.scheduler.TaskScheduler;
import com.dalralin.backup.server.task.scheduler.TaskStartedEventHook;
import com.dalralin.backup.server.task.scheduler.UnfinishedTaskCleanupHook;

import java.io.IOException;
import java.util.Comparator;

public class TaskSchedulerWrapper implements Wrapper {

    private static final String NAME = "Task Scheduler Service";
    /**
     * Each pool name is the key under which initializeExecutionPools creates that pool and under
     * which the matching getter later looks it up, so renaming a constant changes both sides
     * together.
     */
    public static final String POLICY_POOL_NAME = "policyTaskPool";
    public static final String RESTORE_POOL_NAME = "restoreTaskPool";
    public static final String VERIFICATION_POOL_NAME = "verificationTaskPool";
    public static final String REPLICATION_POOL_NAME = "replicationTaskPool";
    public static final String LTA_POOL_NAME = "ltaTaskPool";
    public static final String TRU_VERIFY_POOL_NAME = "truVerifyTaskPool";
    /**
     * Written only inside the synchronized start and shutdown and read through the synchronized
     * isStarted, so all three share this instance's lock.
     */
    protected Boolean started = false;
    /**
     * Both collaborators are fixed by the private constructor from their own singletons, and every
     * method here acts on this one scheduler and manager.
     */
    protected TaskScheduler taskScheduler;
    protected DiskSafeTaskManager diskSafeTaskManager;
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static TaskSchedulerWrapper instance = null;

    /**
     * Orders queued runners by task priority, using the priority's own compareTo, and falls back
     * to scheduled time, earlier first, only when the priorities are equal. For two tasks of equal
     * priority scheduled at T1 before T2, compare returns a negative value, so T1's runner sorts
     * ahead of T2's.
     */
    protected static final Comparator<Runnable> TASK_EXECUTION_PRIORITY_COMPARATOR = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable runnable, Runnable runnable1) {
            // Both arguments must be TaskRunner, because the task, and with it the priority and
            // scheduled time, can only be reached through getTask. Any other Runnable makes the
            // comparison throw instead of producing an order.
            if (!(runnable instanceof TaskRunner) || !(runnable1 instanceof TaskRunner)) {
                throw new IllegalArgumentException("TaskRunner can only compare classes of type TaskRunner");
            }

            Task t1 = ((TaskRunner)runnable).getTask();
            Task t2 = ((TaskRunner)runnable1).getTask();

            // equals is checked before compareTo so that scheduled time only breaks ties between
            // equal priorities.
            if (!t1.getPriority().equals(t2.getPriority())) {
                return t1.getPriority().compareTo(t2.getPriority());
            } else {
                return t1.getTaskExecutionContext().getScheduledTime().compareTo(t2.getTaskExecutionContext().getScheduledTime());
            }
        }
    };

    /**
     * The private constructors leave getInstance as the only way to obtain a wrapper.
     */
    private TaskSchedulerWrapper() {
    }

    private TaskSchedulerWrapper(TaskScheduler taskScheduler, DiskSafeTaskManager diskSafeTaskManager) {
        this();
        this.taskScheduler = taskScheduler;
        this.diskSafeTaskManager = diskSafeTaskManager;
    }

    /**
     * Synchronized so that concurrent first callers cannot build two wrappers around the same
     * scheduler.
     */
    public static synchronized TaskSchedulerWrapper getInstance() {
        if(instance == null ) {
            instance = new TaskSchedulerWrapper(TaskScheduler.getInstance(), DiskSafeTaskManager.getInstance());
        }
        return instance;
    }

    public TaskScheduler getTaskScheduler() {
        return taskScheduler;
    }

    public String getName() {
        return NAME;
    }

    public synchronized Boolean isStarted() {
        return started;
    }


    /**
     * Stops the scheduler only when the wrapper is started. The flag is cleared after
     * taskScheduler.shutdown() returns, so if that call throws, started stays true.
     */
    public synchronized void shutdown() throws ShutdownException {
        if (!started)
            return;
        taskScheduler.shutdown();
        started = false;
    }

    /**
     * started is set only after initializeTaskScheduler returns. A StartupException therefore
     * leaves the wrapper unstarted, and a later start() runs the whole setup again.
     */
    public synchronized void start() throws StartupException {
        if (started)
            return;
        initializeTaskScheduler();
        started = true;
    }



    /**
     * Hooks, pools and task managers are all registered before taskScheduler.start(), so the
     * scheduler starts with its full configuration. An IOException from reading server properties
     * becomes a StartupException carrying a message key.
     */
    protected synchronized void initializeTaskScheduler() throws StartupException {
        try {
            ServerProperties serverProps = CDPServerFacade.make().getServerProperties();

            initializeSchedulerHooks();
            initializeExecutionPools(serverProps);
            initializeTaskManagers();

            //Sets the paused state. If in maintenance mode paused will be set to true
            taskScheduler.setPaused(serverProps.getMaintenanceMode());

            // start() follows setPaused, so the scheduler is started already in the paused state
            // that maintenance mode calls for.
            taskScheduler.start();

            // The generic pool is not created in this class. Its thread count from
            // getMaxRunningGenericTasks is applied only after the scheduler has started.
            taskScheduler.getGenericTaskExecutionPool().setThreadCount(serverProps.getMaxRunningGenericTasks());
        } catch (IOException e) {
            throw new StartupException(e, "Messages.Main.could-not-initialize-task-scheduler");
        }
    }

    /**
     * Registers one OMTaskSource, plus hooks and decorators for each scheduler stage: startup,
     * execution creation and activation, queuing, runner context preparation, instance ID lookup
     * and completion.
     */
    public void initializeSchedulerHooks() {
        taskScheduler.addTaskSource(new OMTaskSource());
        taskScheduler.addStartUpHook(new UnfinishedTaskCleanupHook());
        taskScheduler.addExecutionCreatedHook(new PersistExecutionContextHook());
        taskScheduler.addExecutionCreatedHook(new CreateProtectedControlPanelInstancesHook());
        taskScheduler.addExecutionCreatedHook(new TaskStartedEventHook());
        taskScheduler.addTaskQueuedHook(new MergeTaskScheduleHook());
        taskScheduler.addExecutionCreateDecorator(new AgentTaskExecutionContextDecorator());
        taskScheduler.addExecutionCreateDecorator(new DiskSafeTaskExecutionContextDecorator());
        taskScheduler.addExecutionActivateDecorator(new TaskDataMapExecutionContextDecorator());
        taskScheduler.addTaskRunnerPrepareContextHook(new RefreshAndMergeExecutionContextHook());
        taskScheduler.addTaskInstanceIDLookupHook(new BaseTaskDataInstanceIDLookupHook());
        taskScheduler.addTaskCompletedHook(new PolicyTaskCompletedHook());
        taskScheduler.addTaskCompletedHook(new PublishTaskHistoryToCloudHook());
        taskScheduler.addTaskCompletedHook(new AverageRunTimeTaskCompletedHook());
        taskScheduler.addTaskCompletedHook(new AlertNotificationHook());
        taskScheduler.addTaskCompletedHook(new BackupTaskCompletedHook());
        taskScheduler.addTaskCompletedHook(new ArchiveTaskCompletedHook());
        taskScheduler.addTaskCompletedHook(new MergeTaskCompletedHook());
        taskScheduler.addTaskCompletedHook(new LongTermArchivingDownloadTaskCompletedHook());
        taskScheduler.addTaskCompletedHook(new LongTermArchivingUploadTaskCompletedHook());

        // The set of completed hooks depends on IS_BIG_SKY_SITE_EDITION_CHECK. With that feature
        // the two cloud hooks are added, and without it RemoteReplicationReceiveTaskCompletedHook
        // is added. In both cases AgentStateUpdateHook and OnTaskCompletedEmailHook are registered
        // after them.
        if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_SITE_EDITION_CHECK)) {
            taskScheduler.addTaskCompletedHook(new GetCloudRecoveryPointsHook());
            taskScheduler.addTaskCompletedHook(new GetCloudAgentStatsHook());
        } else {
            taskScheduler.addTaskCompletedHook(new RemoteReplicationReceiveTaskCompletedHook());
        }

        taskScheduler.addTaskCompletedHook(new AgentStateUpdateHook());
        taskScheduler.addTaskCompletedHook(new OnTaskCompletedEmailHook());

    }

    /**
     * Public entry point that reads the server properties itself and builds the pools. It turns an
     * IOException into a ServerException rather than the StartupException used by start.
     */
    public void initializeExecutionPools() throws ServerException {
        try {
            ServerProperties serverProps = CDPServerFacade.make().getServerProperties();

            initializeExecutionPools(serverProps);

        } catch (IOException e) {
            throw new ServerException(e, "Messages.Main.could-not-initialize-task-scheduler");
        }
    }

    /**
     * Task classes mapped to the same pool share that pool's size, which comes from the matching
     * getMaxRunning property. For example, the five policy-pool classes together share the size
     * from getMaxRunningPolicyTasks.
     */
    protected void initializeExecutionPools(ServerProperties serverProps) {
        TaskExecutionPool executionPool = taskScheduler.createTaskExecutionPool(POLICY_POOL_NAME, serverProps.getMaxRunningPolicyTasks(), TASK_EXECUTION_PRIORITY_COMPARATOR);

        taskScheduler.setTaskExecutionPool(DataProtectionPolicyTask.class, executionPool);
        taskScheduler.setTaskExecutionPool(MergeRecoveryPointsTask.class, executionPool);
        taskScheduler.setTaskExecutionPool(VacuumTask.class, executionPool);
        taskScheduler.setTaskExecutionPool(DiskSafeReplicationTask.class, executionPool);
        taskScheduler.setTaskExecutionPool(CopyDiskSafeTask.class, executionPool);


        executionPool = taskScheduler.createTaskExecutionPool(RESTORE_POOL_NAME, serverProps.getMaxRunningRestoreTasks(), TASK_EXECUTION_PRIORITY_COMPARATOR);

        taskScheduler.setTaskExecutionPool(BareMetalRestoreTask.class, executionPool);
        taskScheduler.setTaskExecutionPool(VmMigrationTask.class, executionPool);
        taskScheduler.setTaskExecutionPool(FileRestoreTask.class, executionPool);
        taskScheduler.setTaskExecutionPool(DatabaseRestoreTask.class, executionPool);
        taskScheduler.setTaskExecutionPool(ExchangeRestoreTask.class, executionPool);

        executionPool = taskScheduler.createTaskExecutionPool(VERIFICATION_POOL_NAME, serverProps.getMaxRunningVerificationTasks(), TASK_EXECUTION_PRIORITY_COMPARATOR);

        taskScheduler.setTaskExecutionPool(DiskSafeVerificationTask.class, executionPool);
        taskScheduler.setTaskExecutionPool(BlankDiskSafeTask.class, executionPool);

        // The replication pool is the only pool here created without
        // TASK_EXECUTION_PRIORITY_COMPARATOR.
        executionPool = taskScheduler.createTaskExecutionPool(REPLICATION_POOL_NAME, serverProps.getMaxRunningReplicationTasks());

        taskScheduler.setTaskExecutionPool(RemoteReplicationReceiveTask.class, executionPool);

        executionPool = taskScheduler.createTaskExecutionPool(LTA_POOL_NAME, serverProps.getMaxRunningLTATasks(), TASK_EXECUTION_PRIORITY_COMPARATOR);

        taskScheduler.setTaskExecutionPool(LongTermArchivingUploadTask.class, executionPool);
        taskScheduler.setTaskExecutionPool(LongTermArchivingDownloadTask.class, executionPool);
        taskScheduler.setTaskExecutionPool(LongTermArchivingMergeTask.class, executionPool);
        taskScheduler.setTaskExecutionPool(LongTermArchivingSyncTask.class, executionPool);

        // The truVerify pool and the VmVerificationTask mapping exist only when isSSBMBuild()
        // returns true during setup.
        if (LicenseFacade.make().isSSBMBuild()) {
            executionPool = taskScheduler.createTaskExecutionPool(TRU_VERIFY_POOL_NAME, serverProps.getMaxRunningTruVerifyTasks(), TASK_EXECUTION_PRIORITY_COMPARATOR);

            taskScheduler.setTaskExecutionPool(VmVerificationTask.class, executionPool);
        }
    }

    /**
     * Every class listed here gets the same DiskSafeTaskManager. This list differs from the pool
     * mappings: DiskSafeCompactionTask, DeleteArchivePointsTask, ArchiveTask,
     * RemoteReplicationSendTask and RemoveDiskSafeDeviceTask get a manager but no pool in
     * initializeExecutionPools. DatabaseRestoreTask, ExchangeRestoreTask and VmVerificationTask
     * get a pool but no manager. The LTA subclasses get pools, while the manager is set for
     * LongTermArchivingBaseTask.
     */
    public void initializeTaskManagers() {
        taskScheduler.setTaskManager(DataProtectionPolicyTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(MergeRecoveryPointsTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(FileRestoreTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(VacuumTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(DiskSafeCompactionTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(BareMetalRestoreTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(VmMigrationTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(DeleteArchivePointsTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(ArchiveTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(DiskSafeVerificationTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(DiskSafeReplicationTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(RemoteReplicationReceiveTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(RemoteReplicationSendTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(CopyDiskSafeTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(BlankDiskSafeTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(RemoveDiskSafeDeviceTask.class, diskSafeTaskManager);
        taskScheduler.setTaskManager(LongTermArchivingBaseTask.class, diskSafeTaskManager);
    }

    /**
     * Returns the scheduler's own generic pool, whose thread count start() sets from
     * getMaxRunningGenericTasks.
     */
    public TaskExecutionPool getGenericTaskExecutionPool() {
        return taskScheduler.getGenericTaskExecutionPool();
    }

    /**
     * Each named-pool getter looks its pool up by the name it was created under in
     * initializeExecutionPools.
     */
    public TaskExecutionPool getPolicyTaskExecutionPool() {
        return taskScheduler.getTaskExecutionPool(POLICY_POOL_NAME);
    }

    public TaskExecutionPool getRestoreTaskExecutionPool() {
        return taskScheduler.getTaskExecutionPool(RESTORE_POOL_NAME);
    }

    public TaskExecutionPool getVerificationTaskExecutionPool() {
        return taskScheduler.getTaskExecutionPool(VERIFICATION_POOL_NAME);
    }

    public TaskExecutionPool getReplicationTaskExecutionPool() {
        return taskScheduler.getTaskExecutionPool(REPLICATION_POOL_NAME);
    }

    public TaskExecutionPool getLTATaskExecutionPool() {
        return taskScheduler.getTaskExecutionPool(LTA_POOL_NAME);
    }

    /**
     * The truVerify pool is created only for an SSBM build, so this lookup can name a pool that
     * was never registered.
     */
    public TaskExecutionPool getTruVerifyTaskExecutionPool() {
        return taskScheduler.getTaskExecutionPool(TRU_VERIFY_POOL_NAME);
    }

    public Boolean isPaused() {
        return getPaused();
    }


    /**
     * A null scheduler reads as not paused, so callers get false rather than an exception.
     */
    public Boolean getPaused() {

        return taskScheduler != null ? taskScheduler.getPaused() : false;
    }

    /**
     * The call is ignored when there is no scheduler.
     */
    public void setPaused(Boolean paused) {
        if(taskScheduler != null)
            taskScheduler.setPaused(paused);
    }

    //Scheduler is active if its not paused
    public Boolean isSchedulerActive() {
        // Reads through the static instance rather than this object. Since getInstance is the only
        // way to obtain a wrapper, both refer to the same object.
        return !instance.isPaused();
    }

    //Enabled is the negating value to paused
    public void setSchedulerEnabled(Boolean enabled) {
        // For example, setSchedulerEnabled(true) calls setPaused(false), and it has no effect when
        // there is no scheduler.
        setPaused(!enabled);
    }
}
