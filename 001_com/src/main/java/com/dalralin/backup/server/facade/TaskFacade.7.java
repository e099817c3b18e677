package com.dalralin.backup.server.facade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.facade.TaskExecutionContextFacade;
import com.dalralin.backup.server.om.facade.TaskInstanceFacade;
import com.dalralin.backup.server.om.facade.TaskScheduleFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.AgentTaskInstance;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstance;
import com.dalralin.backup.server.om.pojo.RestoredDatabase;
import com.dalralin.backup.server.om.pojo.RestoredStoredProcedure;
import com.dalralin.backup.server.om.pojo.RestoredStoredProcedurePK;
import com.dalralin.backup.server.om.pojo.RestoredView;
import com.dalralin.backup.server.om.pojo.RestoredViewPK;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.AgentUpdateTask;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.BareMetalRestoreTask;
import com.dalralin.backup.server.task.BlankDiskSafeTask;
import com.dalralin.backup.server.task.CopyDiskSafeTask;
import com.dalralin.backup.server.task.DatabaseRestoreTask;
import com.dalralin.backup.server.task.DeleteArchivePointsTask;
import com.dalralin.backup.server.task.DiskSafeReplicationTask;
import com.dalralin.backup.server.task.EmailReportingTask;
import com.dalralin.backup.server.task.ExchangeRestoreTask;
import com.dalralin.backup.server.task.ExportToImageTask;
import com.dalralin.backup.server.task.ExportToOVATask;
import com.dalralin.backup.server.task.FileExportTask;
import com.dalralin.backup.server.task.LongTermArchivingDownloadTask;
import com.dalralin.backup.server.task.LongTermArchivingMergeTask;
import com.dalralin.backup.server.task.LongTermArchivingSyncTask;
import com.dalralin.backup.server.task.LongTermArchivingUploadTask;
import com.dalralin.backup.server.task.NativeTaskHistoryCleanUpTask;
import com.dalralin.backup.server.task.RecoveryDriveImportTask;
import com.dalralin.backup.server.task.RecoveryDriveWipeTask;
import com.dalralin.backup.server.task.RemoteAgentDeploymentTask;
import com.dalralin.backup.server.task.ScheduleVMVerificationTask;
import com.dalralin.backup.server.task.SeedDriveExportTask;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveTask;
import com.dalralin.backup.server.task.SystemTask;
import com.dalralin.backup.server.task.TaskHistoryCleanUpTask;
import com.dalralin.backup.server.task.ThrottleDataTransferTask;
import com.dalralin.backup.server.task.VacuumTask;
import com.dalralin.backup.server.task.VmMigrationTask;
import com.dalralin.backup.server.task.VmVerificationTask;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

/**
 * This groups task lookups, the license- and role-based filtering of task types, and the upkeep of
 * the single task-history cleanup instance and its schedule.
 */
public class TaskFacade {
	
	
	//
	// Global variables
	//
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(TaskFacade.class);
	public static final List<Class<? extends Task>> TASK_CLASSES;
	public static final List<FrequencyType> FREQUENCY_TYPES = new ArrayList<FrequencyType>();
	public static final Map<Class<? extends Task>, String> TASK_NAME_MAP = new HashMap<Class<? extends Task>, String>();

    protected List<Class<? extends Task>> filteredTaskClassList;
    private static TaskFacade instance;
    
	static {
		// The list starts empty here, and getTaskClasses and the filtered list read whatever it
		// holds.
		TASK_CLASSES = new ArrayList<Class<? extends Task>>();
	}

    /**
     * Views are matched on both the execution context ID and the database name, because a database
     * name alone could repeat across contexts.
     */
    public List<RestoredViewPK> getRestoredViewIDs(RestoredDatabase database) {
        List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
        queryParameters.add(new QueryParameter<UUID>("id.restoredDatabase.id.taskExecutionContext.id", "taskExecutionContextID", database.getTaskExecutionContext().getId(),
                QueryComparisonOperator.EQUAL));
        queryParameters.add(new QueryParameter<String>("id.restoredDatabase.id.databaseName", "databaseName", database.getDatabaseName(), QueryComparisonOperator.EQUAL));
        return EntityManagerFacade.getPrimaryKeysForPOJO(RestoredView.class, QueryLogicalOperator.AND, queryParameters);
    }

    /**
     * This performs one lookup per key, and the result keeps the order and size of the input list.
     * An empty input gives an empty list.
     */
    public List<RestoredView> getRestoredViews(List<RestoredViewPK> restoredViewIDs) {
        List<RestoredView> views = new ArrayList<RestoredView>();
        for (RestoredViewPK id : restoredViewIDs) {
            views.add(EntityManagerFacade.findPOJO(RestoredView.class, id));
        }
        return views;
    }

    /**
     * Stored procedures use the same two-part match as getRestoredViewIDs.
     */
    public List<RestoredStoredProcedurePK> getRestoredStoredProcedureIDs(RestoredDatabase database) {
        List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
        queryParameters.add(new QueryParameter<UUID>("id.restoredDatabase.id.taskExecutionContext.id", "taskExecutionContextID", database.getTaskExecutionContext().getId(), QueryComparisonOperator.EQUAL));
        queryParameters.add(new QueryParameter<String>("id.restoredDatabase.id.databaseName", "databaseName", database.getDatabaseName(), QueryComparisonOperator.EQUAL));
        return EntityManagerFacade.getPrimaryKeysForPOJO(RestoredStoredProcedure.class, QueryLogicalOperator.AND, queryParameters);
    }

    /**
     * This performs one lookup per key, in input order.
     */
    public List<RestoredStoredProcedure> getRestoredStoredProcedures(List<RestoredStoredProcedurePK> restoredSPIDs) {
        List<RestoredStoredProcedure> sps = new ArrayList<RestoredStoredProcedure>();
        for (RestoredStoredProcedurePK id : restoredSPIDs) {
            sps.add(EntityManagerFacade.findPOJO(RestoredStoredProcedure.class, id));
        }
        return sps;
    }
	
	/**
	 * This returns the shared static list itself, not a copy. Any change made through it is
	 * visible to every caller and to the filtered list if that has not been built yet.
	 */
	public List<Class<? extends Task>> getTaskClasses() {
		return TASK_CLASSES;
	}

    public List<Class<? extends Task>> getFilteredTaskClasses() {
        // The filtered list is built on the first call and then cached in this object. License
        // checks run only at that moment, so later license changes are not reflected for the life
        // of this TaskFacade.
        if (filteredTaskClassList == null) {
            filteredTaskClassList = new ArrayList<Class<? extends Task>>();
            filteredTaskClassList.addAll(getTaskClasses());
            // VacuumTask is never offered, whatever the license. List.remove drops only the first
            // equal element and ignores absent ones, so removing a class in two branches is
            // harmless.
            filteredTaskClassList.remove(VacuumTask.class);

            LicenseFacade licenseFacade = LicenseFacade.make();
            if (licenseFacade.isFreeOrStandardEdition()) {
                filteredTaskClassList.remove(ArchiveTask.class);
                filteredTaskClassList.remove(DeleteArchivePointsTask.class);
                filteredTaskClassList.remove(StreamControlPanelUsersArchiveTask.class);
                filteredTaskClassList.remove(BareMetalRestoreTask.class);
                filteredTaskClassList.remove(VmMigrationTask.class);
                filteredTaskClassList.remove(DatabaseRestoreTask.class);
                filteredTaskClassList.remove(ExchangeRestoreTask.class);
                filteredTaskClassList.remove(RemoteAgentDeploymentTask.class);
            }
            if (licenseFacade.isFreeEdition()) {
                filteredTaskClassList.remove(EmailReportingTask.class);
            }
            if (LicenseFacade.make().isBigSkyBuild()) {
                filteredTaskClassList.remove(VacuumTask.class);
                filteredTaskClassList.remove(DiskSafeReplicationTask.class);
            } else {
                filteredTaskClassList.remove(ThrottleDataTransferTask.class);
                filteredTaskClassList.remove(VmVerificationTask.class);
                filteredTaskClassList.remove(ExportToOVATask.class);
                filteredTaskClassList.remove(ExportToImageTask.class);
                filteredTaskClassList.remove(SeedDriveExportTask.class);
                filteredTaskClassList.remove(RecoveryDriveWipeTask.class);
                filteredTaskClassList.remove(RecoveryDriveImportTask.class);
                filteredTaskClassList.remove(ScheduleVMVerificationTask.class);
                filteredTaskClassList.remove(StreamControlPanelUsersArchiveTask.class);
                filteredTaskClassList.remove(FileExportTask.class);
            }

            if (!licenseFacade.hasLongTermArchive()) {
                filteredTaskClassList.remove(LongTermArchivingDownloadTask.class);
                filteredTaskClassList.remove(LongTermArchivingUploadTask.class);
                filteredTaskClassList.remove(LongTermArchivingMergeTask.class);
                filteredTaskClassList.remove(LongTermArchivingSyncTask.class);
            }
        }
        // This returns the cached list itself, so a caller that changes it changes what every
        // later call sees. The per-user overload copies it for that reason.
        return filteredTaskClassList;
    }

    /**
     * If the user is not a super-user, remove the clean up and system-wide tasks.
     *
     * @param user the user the task classes are listed for
     * @param protectedUser whether the user is a protected user
     * @return the task classes available to the user
     */
    public List<Class<? extends Task>> getFilteredTaskClasses(User user, boolean protectedUser) {
        // Copy so the cached list stays intact for other users
        List<Class<? extends Task>> tempList = new ArrayList<Class<? extends Task>>(getFilteredTaskClasses());
        
        // Non-super-users lose the history cleanup, stream archive, remote deployment and throttle
        // tasks. A user who is both non-super and protected is filtered by both blocks, and
        // duplicate removals are no-ops.
        if (!user.isSuperUser()) {
            tempList.remove(TaskHistoryCleanUpTask.class);
            tempList.remove(NativeTaskHistoryCleanUpTask.class);
            tempList.remove(StreamControlPanelUsersArchiveTask.class);
            tempList.remove(RemoteAgentDeploymentTask.class);
            tempList.remove(ThrottleDataTransferTask.class);
        }
        
        /*
         * Protected users don't get these task types.
         */
        if (protectedUser) {
            tempList.remove(TaskHistoryCleanUpTask.class);
            tempList.remove(NativeTaskHistoryCleanUpTask.class);
            tempList.remove(StreamControlPanelUsersArchiveTask.class);
            // SystemTask is withheld only from protected users, not from ordinary non-super-users.
            tempList.remove(SystemTask.class);
            tempList.remove(ThrottleDataTransferTask.class);
            tempList.remove(BlankDiskSafeTask.class);
            tempList.remove(EmailReportingTask.class);
            tempList.remove(DiskSafeReplicationTask.class);
            tempList.remove(ExportToOVATask.class);
            tempList.remove(ExportToImageTask.class);
            tempList.remove(CopyDiskSafeTask.class);
        }
        return tempList;
    }

    public List<FrequencyType> getFrequencyTypes() {
        return FREQUENCY_TYPES;
    }

    public String getTaskTypeString(Class<? extends Task> taskClass) {
        return getTaskTypeString(taskClass, null);
    }

    public String getTaskTypeString(Class<? extends Task> taskClass, Locale locale) {
        // A null locale falls back to the JVM default.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // An exact class match is tried first. Otherwise the first mapped supertype or interface
        // of taskClass is used. HashMap iteration order is unspecified, so if two mapped classes
        // both fit, which label wins is not fixed. A null taskClass finds no exact entry, and then
        // isAssignableFrom(null) throws NullPointerException once the map has any entries.
        String taskTypeResourceKey = TASK_NAME_MAP.get(taskClass);
        if (taskTypeResourceKey != null) {
            return I18NUtil.getLocalizedMessage(locale, taskTypeResourceKey);
        } else {
            // Try to find assignable task class
            Set<Map.Entry<Class<? extends Task>, String>> entrySet = TASK_NAME_MAP.entrySet();
            Iterator<Map.Entry<Class<? extends Task>, String>> entryIterator = entrySet.iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<Class<? extends Task>, String> entry = entryIterator.next();
                Class<?> mappedClass = entry.getKey();
                if (mappedClass.isAssignableFrom(taskClass)) {
                    return I18NUtil.getLocalizedMessage(locale, entry.getValue());
                }
            }
        }
        // This is reached when neither an exact nor an assignable mapping exists, including when
        // the map is empty.
        return I18NUtil.getLocalizedMessage(locale, "Labels.UI.unknown");
    }

    /**
     * This matches by entity equality on the execution context's taskInstance field.
     */
    protected List<UUID> getTaskExecutionContextIDsByTaskInstance(TaskInstance taskInstance) {
        QueryParameter<TaskInstance> param1 = new QueryParameter<TaskInstance>("taskInstance", "taskInstance", taskInstance, QueryComparisonOperator.EQUAL);

        List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
        queryParameters.add(param1);

        return getTaskExecutionContextIds(queryParameters);
    }

    /**
     * This matches by entity equality on the execution context's taskSchedule field.
     */
    protected List<UUID> getTaskExecutionContextIDsByTaskSchedule(TaskSchedule taskSchedule) {
        QueryParameter<TaskSchedule> param1 = new QueryParameter<TaskSchedule>("taskSchedule", "taskSchedule", taskSchedule, QueryComparisonOperator.EQUAL);

        List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
        queryParameters.add(param1);

        return getTaskExecutionContextIds(queryParameters);
    }

    /**
     * Runs only when more than one instance exists; zero or one is left untouched. All instances
     * are then removed, not all but one, so the caller sees an empty list and creates a single
     * fresh instance. Each execution context first has its schedule or instance reference set to
     * null and merged. This keeps the history rows while the schedule or instance they point to is
     * removed.
     */
    protected void validateCleanTaskHistoryCleanUpInstances(List<TaskInstance> instanceList) {
        if (instanceList.size() <= 1) {
            return;
        }
        logger.info("Messages.Main.multiple-task-history-clean-up-instances-found");
        try {
            for (TaskInstance instance : instanceList) {
                List<TaskSchedule> scheduleList = getAllTaskSchedules(instance);
                for (TaskSchedule schedule : scheduleList) {
                    logger.info("Messages.UI.removing", schedule);
                    List<UUID> taskExecutionContextIDs = getTaskExecutionContextIDsByTaskSchedule(schedule);
                    for (UUID taskExecutionContextID : taskExecutionContextIDs) {
                        TaskExecutionContext taskExecutionContext = TaskExecutionContextFacade.getInstance().findPOJO(taskExecutionContextID);
                        taskExecutionContext.setTaskSchedule(null);
                        TaskExecutionContextFacade.getInstance().mergePOJO(taskExecutionContext);
                    }
                    TaskScheduleFacade.getInstance().removePOJO(schedule);
                }
                logger.info("Messages.UI.removing", instance);
                List<UUID> taskExecutionContextIDs = getTaskExecutionContextIDsByTaskInstance(instance);
                for (UUID taskExecutionContextID : taskExecutionContextIDs) {
                    TaskExecutionContext taskExecutionContext = TaskExecutionContextFacade.getInstance().findPOJO(taskExecutionContextID);
                    taskExecutionContext.setTaskInstance(null);
                    TaskExecutionContextFacade.getInstance().mergePOJO(taskExecutionContext);
                }
                TaskInstanceFacade.getInstance().removePOJO(instance);
            }
            // Clearing tells getTaskHistoryCleanUpInstance that nothing remains. If a
            // PersistenceException interrupts the loop, the error is only logged and the list is
            // not cleared, so the caller takes element 0 even if some entries were already
            // removed.
            instanceList.clear();
        } catch (PersistenceException e) {
            logger.error(e.getMsgKey(), e.getVarArgs());
        }
    }

    /**
     * This mirrors the instance cleanup: with more than one schedule, all are removed after their
     * execution contexts are detached. The caller then creates one new daily schedule.
     */
    protected void validateCleanTaskHistoryCleanUpSchedules(List<TaskSchedule> scheduleList) {
        if (scheduleList.size() <= 1) {
            return;
        }
        logger.info("Messages.Main.multiple-task-history-clean-up-schedules-found");
        try {
            for (TaskSchedule schedule : scheduleList) {
                logger.info("Messages.UI.removing", schedule);
                List<UUID> taskExecutionContextIDs = getTaskExecutionContextIDsByTaskSchedule(schedule);
                for (UUID taskExecutionContextID : taskExecutionContextIDs) {
                    TaskExecutionContext taskExecutionContext = TaskExecutionContextFacade.getInstance().findPOJO(taskExecutionContextID);
                    taskExecutionContext.setTaskSchedule(null);
                    TaskExecutionContextFacade.getInstance().mergePOJO(taskExecutionContext);
                }
                TaskScheduleFacade.getInstance().removePOJO(schedule);
            }
            scheduleList.clear();
        } catch (PersistenceException e) {
            logger.error(e.getMsgKey(), e.getVarArgs());
        }
    }

    /**
     * Keeps exactly one cleanup instance. With none stored, one is created. With one, it is
     * reused. With several, all are removed and a new one is created.
     */
    public TaskInstance getTaskHistoryCleanUpInstance() throws TaskException {
        List<TaskInstance> tasks = getAllTaskInstances(NativeTaskHistoryCleanUpTask.class);
        validateCleanTaskHistoryCleanUpInstances(tasks);
        TaskInstance task = null;
        if (tasks.isEmpty()) {
            task = new TaskInstance();
            task.setName(I18NUtil.getLocalizedMessage("Labels.UI.task-history-cleanup"));
            task.setTaskClass(NativeTaskHistoryCleanUpTask.class);
            task.setEnabled(true);
            try {
                task = EntityManagerFacade.mergePOJO(task);
                logger.info("Messages.Main.created-default-task-history-clean-up-instance", task.getId());
            } catch (PersistenceException e) {
                throw new TaskException(e, "Errors.Main.could-not-create-task-history-cleanup-instance");
            }
        } else {
            task = tasks.get(0);
        }
        return task;
    }

    public TaskSchedule getTaskHistoryCleanUpSchedule() throws TaskException {
        TaskInstance task = getTaskHistoryCleanUpInstance();
        return getTaskHistoryCleanUpSchedule(task);
    }

    /**
     * A null instance is rejected here, before any lookup or creation.
     */
    public TaskSchedule getTaskHistoryCleanUpSchedule(TaskInstance instance) throws TaskException {
        if (instance == null) {
            throw new IllegalArgumentException("Task Instance is null");
        }

        // A ParseException from this expression is wrapped in a TaskException with the same key as
        // a failed save.
        String crontabExpression = "0 0 0 ? * ? *";// Midnight @ 12:00am every
                                                   // day
        FrequencyType frequencyType = FrequencyType.DAILY;

        List<TaskSchedule> schedules = getAllTaskSchedules(instance);
        validateCleanTaskHistoryCleanUpSchedules(schedules);

        TaskSchedule schedule = null;
        if (schedules.isEmpty()) {
            schedule = new TaskSchedule();
            try {
                schedule.setCrontabEntry(new CrontabEntry(crontabExpression));
            } catch (ParseException e) {
                throw new TaskException(e, "Errors.Main.could-not-create-task-history-cleanup-schedule");
            }
            schedule.setName(instance.getName());
            schedule.setTaskInstance(instance);
            schedule.setFrequencyType(frequencyType);
            schedule.setEnabled(true);
            // The next run time must be computed after the crontab entry is set and before the
            // merge, so the stored schedule has a run time that matches its expression.
            schedule.updateNextExecutionTime();
            try {
                schedule = EntityManagerFacade.mergePOJO(schedule);
                logger.info("Messages.Main.created-default-task-history-clean-up-schedule", schedule.getId());
            } catch (PersistenceException e) {
                throw new TaskException(e, "Errors.Main.could-not-create-task-history-cleanup-schedule");
            }
        } else {
            schedule = schedules.get(0);
        }

        return schedule;
    }

    /**
     * Only the crontab entry, frequency and enabled flag are copied. The stored schedule keeps its
     * own name and task instance, and the passed object itself is never persisted. Calling this
     * may first create the cleanup instance and schedule if they do not exist.
     */
    public void setTaskHistoryCleanUpSchedule(TaskSchedule schedule) throws TaskException {
        if (schedule == null) {
            throw new IllegalArgumentException("Task Schedule is null");
        }
        TaskSchedule taskSchedule = getTaskHistoryCleanUpSchedule();

        taskSchedule.setCrontabEntry(schedule.getCrontabEntry());
        taskSchedule.setFrequencyType(schedule.getFrequencyType());
        taskSchedule.setEnabled(schedule.getEnabled());
        // This is recomputed because the crontab entry may have changed above.
        taskSchedule.updateNextExecutionTime();
        try {
            EntityManagerFacade.mergePOJO(taskSchedule);
        } catch (PersistenceException e) {
            throw new TaskException(e, "Errors.Main.could-not-merge-task-history-cleanup-schedule");
        }
    }

    /**
     * A null taskInstance throws NullPointerException here.
     */
    public List<ControlPanelInstance> getControlPanelInstances(TaskInstance taskInstance) {
        return getControlPanelInstances(taskInstance.getId());
    }

    public List<ControlPanelInstance> getControlPanelInstances(UUID taskInstanceID) {
        Map<String, UUID> arguments = new HashMap<String, UUID>();
        arguments.put("taskInstance", taskInstanceID);
        return (List<ControlPanelInstance>) EntityManagerFacade.findByNamedQuery("findControlPanelInstancesByTaskInstance", arguments);
    }

    /**
     * The snapshot is keyed by the execution context plus the control panel instance's ID, and
     * fields are copied one by one. The object built here is returned; the value mergePOJO returns
     * is not used.
     */
    public ProtectedControlPanelInstance createProtectedControlPanelInstance(TaskExecutionContext taskExecutionContext, ControlPanelInstance controlPanelInstance) throws PersistenceException {
        ProtectedControlPanelInstance instance = new ProtectedControlPanelInstance(taskExecutionContext, controlPanelInstance.getId());
        instance.setName(controlPanelInstance.getName());
        instance.setDescription(controlPanelInstance.getDescription());
        instance.setType(controlPanelInstance.getType());
        instance.setVirtuozzoContainerID(controlPanelInstance.getVirtuozzoContainerID());
        instance.getAdvancedOptions().putAll(controlPanelInstance.getAdvancedOptions());
        EntityManagerFacade.mergePOJO(instance);
        return instance;
    }
    
    /**
     * This builds a ControlPanelInstance from the instance ID held in the protected copy's key.
     * Nothing is persisted here.
     */
    public ControlPanelInstance translateProtectedControlPanelInstance(ProtectedControlPanelInstance controlPanelInstance){
    	ControlPanelInstance newInstance = new ControlPanelInstance(controlPanelInstance.getId().getInstanceID());
    	newInstance.setName(controlPanelInstance.getName());
    	newInstance.setDescription(controlPanelInstance.getDescription());
    	newInstance.setType(controlPanelInstance.getType());
    	newInstance.setVirtuozzoContainerID(controlPanelInstance.getVirtuozzoContainerID());
    	newInstance.getAdvancedOptions().putAll(controlPanelInstance.getAdvancedOptions());
    	return newInstance;
    }

    public List<ProtectedControlPanelInstance> getProtectedControlPanelInstances(TaskExecutionContext taskExecutionContext) {
        Map<String, UUID> arguments = new HashMap<String, UUID>();
        arguments.put("taskExecutionContext", taskExecutionContext.getId());
        return (List<ProtectedControlPanelInstance>) EntityManagerFacade.findByNamedQuery("findProtectedCPInstancesByContext", arguments);
    }

    public TaskSchedule getTaskScheduleById(UUID taskScheduleID) {
        return EntityManagerFacade.findPOJO(TaskSchedule.class, taskScheduleID);
    }

    public TaskInstance getTaskInstanceById(UUID taskInstanceID) {
        return EntityManagerFacade.findPOJO(TaskInstance.class, taskInstanceID);
    }

    public List<TaskInstance> getTaskInstancesByParentID(UUID parentID) {
        QueryParameter<UUID> param1 = new QueryParameter<UUID>("parentId", "parentId", parentID, QueryComparisonOperator.EQUAL);
        return EntityManagerFacade.findPOJOByQueryParameter(TaskInstance.class, param1);
    }

    public List<TaskInstance> getTaskInstancesByClass(Class<? extends Task> taskClass) {
        QueryParameter<Class<? extends Task>> param1 = new QueryParameter<Class<? extends Task>>("taskClass", "taskClass", taskClass, QueryComparisonOperator.EQUAL);
        return EntityManagerFacade.findPOJOByQueryParameter(TaskInstance.class, param1);
    }

    public TaskInstance getTaskInstanceByParentIDAndTaskClass(UUID parentID, Class<? extends Task> taskClass) {
        List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
        queryParameters.add(new QueryParameter<UUID>("parentId", "parentId", parentID, QueryComparisonOperator.EQUAL));
        queryParameters.add(new QueryParameter<Class<? extends Task>>("taskClass", "taskClass", taskClass, QueryComparisonOperator.EQUAL));
        return EntityManagerFacade.getSinglePOJOResultForQueryParameters(TaskInstance.class, QueryLogicalOperator.AND, queryParameters);
    }

    /**
     * This never returns null. When no AgentUpdateTask instance exists for the agent, a new,
     * unsaved AgentTaskInstance is returned, and the caller must set it up and persist it.
     */
    public TaskInstance getAgentUpdateTaskInstanceByAgent(Agent agent) {
        List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
        queryParameters.add(new QueryParameter<Agent>("agent", "agent", agent, QueryComparisonOperator.EQUAL));
        queryParameters.add(new QueryParameter<Class<? extends Task>>("taskClass", "taskClass", AgentUpdateTask.class, QueryComparisonOperator.EQUAL));
        TaskInstance taskInstance = EntityManagerFacade.getSinglePOJOResultForQueryParameters(AgentTaskInstance.class, QueryLogicalOperator.AND, queryParameters);
        if (taskInstance == null) {
            taskInstance = new AgentTaskInstance();
        }
        return taskInstance;
    }
}
