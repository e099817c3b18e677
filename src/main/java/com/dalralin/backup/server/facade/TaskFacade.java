/*
 * Registers the task classes the server knows, maps each to a label resource key, and turns
 * requests for one-off jobs into a persisted TaskInstance plus a run-now TaskSchedule that is
 * handed to the scheduler held by TaskSchedulerWrapper. The schedule methods share one order:
 * build the instance, build a schedule pointing at it, merge the instance, merge the schedule,
 * write the job's parameters as TaskInstanceData rows keyed by strings, and only then queue.
 * Queuing is either direct or through launchTask, which adds duplicate-run and concurrent-restore
 * checks. Per-run state lives in TaskExecutionContextData and is read from the live task while the
 * scheduler holds it, otherwise from the database. The rest answers queries about restores,
 * alerts, log messages, archive children and rerun rules, filters task classes by license and
 * role, and keeps the single history-cleanup instance and schedule, all through the one shared
 * instance returned by make().
 */
package com.dalralin.backup.server.facade;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint.ArchiveType;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPoint;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.AgentLogsTransferTask;
import com.dalralin.backup.server.task.AgentUpdateTask;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.BareMetalRestoreTask;
import com.dalralin.backup.server.task.BlankDiskSafeTask;
import com.dalralin.backup.server.task.BulkMergeRecoveryPointStats;
import com.dalralin.backup.server.task.CopyDiskSafeTask;
import com.dalralin.backup.server.task.CreateRecoveryPointImageTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DatabaseRestoreTask;
import com.dalralin.backup.server.task.DeleteArchivePointsTask;
import com.dalralin.backup.server.task.DiskSafeCompactionTask;
import com.dalralin.backup.server.task.DiskSafeExportTask;
import com.dalralin.backup.server.task.DiskSafeReplicationTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.EmailReportingTask;
import com.dalralin.backup.server.task.ExchangeRestoreTask;
import com.dalralin.backup.server.task.ExportRecoveryPointToImageTask;
import com.dalralin.backup.server.task.ExportToImageTask;
import com.dalralin.backup.server.task.ExportToOVATask;
import com.dalralin.backup.server.task.FileExportTask;
import com.dalralin.backup.server.task.FileRestoreTask;
import com.dalralin.backup.server.task.LongTermArchivingDownloadTask;
import com.dalralin.backup.server.task.LongTermArchivingMergeTask;
import com.dalralin.backup.server.task.LongTermArchivingSyncTask;
import com.dalralin.backup.server.task.LongTermArchivingUploadTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.NativeTaskHistoryCleanUpTask;
import com.dalralin.backup.server.task.RecoveryDriveImportTask;
import com.dalralin.backup.server.task.RecoveryDriveWipeTask;
import com.dalralin.backup.server.task.RemoteAgentDeploymentTask;
import com.dalralin.backup.server.task.RemoteReplicationReceiveTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;
import com.dalralin.backup.server.task.RemoveDiskSafeDeviceTask;
import com.dalralin.backup.server.task.ScheduleVMVerificationTask;
import com.dalralin.backup.server.task.SeedDriveExportTask;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveTask;
import com.dalralin.backup.server.task.SystemBackupTask;
import com.dalralin.backup.server.task.SystemTask;
import com.dalralin.backup.server.task.TaskHistoryCleanUpTask;
import com.dalralin.backup.server.task.ThrottleDataTransferTask;
import com.dalralin.backup.server.task.VacuumTask;
import com.dalralin.backup.server.task.VmMigrationTask;
import com.dalralin.backup.server.task.VmVerificationTask;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import mazz.i18n.LoggerFactory;
import mazz.i18n.Logger;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.ArchivePointActionState;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.AgentTaskInstance;
import com.dalralin.backup.server.om.pojo.ArchivePointAction;
import com.dalralin.backup.server.om.pojo.ArchivePointActionID;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.RestoredFile;
import com.dalralin.backup.server.om.pojo.RestoredFilePK;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.task.MergeRecoveryPointStats;
import java.io.IOException;
import java.text.ParseException;
import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.task.BareMetalRestoreSpec;
import com.dalralin.backup.server.task.DatabaseRestoreSpec;
import com.dalralin.backup.server.task.VSSComponentRestoreSpec;
import com.dalralin.backup.server.util.RecoveryDriveUtil;
import com.dalralin.rest.ctl.DRClient;
import com.dalralin.rest.ctl.Volume;
import com.dalralin.rest.models.CreateFileExport;
import com.dalralin.rest.models.ListFileExport;
import com.dalralin.rest.system.RecoveryReadyDrive;
import com.dalralin.rest.system.SeedReadyDrive;
import java.util.Date;
import java.util.LinkedList;
import org.apache.commons.lang.StringUtils;
import com.dalralin.backup.server.om.entity.Volume.ReplicationAction;
import com.dalralin.backup.server.task.CustomTaskData;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveSpec;
import com.dalralin.rest.RestException;
import com.dalralin.rest.ctl.RecoveryPointToImageRequest;
import com.dalralin.rest.ctl.VmMigrationRequest;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.lta.LongTermArchivingContainer;
import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.task.TaskSignal;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.TaskExecutionContextData;
import com.dalralin.backup.server.om.entity.TaskInstanceData;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.facade.TaskAlertFacade;
import com.dalralin.backup.server.om.facade.TaskExecutionContextFacade;
import com.dalralin.backup.server.om.facade.TaskLogMessageFacade;
import com.dalralin.backup.server.om.pojo.RestoredDatabase;
import com.dalralin.backup.server.om.pojo.RestoredDatabasePK;
import com.dalralin.backup.server.om.pojo.RestoredTable;
import com.dalralin.backup.server.om.pojo.RestoredTablePK;
import com.dalralin.backup.server.om.pojo.RestoredVSSComponent;
import com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import java.util.logging.Level;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.Tuple;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;
import com.dalralin.backup.server.om.facade.TaskInstanceFacade;
import com.dalralin.backup.server.om.facade.TaskScheduleFacade;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstance;
import com.dalralin.backup.server.om.pojo.RestoredStoredProcedure;
import com.dalralin.backup.server.om.pojo.RestoredStoredProcedurePK;
import com.dalralin.backup.server.om.pojo.RestoredView;
import com.dalralin.backup.server.om.pojo.RestoredViewPK;
import java.util.Iterator;
import java.util.Locale;
import com.dalralin.DerbyToH2Util;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.task.ArchiveTask.ComplexArchivingSpec;
import com.dalralin.backup.server.task.BaseTask;
import com.dalralin.backup.server.task.DerbyToH2MigrationTask;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;
import com.dalralin.backup.server.worker.db.mysql.MySQLInstanceBackupStats;
import com.dalralin.backup.server.worker.db.sqlserver.SQLServerInstanceBackupStats;
import java.util.Collection;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.worker.exchange.ExchangeInstanceBackupStats;
import com.dalralin.util.NativeUtil;
import java.util.Calendar;
import java.util.HashSet;

/**
 * Builds and queues one-shot tasks. Each call creates a TaskInstance and its TaskSchedule,
 * persists both, attaches the task's parameters as instance data, then hands the schedule to the
 * shared scheduler. Scheduler failures arrive as com.dalralin.backup.server.task.TaskException and
 * are rewrapped in this package's TaskException of the same simple name.
 *
 * Builds run-now task instances and schedules, stores their per-instance data, and queues or
 * launches them. Each flow merges the instance and schedule before attaching data and queuing.
 *
 * Creates task instances and run-now schedules, persists both, attaches task data and launches
 * them. Also answers queued or running questions through the task scheduler.
 *
 * <p>
 * This class provides access to common backup functionality, such as scheduling
 * snapshots, setting/reading task information and alerts.
 * </p>
 *
 * This groups task lookups, the license- and role-based filtering of task types, and the upkeep of
 * the single task-history cleanup instance and its schedule.
 *
 * This facade provides functionality relating to the various types of tasks
 * within the managed system.  Most methods of note within this facade allow
 * the user to perform CRUD operations on tasks stored locally in the system.
 * Methods also exist to query information related to tasks stored locally.
 * It uses various utilities to interact with the task scheduling features of
 * the system (located within {@link TaskSchedulerWrapper}).
 */
public class TaskFacade {

	/**
	 * Messages given to this logger are resource keys followed by arguments, as in
	 * logger.info("Messages.UI.removing", schedule), not literal text, so a new message needs a
	 * matching key in the resource bundles.
	 */
	protected static final Logger logger = LoggerFactory.getLogger(TaskFacade.class);
	/**
	 * Plain log4j logger for literal strings; the concurrent-restore trace in
	 * checkForConcurrentRestores and the running-task count in isUserRunningTasks are written here
	 * at debug level.
	 */
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(TaskFacade.class);
	/**
	 * HQL fragment that counts the alert rows of the context aliased x. The same text is written
	 * out inline in getTaskExecutionContextIds for the hasAlerts parameter, so a change to one
	 * copy has to be made to the other as well.
	 */
	protected static final String TASK_ALERT_SUBQUERY = "(SELECT COUNT(y.id.index) FROM TaskAlert AS y WHERE y.id.taskExecutionContext = x)";
	/**
	 * Needs the outer alias x and a bound :messageLevel collection. The messageLevel branch of
	 * getTaskExecutionContextIds inlines identical text and binds that parameter, so both copies
	 * must keep the same parameter name.
	 */
	protected static final String  LOG_LEVELS_SUBQUERY = "(SELECT COUNT(z.id.index) FROM TaskLogMessage AS z WHERE z.id.taskExecutionContext = x AND z.messageLevel IN ( :messageLevel )) > 0";
		
	/**
	 * Newest first. getTaskExecutionContextIds without an explicit direction and
	 * getLastXCompletedTaskExecutionContext both sort this way.
	 */
	protected static final QueryOrderByType DEFAULT_SORT_DIRECTION = QueryOrderByType.DESCENDING;
	/**
	 * Name of the TaskExecutionContext property used for ordering; the ID query overloads pass the
	 * same name as a literal string rather than reading this field.
	 */
	protected static final String DEFAULT_SORT_PROPERTY = "executionTime";
	
	/**
	 * Contains the task classes supported in the Control Panel.
	 */
	public static final List<Class<? extends Task>> TASK_CLASSES = new ArrayList<Class<? extends Task>>();
	
	/**
	 * The Frequency types supported in the Control Panel.
	 */
	public static final List<FrequencyType> FREQUENCY_TYPES = new ArrayList<FrequencyType>();
	
	/**
	 * Mapping of main task classes to descriptive names. Used in parent task execution context
	 * descriptions and names. 
	 */
	public static final Map<Class<? extends Task>, String> TASK_NAME_MAP = new HashMap<Class<? extends Task>, String>();
	
	/**
	 * Matches any whole string holding a '<', at least one character other than '>', then '>':
	 * "a<b>c" matches, "a<>b" does not. Without DOTALL the outer dots do not cross line breaks, so
	 * "x" + newline + "<b>" fails to match, while a line break inside the brackets is allowed by
	 * the character class.
	 */
	public static final String BLACKLISTED_HTML_REFERENCES = ".*\\<[^>]+>.*";
	
	/**
	 * Statistic update counter. The number of updates before updating the task execution context.
	 */
	public static final int EXCHANGE_BACKUP_STAT_COUNTER = 30000;
	
	/**
	 * Minimum allowed task frequency for the MINUTELY frequency type.
	 */
	public static final int MINIMUM_MINUTELY_FREQUENCY = 4;
	
	/**
	 * Provides a default for the business hours start time.
	 */
	public static final int DEFAULT_BUSINESS_HOUR_START = 7;
	
	/**
	 * Provides a default for the business hours end time.
	 */
	public static final int DEFAULT_BUSINESS_HOUR_END = 19;
	
	/**
	 * Classes whose past runs canReRunTask refuses to rerun. Membership is tested with
	 * List.contains, which compares Class objects by equality, so a subclass of a listed class is
	 * not covered.
	 */
	protected static final List<Class<? extends Task>> NO_RERUN_TASK_CLASSES = new ArrayList<Class<? extends Task>>();

	/**
	 * Stores the classes of system tasks which are specifically for restores
	 * so that we can easily determine when a restore task is being scheduled.
	 */
	protected final static List<Class<? extends Task>> RESTORE_TASK_CLASSES = new ArrayList<Class<? extends Task>>();
	
	/**
	 * Filtered list of task classes that will only return task instances that the
	 * user has permission to use.
	 */
	protected List<Class<? extends Task>> filteredTaskClassList;
	
	/**
	 * Default business days, Monday through Friday.
	 */
	public static final Set<Integer> DEFAULT_BUSINESS_DAYS = new TreeSet<Integer>(Arrays.asList(new Integer[]{Integer.valueOf(2),
			Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6)}));
	
	/* Statically register the supported task classes for the Control Panel and its desired
	 * descriptive names when used in parent task execution context descriptions and names.
	 */
	static {
		// The trailing numbers record list positions. getTaskClasses returns this list in this
		// order and the filtered lists keep it, so inserting a class in the middle shifts every
		// later position.
		TASK_CLASSES.add(DataProtectionPolicyTask.class); // 0 
		TASK_CLASSES.add(RemoteReplicationSendTask.class); // 1
		TASK_CLASSES.add(FileRestoreTask.class); // 2
		TASK_CLASSES.add(MergeRecoveryPointsTask.class); // 3
		TASK_CLASSES.add(DatabaseRestoreTask.class); // 4
		TASK_CLASSES.add(ExchangeRestoreTask.class); // 5
		TASK_CLASSES.add(BareMetalRestoreTask.class); // 6
		TASK_CLASSES.add(VmMigrationTask.class); // 7
		TASK_CLASSES.add(AgentLogsTransferTask.class); // 8
		TASK_CLASSES.add(ExportRecoveryPointToImageTask.class); // 9
		TASK_CLASSES.add(CreateRecoveryPointImageTask.class); // 10
		TASK_CLASSES.add(ExportToOVATask.class); // 11
		TASK_CLASSES.add(ExportToImageTask.class); // 12
		TASK_CLASSES.add(ArchiveTask.class); // 13
		TASK_CLASSES.add(StreamControlPanelUsersArchiveTask.class); // 14
		TASK_CLASSES.add(NativeTaskHistoryCleanUpTask.class); // 15
		TASK_CLASSES.add(DiskSafeVerificationTask.class); // 16
		TASK_CLASSES.add(RemoteAgentDeploymentTask.class); // 17
		TASK_CLASSES.add(DiskSafeReplicationTask.class); // 18
		TASK_CLASSES.add(FileExportTask.class); // 19
		TASK_CLASSES.add(ThrottleDataTransferTask.class);
		TASK_CLASSES.add(EmailReportingTask.class);
		TASK_CLASSES.add(SystemTask.class); 
		TASK_CLASSES.add(DeleteArchivePointsTask.class);
		TASK_CLASSES.add(SeedDriveExportTask.class);
		TASK_CLASSES.add(RecoveryDriveImportTask.class);
		TASK_CLASSES.add(DiskSafeExportTask.class);
		TASK_CLASSES.add(CopyDiskSafeTask.class);
		TASK_CLASSES.add(DiskSafeCompactionTask.class);
		TASK_CLASSES.add(VacuumTask.class);
		TASK_CLASSES.add(RemoteReplicationReceiveTask.class);
		TASK_CLASSES.add(BlankDiskSafeTask.class);
		TASK_CLASSES.add(VmVerificationTask.class);
		TASK_CLASSES.add(AgentUpdateTask.class);
		TASK_CLASSES.add(RemoveDiskSafeDeviceTask.class);
		TASK_CLASSES.add(LongTermArchivingDownloadTask.class);
		TASK_CLASSES.add(LongTermArchivingUploadTask.class);
		TASK_CLASSES.add(LongTermArchivingMergeTask.class);
		TASK_CLASSES.add(LongTermArchivingSyncTask.class);
		
		// Copies every FrequencyType constant in declaration order, including NOW, so the list
		// offered through getFrequencyTypes also holds the run-now type.
		for(FrequencyType type : FrequencyType.values()){
			FREQUENCY_TYPES.add(type);
		}
		
		// Values are resource keys, resolved per locale in getTaskTypeString. A class absent here
		// is labelled by the first mapped supertype found while iterating the map, or as unknown
		// when there is none.
		TASK_NAME_MAP.put(DataProtectionPolicyTask.class, "Labels.UI.data-protection-policy");
		TASK_NAME_MAP.put(FileRestoreTask.class, "Labels.Main.file-restore");
		TASK_NAME_MAP.put(MergeRecoveryPointsTask.class, "Labels.UI.merge-recovery-points");
		TASK_NAME_MAP.put(VacuumTask.class, "Labels.UI.vacuum");
		TASK_NAME_MAP.put(DatabaseRestoreTask.class, "Labels.UI.database-restore");
		TASK_NAME_MAP.put(ExchangeRestoreTask.class, "Labels.UI.exchange-restore");
		TASK_NAME_MAP.put(FileExportTask.class, "Labels.UI.file-export");
		TASK_NAME_MAP.put(BareMetalRestoreTask.class, "Labels.UI.bare-metal-restore");
		TASK_NAME_MAP.put(VmMigrationTask.class, "Labels.UI.vm-migration");
		TASK_NAME_MAP.put(EmailReportingTask.class, "Labels.UI.reporting");
		TASK_NAME_MAP.put(ArchiveTask.class, "Labels.Main.archive");
		TASK_NAME_MAP.put(DeleteArchivePointsTask.class, "Labels.UI.delete-archive-points");
		TASK_NAME_MAP.put(StreamControlPanelUsersArchiveTask.class, "Labels.Main.restore-control-panel-user-data");
		// TaskHistoryCleanUpTask and NativeTaskHistoryCleanUpTask share one key, so both kinds of
		// cleanup show the same label in listings.
		TASK_NAME_MAP.put(TaskHistoryCleanUpTask.class, "Labels.Main.task-history-clean-up");
		TASK_NAME_MAP.put(NativeTaskHistoryCleanUpTask.class, "Labels.Main.task-history-clean-up");
		TASK_NAME_MAP.put(DiskSafeVerificationTask.class, "Labels.UI.disk-safe-verification");
		TASK_NAME_MAP.put(RemoteAgentDeploymentTask.class, "Messages.Deployment.remote-agent-deployment");
		TASK_NAME_MAP.put(DiskSafeReplicationTask.class, "Labels.UI.disk-safe-replication");
		TASK_NAME_MAP.put(SystemTask.class, "Labels.UI.system");
		TASK_NAME_MAP.put(SeedDriveExportTask.class, "Labels.UI.seed-drive-export");
		TASK_NAME_MAP.put(RecoveryDriveImportTask.class, "Labels.UI.recovery-drive-import");
		TASK_NAME_MAP.put(DiskSafeExportTask.class, "Labels.UI.disk-safe-export");
		TASK_NAME_MAP.put(CopyDiskSafeTask.class,"Labels.UI.copying-disk-safes");
		
		TASK_NAME_MAP.put(RemoteReplicationReceiveTask.class, "Messages.receive-remote-replication-data");
		// Chosen once, while the class is initialised: the result of
		// LicenseFacade.make().isBigSkyBuild() at that moment fixes this label for the life of the
		// JVM, and loading TaskFacade therefore requires LicenseFacade to be usable already.
		TASK_NAME_MAP.put(RemoteReplicationSendTask.class, LicenseFacade.make().isBigSkyBuild()? "Messages.cloud-backup":"Messages.send-remote-replication-data");
		TASK_NAME_MAP.put(AgentLogsTransferTask.class, "Messages.transfer-protected-server-logs");
		TASK_NAME_MAP.put(ExportRecoveryPointToImageTask.class, "Labels.UI.copy-recovery-point-to-external-drive");
		TASK_NAME_MAP.put(CreateRecoveryPointImageTask.class, "Labels.UI.create-recovery-point-image");
		TASK_NAME_MAP.put(ExportToOVATask.class, "Messages.export-to-ova");	
		TASK_NAME_MAP.put(ExportToImageTask.class, "Messages.export-to-image");
		TASK_NAME_MAP.put(ThrottleDataTransferTask.class, "Labels.UI.throttle-data-transfer-task");
		TASK_NAME_MAP.put(SystemBackupTask.class, "Labels.UI.system-backup");
		// Compaction reuses the vacuum label, so VacuumTask and DiskSafeCompactionTask contexts
		// read the same in listings.
		TASK_NAME_MAP.put(DiskSafeCompactionTask.class, "Labels.UI.vacuum");
		
		TASK_NAME_MAP.put(BlankDiskSafeTask.class, "Labels.UI.disk-safe-task");
		TASK_NAME_MAP.put(VmVerificationTask.class, "Labels.UI.vm-verification");
		
		TASK_NAME_MAP.put(AgentUpdateTask.class, "Messages.update-agent-software");
		
		TASK_NAME_MAP.put(ScheduleVMVerificationTask.class, "Labels.UI.schedule-vm-verification-tasks");
		
		TASK_NAME_MAP.put(RecoveryDriveWipeTask.class, "Labels.UI.recovery-drive-wipe");
		TASK_NAME_MAP.put(RemoveDiskSafeDeviceTask.class, "Labels.UI.remove-devices");
		
		TASK_NAME_MAP.put(LongTermArchivingDownloadTask.class, "Messages.Main.long-term-archiving-receive");
		TASK_NAME_MAP.put(LongTermArchivingUploadTask.class, "Messages.Main.long-term-archiving-send");
		TASK_NAME_MAP.put(LongTermArchivingMergeTask.class, "Messages.Main.long-term-archiving-merge");
		TASK_NAME_MAP.put(LongTermArchivingSyncTask.class, "Messages.Main.long-term-archiving-sync");
		
		/*
		 * List the task classes in which the user can not run this task more than once at the same time.
		 */
		NO_RERUN_TASK_CLASSES.add(RemoteAgentDeploymentTask.class);
		// canReRunTask tests MergeRecoveryPointsTask and DeleteArchivePointsTask in earlier
		// branches of its else-if chain, so this list is consulted only for classes that reach its
		// later branch.
		NO_RERUN_TASK_CLASSES.add(SeedDriveExportTask.class);
		NO_RERUN_TASK_CLASSES.add(RecoveryDriveImportTask.class);
		NO_RERUN_TASK_CLASSES.add(RemoteReplicationReceiveTask.class);
		NO_RERUN_TASK_CLASSES.add(ExportRecoveryPointToImageTask.class);
		NO_RERUN_TASK_CLASSES.add(CreateRecoveryPointImageTask.class);
		NO_RERUN_TASK_CLASSES.add(ExportToOVATask.class);
		NO_RERUN_TASK_CLASSES.add(ExportToImageTask.class);
		NO_RERUN_TASK_CLASSES.add(RecoveryDriveWipeTask.class);
		NO_RERUN_TASK_CLASSES.add(DiskSafeCompactionTask.class);
		NO_RERUN_TASK_CLASSES.add(BlankDiskSafeTask.class);
		NO_RERUN_TASK_CLASSES.add(VmVerificationTask.class);
		NO_RERUN_TASK_CLASSES.add(AgentUpdateTask.class);
		NO_RERUN_TASK_CLASSES.add(RemoveDiskSafeDeviceTask.class);
		NO_RERUN_TASK_CLASSES.add(LongTermArchivingDownloadTask.class);
		NO_RERUN_TASK_CLASSES.add(LongTermArchivingUploadTask.class);
		NO_RERUN_TASK_CLASSES.add(LongTermArchivingMergeTask.class);
		NO_RERUN_TASK_CLASSES.add(LongTermArchivingSyncTask.class);
		NO_RERUN_TASK_CLASSES.add(VmMigrationTask.class);
		NO_RERUN_TASK_CLASSES.add(FileExportTask.class);
		
		/*
		 * List the restore task classes.
		 */
		RESTORE_TASK_CLASSES.add(FileRestoreTask.class);
		// isRestoreTask checks exact class equality, so only these four classes go through the
		// administrator's concurrent-restore policy in checkForConcurrentRestores.
		RESTORE_TASK_CLASSES.add(DatabaseRestoreTask.class);
		RESTORE_TASK_CLASSES.add(ExchangeRestoreTask.class);
		RESTORE_TASK_CLASSES.add(BareMetalRestoreTask.class);
		
	}
	
	/**
	 * Only the five calendar frequencies have an archive type. NOW or any other constant throws
	 * IllegalArgumentException, and a null argument fails with NullPointerException as soon as the
	 * switch reads it.
	 */
	public ArchiveType convertFrequencyTypeToArchiveType(FrequencyType frequencyType){
		switch(frequencyType){
		case HOURLY:return ArchiveType.HOURLY;
		case DAILY:return ArchiveType.DAILY;
		case WEEKLY:return ArchiveType.WEEKLY;
		case MONTHLY:return ArchiveType.MONTHLY;
		case YEARLY:return ArchiveType.YEARLY;
		default: throw new IllegalArgumentException("Unknown FrequencyType: "+frequencyType.toString());
		}
	}
	
	/**
	 * Inverse of convertFrequencyTypeToArchiveType for the five calendar types.
	 * ArchiveType.COMPLEX, which configureComplexArchiving stores, has no frequency and falls to
	 * the default, throwing IllegalArgumentException.
	 */
	public FrequencyType convertArchiveTypeToFrequencyType(ArchiveType archiveType){
		switch(archiveType){
		case HOURLY:return FrequencyType.HOURLY;
		case DAILY:return FrequencyType.DAILY;
		case WEEKLY:return FrequencyType.WEEKLY;
		case MONTHLY:return FrequencyType.MONTHLY;
		case YEARLY:return FrequencyType.YEARLY;
		default: throw new IllegalArgumentException("Unknown ArchiveType: "+archiveType.toString());
		}
	}
	
	
	
	/**
	 * Stays set for the life of the JVM once created; only make() writes it.
	 */
	private static TaskFacade instance = null;

	/**
	 * Synchronized so two threads calling for the first time cannot each build an instance.
	 * Because filteredTaskClassList lives on this object, every caller also shares that cached
	 * list.
	 */
	public static synchronized TaskFacade make() {
		if (instance == null) {
			instance = new TaskFacade();
		}
		return instance;
	}
	
	/**
	 * Reuses the stored instance with this uuid when DiskSafeFacade finds one, otherwise builds a
	 * new one under that id, then overwrites pointer, name, description, class, enabled flag and
	 * parent id from the parent. Nothing is persisted here. For a parent named "Server1" and
	 * archiveType DAILY the name becomes "Server1 (DAILY)"; the description takes the disk safe's
	 * description with the same suffix.
	 */
	public DiskSafeTaskInstance getArchivingTaskInstance(ArchiveType archiveType, DiskSafeTaskInstance parentTaskInstance, UUID uuid){
		DiskSafeTaskInstance ti = DiskSafeFacade.make().getDiskSafeTaskInstance(uuid);
		if(ti == null){
			ti = new DiskSafeTaskInstance(uuid);
		}
		ti.setDiskSafePointer(parentTaskInstance.getDiskSafePointer());
		ti.setName(parentTaskInstance.getName() + " ("+archiveType+")");
		ti.setDescription(parentTaskInstance.getDiskSafePointer().getDescription()+ " ("+archiveType+")");
		ti.setTaskClass(ArchiveTask.class);
		ti.setEnabled(parentTaskInstance.getEnabled());
		ti.setParentId(parentTaskInstance.getId());
		return ti;
	}

	public TaskSchedule getArchivingTaskSchedule(ArchiveType archiveType, DiskSafeTaskInstance parentTaskInstance, CrontabEntry cron){
		// Converts to a FrequencyType first, so ArchiveType.COMPLEX throws before any schedule is
		// looked up or changed.
		FrequencyType ft = convertArchiveTypeToFrequencyType(archiveType);
		return getArchivingTaskSchedule(ft, parentTaskInstance, cron);
	}
	
	public TaskSchedule getArchivingTaskSchedule(FrequencyType frequencyType, DiskSafeTaskInstance parentTaskInstance, CrontabEntry cron){
		// Starting from the instance's primary schedule means a repeat call updates the existing
		// schedule instead of creating a second one; the returned schedule is not persisted here,
		// so callers merge it.
		TaskSchedule ts = getPrimaryTaskSchedule(parentTaskInstance);
		if(ts == null){
			ts = new TaskSchedule();
		}
		// The localized title puts the frequency first and the parent's name second, and is used
		// as both the schedule's name and its description.
		String title = I18NUtil.getLocalizedMessage("Messages.Main.x-schedule-for-y", frequencyType, parentTaskInstance.getName());
		ts.setCrontabEntry(cron);
		ts.setName(title);
		ts.setDescription(title);
		ts.setTaskInstance(parentTaskInstance);
		ts.setFrequencyType(frequencyType);
		ts.setEnabled(parentTaskInstance.getEnabled());
		// Runs last so the next execution time is computed from the crontab and frequency just set
		// rather than from the previous values.
		ts.updateNextExecutionTime();
		return ts;
	}
	
	
	public List<MergedRecoveryPointID> getMergedRecoveryPointsPrimaryKeys(final UUID taskExecutionContextId){
		// A null filter means merged recovery points in every state are returned.
		return getMergedRecoveryPointsPrimaryKeys(taskExecutionContextId, null);
	}
	
	@SuppressWarnings("unchecked")
	public List<MergedRecoveryPointID> getMergedRecoveryPointsPrimaryKeys(final UUID taskExecutionContextId, final List<MergedRecoveryPointState> mrpStatesFilter){
		// The context is loaded first and its id read back from it, so the id passed in must name
		// an existing context.
		TaskExecutionContext tec = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContextId);
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		params.add( new  QueryParameter("id.taskExecutionContext.id", "id", tec.getId(), QueryComparisonOperator.EQUAL) );
		// Only a non-null filter adds the IN clause; an empty list is still handed to the query as
		// an empty IN set rather than being dropped.
		if(mrpStatesFilter != null){
			params.add( new  QueryParameter("state", "state", mrpStatesFilter, QueryComparisonOperator.IN) );
		}
		// Keys come back in ascending createdOnTimestamp order, oldest first.
		return EntityManagerFacade.getPrimaryKeysForPOJO(MergedRecoveryPoint.class, 
														QueryLogicalOperator.AND, 
														params, 
														QueryOrderByType.ASCENDING, 
														"createdOnTimestamp");
	}

	public MergedRecoveryPoint getMergedRecoveryPoint(MergedRecoveryPointID mergedRecoveryPointId){
		
		// A null id returns null without reaching the database.
		if(mergedRecoveryPointId == null){
			return null;
		}
		
		MergedRecoveryPoint mrp = EntityManagerFacade.findPOJO(MergedRecoveryPoint.class,
				mergedRecoveryPointId);
		
		return mrp;
	}
	
	public MergedRecoveryPoint getUpdatedMergedRecoveryPoint(MergedRecoveryPointID mergedRecoveryPointId){
		
		// Returns null for a null id or when no row has that key; otherwise the entity exactly as
		// findPOJO loads it.
		if(mergedRecoveryPointId == null){
			return null;
		}
		
		MergedRecoveryPoint mrp = EntityManagerFacade.findPOJO(MergedRecoveryPoint.class,
				mergedRecoveryPointId);
		
		if(mrp == null){
			return null;
		}
		
		return mrp;
	}

	public BulkMergeRecoveryPointStats getUpdatedBulkMergedRecoveryPointStats(TaskExecutionContext parentTec){
		// A null parent context yields null without any lookup.
		if(parentTec == null){
			return null;
		}
		
		// Goes through getUpdatedTaskExecutionContextData, which reads the in-memory running data
		// of a live task first and the stored row otherwise.
		Serializable obj = getUpdatedTaskExecutionContextData(parentTec, "bulkMergedRecoveryPointStatsInProcess");
		// A stored value of any other type, or no value at all, gives null rather than a
		// ClassCastException.
		if(obj instanceof BulkMergeRecoveryPointStats){
			return (BulkMergeRecoveryPointStats)obj;
		}
		
		return null;
	}
	

	/**
	 * Parts of the per-instance context keys built in getDBIContextData: the type of instance 3 is
	 * stored under "databaseInstance3typeId".
	 */
	public static final String DI_HEADER_KEY = "databaseInstance";
	public static final String DI_TYPE_ID_KEY = "typeId";
	
	public MergeRecoveryPointStats getUpdatedOldMergedRecoveryPointStats(TaskExecutionContext taskExecutionContext){
		// Same live-then-stored lookup as the bulk variant, under the key
		// "mergedRecoveryPointStatsInProcess"; any other value type yields null.
		if(taskExecutionContext == null){
			return null;
		}
		Object obj = getUpdatedTaskExecutionContextData(taskExecutionContext, "mergedRecoveryPointStatsInProcess");
		if(obj instanceof MergeRecoveryPointStats){
			return (MergeRecoveryPointStats)obj;
		}	
		return null;
	}	
	

	public List<ArchivePointActionID> getArchivePointActionPrimaryKeys(UUID taskExecutionContextID){
		// Null states means no state filter.
		return getArchivePointActionPrimaryKeys(taskExecutionContextID, null);
	}
	
	public List<ArchivePointActionID> getArchivePointActionPrimaryKeys(UUID taskExecutionContextID, List<ArchivePointActionState> includeArchivePointActionStates){
		// The context must exist: its id is read from the loaded entity before the query is built.
		TaskExecutionContext taskExecutionContext = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContextID);
		List<QueryParameter<?>> queryParams = new ArrayList<QueryParameter<?>>();
		queryParams.add(new QueryParameter("id.taskExecutionContext.id", "id", taskExecutionContext.getId(), QueryComparisonOperator.EQUAL));		
		// Only a non-null list adds the state filter; an empty list is passed through as an empty
		// IN set, unlike getArchivePointActions, which drops an empty list.
		if(includeArchivePointActionStates != null){
			queryParams.add(new QueryParameter("state", "state", includeArchivePointActionStates, QueryComparisonOperator.IN));
		}
		
		// Keys are ordered by createdOnTimestamp, oldest first.
		return EntityManagerFacade.getPrimaryKeysForPOJO(ArchivePointAction.class, QueryLogicalOperator.AND, queryParams,  QueryOrderByType.ASCENDING, "createdOnTimestamp");
	}
	
	public List<ArchivePointAction> getArchivePointActions(UUID taskExecutionContextID, List<ArchivePointActionState> states){
		TaskExecutionContext taskExecutionContext = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContextID);
		// A context that cannot be found returns an empty list here, whereas
		// getArchivePointActionPrimaryKeys requires the context to exist.
		if(taskExecutionContext == null){
			return new ArrayList<ArchivePointAction>();
		}
		List<QueryParameter<?>> queryParams = new ArrayList<QueryParameter<?>>();
		queryParams.add(new QueryParameter("id.taskExecutionContext.id", "id", taskExecutionContext.getId(), QueryComparisonOperator.EQUAL));
		
		// Null and empty state lists both mean no state filter, so every action of the context is
		// returned.
		if(states != null && !states.isEmpty()){
			queryParams.add(new QueryParameter("state", "state", states, QueryComparisonOperator.IN));
		}
		return EntityManagerFacade.findPOJOByQueryParameters(ArchivePointAction.class, QueryLogicalOperator.AND, queryParams, QueryOrderByType.ASCENDING, "createdOnTimestamp");
	}
	
	
	public ArchivePointAction getArchivePointAction(ArchivePointActionID id){
		// A null id returns null without a lookup.
		if(id == null){
			return null;
		}
		return EntityManagerFacade.findPOJO(ArchivePointAction.class, id);
	}
	
	
	
	public static List<Long> getRestoredFilesPrimaryKeys(TaskExecutionContext _taskExecutionContext, boolean onlySuccessful, boolean onlyErored){
		// Asking for neither successful nor failed files returns an empty list without a query.
		if(onlySuccessful == false && onlyErored == false){
			return new ArrayList<Long>();
		}
		// Reloads the context by the argument's id, so the argument may be a detached copy, but
		// the row itself must exist.
		TaskExecutionContext taskExecutionContext = EntityManagerFacade.findPOJO(TaskExecutionContext.class, _taskExecutionContext.getId());
		List<QueryParameter<?>> queryParams = new ArrayList<QueryParameter<?>>();
		queryParams.add(new QueryParameter("id.taskExecutionContext.id", "taskExecutionContextID", taskExecutionContext.getId(), QueryComparisonOperator.EQUAL));
		// If we are only looking for successful or erroed files, then add the successful index to the query
		if( !( onlySuccessful && onlyErored ) ){
			// With exactly one flag set, the row's successful column must equal onlySuccessful:
			// onlySuccessful alone selects successful = true, onlyErored alone selects successful
			// = false. With both set this clause is skipped and every file of the context is
			// returned.
			queryParams.add(new QueryParameter("successful", "successful", onlySuccessful, QueryComparisonOperator.EQUAL));
		}
		// Only the id.index property is fetched, one Long per matching restored file.
		return (List<Long>) EntityManagerFacade.getPropertyForPOJO(RestoredFile.class, "id.index", QueryLogicalOperator.AND, queryParams);
	}
	
	
	public RestoredFile getRestoredFile(RestoredFilePK pk){
		return EntityManagerFacade.findPOJO(RestoredFile.class, pk);
	}

	/**
	 * Launch the TaskSchedule which has the specified UUID
	 * @param uuid
	 * @throws TaskException
	 */
	public void launchTask(String uuid ) throws TaskException{
		// Parses the text with the project's UUID.fromString and launches through the UUID
		// overload; the returned context is discarded.
		this.launchTask(UUID.fromString(uuid));
	}
	
	/**
	 * Runs a task given the specified TaskScheduleId.
	 * @param taskScheduleId
	 * @throws TaskException 
	 */
	public TaskExecutionContext launchTask( UUID taskScheduleId ) throws TaskException{
		// The schedule must exist: the TaskSchedule overload reads its task instance straight
		// away.
		TaskSchedule taskSchedule = getTaskScheduleById(taskScheduleId);
		return launchTask(taskSchedule);
	}

	/**
	 * Launch a task schedule immediately
	 * @param taskSchedule
	 * @return
	 * @throws TaskException
	 */
	public TaskExecutionContext launchTask( TaskSchedule taskSchedule ) throws TaskException{
		// Attributes the launch to a CDP_USER record built with no further identity.
		return launchTask(taskSchedule, new TaskExecutedByInformation(TaskExecutedByType.CDP_USER));
	}


	/**
	 * If the task is a restore task this will check the current administrator policies regarding
	 * when a concurrent restore should be launched or not.
	 * <ul>
	 * <li>If the administrator does not allow non-super users to concurrently run restores tasks, and 
	 * 		the task is being launched by a non-super user an active restore exists a TaskException
	 * 		will be thrown.</li>
	 * <li>If the administrator does not allow Control Panel users to concurrently run restores tasks, and 
	 * 		the task is being launched by a Control Panel user an active restore exists a TaskException
	 * 		will be thrown.</li>
	 * </ul>
	 * @param taskClass
	 * @param executedBy
	 * @throws TaskException
	 */
	public void checkForConcurrentRestores(Class<? extends Task> taskClass, TaskExecutedByInformation executedBy) throws TaskException{
	    // Exact class match via isRestoreTask; every other class returns at once without reading
	    // the server properties.
	    if (!isRestoreTask(taskClass)) {
			debug.debug("Task Class '" + taskClass.getSimpleName() + "' is not a restore task, skipping concurrent restore permission check");
			return;
	    }
	    // If there is no information about who started this task,
	    // then do not restrict task from launching.
	    if (executedBy == null) {
			debug.debug("Executed By Information specified is NULL, skipping concurrent restore permission check");
			return;
	    }
	    
	    debug.debug("Checking concurrent restore permissions for " + executedBy.getExecutedByUserString());

	    // The defaults stay in force if the properties file cannot be read: the IOException is
	    // logged at debug level and swallowed.
	    Boolean allowNonSuperUserConcurrentRestores = ServerProperties.DEFAULT_ALLOW_NON_SUPER_USER_CONCURRENT_RESTORES;
	    Boolean allowControlPanelUserConcurrentRestores = ServerProperties.DEFAULT_ALLOW_CONTROL_PANEL_USER_CONCURRENT_RESTORES;
	    try {
		ServerProperties serverProperties = CDPServerFacade.make().getServerProperties();
		allowNonSuperUserConcurrentRestores = serverProperties.getAllowNonSuperUserConcurrentRestores();
		allowControlPanelUserConcurrentRestores = serverProperties.getAllowControlPanelUserConcurrentRestores();
		debug.debug("Allow non-Super-User concurrent restores: " + allowNonSuperUserConcurrentRestores.toString());
		debug.debug("Allow Control Panel User concurrent restores: " + allowControlPanelUserConcurrentRestores.toString());
	    } catch (IOException _e){
			debug.debug("Could not load server properties file");
	    }

	    // Starts as allowed. Only the API, CDP_USER and CONTROL_PANEL branches can turn it off, so
	    // executed-by types with no case here, such as CDP_SCHEDULED and DCC, are let through.
	    Boolean allowedConcurrentRestore = true;
	    
	    switch(executedBy.getExecutedByType()){
			case API: 
			case CDP_USER:
			    // if we are executing task from a CDP user who is a non-super user,
			    // or if we are calling from an API call, then apply these rules
			    User executingUser = UserFacade.make().getUserById(executedBy.getExecutedByUserID());
			    // An executed-by user id that matches no user is refused, even when that user has
			    // nothing else running.
			    if (executingUser == null) {
					debug.debug("Cannot find user specified in executed by information: " + executedBy.getExecutedByUserID());
					allowedConcurrentRestore = false;
					break;
			    }

			    // Refusal needs all three: the server forbids concurrent restores for non-super
			    // users, the user is not a super user, and isUserRunningTasks finds any queued or
			    // running context by that user id, of any task class. With the setting off, a
			    // non-super user who has one queued backup is refused a restore.
			    if (!allowNonSuperUserConcurrentRestores && !executingUser.isSuperUser() && isUserRunningTasks(executedBy)) {
					allowedConcurrentRestore = false;
			    }
			    break;
			case CONTROL_PANEL:
			    // if we are executing task from control panel, then ignore the specified user,
			    // and just enforce the control panel user rule.

			    if (!allowControlPanelUserConcurrentRestores && isUserRunningTasks(executedBy)) {
					allowedConcurrentRestore = false;
			    }
			    break;
	    }

	    debug.debug("Concurrent restore permission check returned '" + allowedConcurrentRestore + "' for " + executedBy.getExecutedByUserString());

	    // It is ok to launch the restore task if we are allowed or if there are no running restore task instances
	    if (!allowedConcurrentRestore) throw new TaskException("Errors.Main.you-have-another-restore-task-already-in-progress");

	}


	/**
	 * Queues the specified taskSchedule for immediate execution unless its task is already running.
	 * @param taskSchedule
	 * @return
	 * @throws TaskException
	 */
	public TaskExecutionContext launchTask( TaskSchedule taskSchedule, TaskExecutedByInformation executedBy ) throws TaskException{

		// isTaskRunning asks the scheduler's containsInstance for this instance; a refusal here
		// comes before the restore policy is read.
		if( isTaskRunning(taskSchedule.getTaskInstance()) ){
			throw new TaskException("Labels.UI.duplicate-task-did-not-run");
		}

		// A schedule without an instance skips the restore policy check.
		if (taskSchedule.getTaskInstance() != null) checkForConcurrentRestores(taskSchedule.getTaskInstance().getTaskClass(), executedBy);
		
		TaskExecutionContext taskExecutionContext = null;
		
		try{
			// Queuing creates and returns the execution context that tracks this run.
			taskExecutionContext = TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(taskSchedule, executedBy);

			// Policy schedules also fire a policy-updated event after queuing; the cast assumes a
			// policy task instance is a DiskSafeTaskInstance.
			if( DataProtectionPolicyTask.class.equals(taskSchedule.getTaskInstance().getTaskClass())){
				DiskSafeTaskInstance diskSafeTaskInstance = (DiskSafeTaskInstance)taskSchedule.getTaskInstance();
				// Throw policy updated event to reload our local cache
				EventFacade.make().firePolicyUpdated(diskSafeTaskInstance);
			}
			return taskExecutionContext;
		}catch( com.dalralin.backup.server.task.TaskException e ){
			throw new TaskException( e );
		}
	}
	
	/**
	 * Returns true if the specified <code>taskClass</code> is one of the pre-determined <code>SystemTask</code>
	 * classes which are restore tasks.
	 * @param taskClass
	 * @return
	 */
	public Boolean isRestoreTask(Class<? extends Task> taskClass) {
		// List.contains uses Class.equals, so subclasses of the four restore classes do not count
		// as restore tasks here.
		return RESTORE_TASK_CLASSES.contains(taskClass);
	}
	
	

	/**
	 * Convenience method which will enable or disable the specified taskSchedule.
	 * @param taskSchedule
	 * @return
	 * @throws TaskException
	 */
	public TaskSchedule setTaskEnabledState(TaskSchedule taskSchedule, boolean enabled ) throws TaskException{
		// Routes to enableTask or disableTask, each of which reloads the schedule by id before
		// changing it.
		return enabled ? this.enableTask(taskSchedule) : this.disableTask(taskSchedule);
	}
	
	/**
	 * Disables the specified taskSchedule
	 * @param taskScheduleID
	 * @return
	 * @throws TaskException
	 */
	public TaskSchedule disableTask( UUID taskScheduleID ) throws TaskException{
		TaskSchedule taskSchedule = this.getTaskScheduleById(taskScheduleID);
		return disableTask(taskSchedule);
		
	}
	

	/**
	 * Disables the specified taskSchedule
	 * @param taskSchedule
	 * @return
	 * @throws TaskException
	 */
	public TaskSchedule disableTask( TaskSchedule taskSchedule ) throws TaskException{
		// Reloads by id so the change lands on the stored row; any other unsaved edits on the
		// argument are dropped.
		taskSchedule = getTaskScheduleById(taskSchedule.getId());
		taskSchedule.setEnabled(false);
		// Instance and schedule are both disabled so neither stays enabled on its own.
		taskSchedule.getTaskInstance().setEnabled(false);
		
		try{
			taskSchedule = EntityManagerFacade.mergePOJO(taskSchedule);
			// Runs after the merge; a PolicyException here is reported as a disable failure
			// although the schedule change has already been merged.
			PolicyFacade.getInstance().updateDataProtectionPolicyEnabledStateViaTaskSchedule(taskSchedule);
			return( taskSchedule );
		}catch( PersistenceException | PolicyException e){
			throw (new TaskException(e, "Errors.Main.could-not-disable-task"));
		}	
	}

	/**
	 * Enables the specified taskSchedule
	 * @param taskScheduleID
	 * @return
	 * @throws TaskException
	 */
	public TaskSchedule enableTask( UUID taskScheduleID ) throws TaskException{
		TaskSchedule taskSchedule = getTaskScheduleById(taskScheduleID);
		return enableTask(taskSchedule);
	}
	
	/**
	 * Enables the specified taskSchedule
	 * @param taskSchedule
	 * @return
	 * @throws TaskException
	 */
	public TaskSchedule enableTask( TaskSchedule taskSchedule ) throws TaskException{
		// Reloads by id, so only the enabled flags and next execution time change on the stored
		// row.
		taskSchedule = getTaskScheduleById(taskSchedule.getId());
		taskSchedule.setEnabled(true);
		taskSchedule.getTaskInstance().setEnabled(true);
		// Run-now schedules get no next execution time; recurring ones have it recomputed from
		// their crontab at the moment of enabling.
		if( taskSchedule.getFrequencyType() != FrequencyType.NOW ){
			taskSchedule.updateNextExecutionTime();
		}else{
			taskSchedule.setNextExecutionTime(null);
		}
		
		try{
			taskSchedule = EntityManagerFacade.mergePOJO(taskSchedule);
			PolicyFacade.getInstance().updateDataProtectionPolicyEnabledStateViaTaskSchedule(taskSchedule);
			return( taskSchedule );
		}catch( PersistenceException | PolicyException e){
			throw (new TaskException(e, "Errors.Main.could-not-enable-task"));
		}
	}

	
	
	/**
	 * Schedule's a new single shot restore from a FileRestoreTask
	 * @param agent
	 * @param fileRestoreSpec
	 * @return
	 * @throws TaskException 
	 */
	public TaskExecutionContext scheduleRestore( 	
			Agent agent,
			DiskSafePointer diskSafePointer,
			FileRestoreSpec fileRestoreSpec,
			EncryptionKey encryptionKey,
			TaskExecutedByInformation executedBy ) throws TaskException{	
		// Checked before anything is built or persisted, so a refused restore leaves no rows
		// behind.
		checkForConcurrentRestores(FileRestoreTask.class, executedBy);
		
		// System-file restores keep the pointer as passed; other restores reload it by id so the
		// instance refers to the stored row.
		if( fileRestoreSpec.getRestoreSystemFile() == false ){
			// Reload the disk safe pointer from the database
			diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafePointer.getId());
		}
		
		DiskSafeTaskInstance fileRestoreTaskInstance = new DiskSafeTaskInstance();			
		fileRestoreTaskInstance.setDiskSafePointer(diskSafePointer);
		fileRestoreTaskInstance.setEnabled(true);
		fileRestoreTaskInstance.setTaskClass(FileRestoreTask.class);
		
		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setTaskInstance(fileRestoreTaskInstance);
		
		try {
			// The run-now crontab string is parsed here; a ParseException ends the call before any
			// row is written.
			taskSchedule.setCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
		} catch (ParseException e) {
			throw (new TaskException(e, "Errors.Main.error-setting-crontab-schedule"));
		}
		
		try{
			// The instance is merged before the schedule that refers to it, and both before the
			// data rows that refer to the instance.
			EntityManagerFacade.mergePOJO(fileRestoreTaskInstance);
			EntityManagerFacade.mergePOJO(taskSchedule);
			
			
			// The key string is the only link between this spec and the code that reads it;
			// changing it here alone moves where the spec is stored.
			setTaskInstanceData(fileRestoreTaskInstance, "fileRestoreSpec",fileRestoreSpec);
			// No key row is written when no encryption key is supplied.
			if( encryptionKey != null ){
				setTaskInstanceData(fileRestoreTaskInstance, "encryptionKey",encryptionKey);
			}
	
		}catch(PersistenceException e){
			throw (new TaskException(e, "Errors.Main.could-not-schedule-restore"));
		}
		
		try{
			// Queued only after every data row has been written.
			return(TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(taskSchedule,executedBy));
		}catch( com.dalralin.backup.server.task.TaskException e ){
			throw new TaskException( e );
		}
	}
	
	/**
	 * Schedule's a new single shot disk safe compaction
	 */
	public TaskExecutionContext scheduleCompaction(DiskSafePointer diskSafePointer, TaskExecutedByInformation executedBy) throws TaskException {
		// Passing the super-user message key turns on the super-user check in
		// scheduleOneShotDiskSafeTask; no extra data is stored for compaction.
		return scheduleOneShotDiskSafeTask(
				diskSafePointer, 
				executedBy, 
				DiskSafeCompactionTask.class, 
				"Messages.only-super-users-are-allowed-to-run-disk-safe-compaction", 
				"Messages.UI.could-not-schedule-disk-safe-compaction", 
				null);
	}
	
	/**
	 * Schedule's a new single shot disk safe vacuum
	 */
	public TaskExecutionContext scheduleVacuum(DiskSafePointer diskSafePointer, TaskExecutedByInformation executedBy) throws TaskException {
		// Same path as compaction, with the vacuum class and its own refusal and failure message
		// keys.
		return scheduleOneShotDiskSafeTask(
				diskSafePointer, 
				executedBy, 
				VacuumTask.class, 
				"Messages.API.only-super-users-are-allowed-to-run-disk-safe-vacuums", 
				"Messages.UI.could-not-schedule-vacuum", 
				null);
	}

	/**
	 * Used by methods of this class which schedule a task to operate on a single Disk Safe.  Looks up
	 * the Disk Safe information, creates a disk task instance for it, and associates the data map with
	 * the task instance if one is provided.  Then it launches the task.
	 *
	 * @param diskSafePointer
	 * @param executedBy
	 * @param taskClass
	 * @param conversionUtilTranslationKey
	 * @param failedToScheduleTaskAdditionalTextIfUnknownErrorOccurs
	 * @param dataToAssociateWithTaskInstance
	 * @return
	 * @throws TaskException
	 */
	protected TaskExecutionContext scheduleOneShotDiskSafeTask(
			DiskSafePointer diskSafePointer, 
			TaskExecutedByInformation executedBy, 
			Class<? extends Task> taskClass, 
			String conversionUtilTranslationKey,
			String failedToScheduleTaskAdditionalTextIfUnknownErrorOccurs,
			Map<String, Serializable> dataToAssociateWithTaskInstance
	) throws TaskException {
	    // The super-user rule applies only when executedBy is given, a refusal key is given and
	    // the user id resolves; with executedBy null or an unknown user id the task is scheduled
	    // without that check.
	    if (executedBy != null) {
		User executedByUser = UserFacade.make().getUserById(executedBy.getExecutedByUserID());
		if (conversionUtilTranslationKey != null && executedByUser != null) {
		    if (!executedByUser.isSuperUser()) throw new TaskException(conversionUtilTranslationKey);
		}
	    }

	    DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();

	    // Reloaded by id; a disk safe that no longer exists stops the call before anything is
	    // built.
	    DiskSafePointer dsp = diskSafeFacade.getDiskSafePointerById(diskSafePointer.getId());
	    if (dsp == null) throw new TaskException("Messages.Main.the-specified-disk-safe-no-longer-exists");

	    DiskSafeTaskInstance taskInstance = new DiskSafeTaskInstance();			
	    taskInstance.setDiskSafePointer(dsp);
	    taskInstance.setEnabled(true);
	    taskInstance.setTaskClass(taskClass);

	    TaskSchedule taskSchedule = new TaskSchedule();
	    taskSchedule.setFrequencyType(FrequencyType.NOW);
	    taskSchedule.setTaskInstance(taskInstance);
	    // The shared NOW_CRONTAB_ENTRY needs no parsing, so unlike the string-based methods there
	    // is no ParseException path here.
	    taskSchedule.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);

	    try {
		EntityManagerFacade.mergePOJO(taskInstance);
		EntityManagerFacade.mergePOJO(taskSchedule);

		// A null or empty map writes no data rows.
		if (dataToAssociateWithTaskInstance != null && !dataToAssociateWithTaskInstance.isEmpty()) {
		    setTaskInstanceData(taskInstance, dataToAssociateWithTaskInstance);
		}
	    } catch (PersistenceException e) {
		// Persistence failures carry the caller's own message key, so each task type reports its
		// own failure text.
		throw new TaskException(e, failedToScheduleTaskAdditionalTextIfUnknownErrorOccurs);
	    }

	    try{
		// Queued directly, so launchTask's duplicate-run check is not applied on this path.
		return TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(taskSchedule, executedBy);
	    } catch (com.dalralin.backup.server.task.TaskException e) {
		throw new TaskException(e);
	    }
	}
	
	/**
	 * Schedule's a new single shot disk safe vm verification
	 * @throws PersistenceException 
	 */
	public TaskExecutionContext scheduleVmVerification(DiskSafePointer diskSafePointer, long recoveryPoint, TaskExecutedByInformation executedBy) throws PersistenceException, TaskException{
		// Reloaded so the new instance points at the stored disk safe row.
		diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafePointer.getId());
		DiskSafeTaskInstance taskInstance = new DiskSafeTaskInstance(); 			
		taskInstance.setDiskSafePointer(diskSafePointer);
		taskInstance.setEnabled(true);
		taskInstance.setTaskClass(VmVerificationTask.class);
		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setTaskInstance(taskInstance);
		try {
			taskSchedule.setCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
		} catch (ParseException e) {
			throw (new TaskException(e, "Errors.Main.error-setting-crontab-schedule"));
		}
		// These merges sit outside any try, so a PersistenceException reaches the caller
		// unwrapped, as the signature declares.
		EntityManagerFacade.mergePOJO(taskInstance);
		EntityManagerFacade.mergePOJO(taskSchedule);
		Map<String, Serializable> dataMap = new HashMap<String, Serializable>();
		// The long is boxed to a Long stored under "recoveryPointId".
		dataMap.put("recoveryPointId", recoveryPoint);
		this.setTaskInstanceData(taskInstance, dataMap);
		// Goes through launchTask, so duplicate-run and concurrent-restore checks apply after the
		// rows above are written.
		return( this.launchTask(taskSchedule,executedBy) );
	}
	
	public TaskExecutionContext scheduleAgentUpdate(	
			String agentId,
			boolean reboot,
			TaskExecutedByInformation executedBy ) throws PersistenceException, TaskException{
		// Parsed before the agent lookup; the parsed value is stored later as "agentId".
		UUID agentUUID = UUID.fromString(agentId);
		Agent agent = AgentFacade.make().getAgentById(agentId);
		// An unknown agent id stops the call with an invalid-agent error before any instance is
		// touched.
		if( agent == null ){
			throw (new TaskException("Messages.UI.invalid-agent"));
		}
		// Reuses the agent's stored update instance when there is one, so an agent keeps a single
		// update instance across calls; otherwise a new unsaved one is returned and merged below.
		AgentTaskInstance fileRestoreTaskInstance = (AgentTaskInstance)this.getAgentUpdateTaskInstanceByAgent(agent);		
		// The instance's primary schedule is reused, or a new empty schedule when it has none;
		// either way it is rewritten below as a run-now schedule.
		TaskSchedule taskSchedule = this.getAgentUpdateTaskSchedule(fileRestoreTaskInstance);			
		fileRestoreTaskInstance.setAgent(agent);
		fileRestoreTaskInstance.setEnabled(true);
		fileRestoreTaskInstance.setTaskClass(AgentUpdateTask.class);	
		
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setTaskInstance(fileRestoreTaskInstance);
		taskSchedule.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		
		// The object returned by the merge is kept, and the data rows are attached to it.
		fileRestoreTaskInstance= EntityManagerFacade.mergePOJO(fileRestoreTaskInstance);
		EntityManagerFacade.mergePOJO(taskSchedule);
		HashMap<String, Serializable> dataMap = new HashMap<String, Serializable>();
		// Whether the agent should reboot after the update
		dataMap.put("reboot", Boolean.valueOf(reboot));
		// Besides the reboot flag, the task receives the parsed agent id, the agent's description
		// as serverName, and its OS type.
		dataMap.put("agentId", agentUUID);
		dataMap.put("serverName", agent.getDescription());
		dataMap.put("os", agent.getAgentOSType());
		setTaskInstanceData(fileRestoreTaskInstance, dataMap);
		// Through launchTask: if the scheduler still holds the reused update instance, this throws
		// the duplicate-task error after the data above is stored.
		return( this.launchTask(taskSchedule,executedBy) );
	}
	
	public TaskExecutionContext scheduleDiskSafeCopy(
			DiskSafePointer diskSafePointer,
			String path, 
			TaskExecutedByInformation executedBy) throws TaskException {
			
		// The pointer is used as passed, without reloading it.
		DiskSafeTaskInstance taskInstance = new DiskSafeTaskInstance();			
		taskInstance.setDiskSafePointer(diskSafePointer);
		taskInstance.setEnabled(true);
		taskInstance.setTaskClass(CopyDiskSafeTask.class);
		
		// Create a schedule for the task
		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setTaskInstance(taskInstance);
		
		try {
			taskSchedule.setCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
		} catch (ParseException e) {
			throw (new TaskException(e, "Errors.Main.error-setting-crontab-schedule"));
		}
		
		try{
			EntityManagerFacade.mergePOJO(taskInstance);
			EntityManagerFacade.mergePOJO(taskSchedule);
			
			Map<String, Serializable> dataToStore = new HashMap<String, Serializable>();
			// The destination path is stored exactly as given; nothing in this method checks it.
			dataToStore.put("destinationPath", path);
			// Store the 'copy' destination path as task data
			setTaskInstanceData(taskInstance, dataToStore);
		}catch(PersistenceException e){
			throw (new TaskException(e, "Errors.UI.disk-safe-copy-failure"));
		}
		
		try{
			return TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(taskSchedule,executedBy);
		}catch( com.dalralin.backup.server.task.TaskException e ){
			throw new TaskException( e );
		}
	}
		
	/**
	 * Convenience method to return or create a new SystemTaskInstance
	 * @param taskClass
	 * @return
	 * @throws TaskException 
	 */
	public TaskInstance getSystemTaskInstance( Class<? extends SystemTask> taskClass, String localizedName ) throws TaskException{
		// Finds every instance of the class; when any exist the first returned is used, and no
		// ordering is requested.
		List<TaskInstance> taskInstances = getAllTaskInstances(taskClass);
		TaskInstance taskInstance = null;
		
		if( taskInstances.isEmpty() ){
			// We got no instances
			// Create a new one
			taskInstance = new TaskInstance();
			// The resource key is resolved once, at creation, in the default locale; the stored
			// name does not follow later locale changes.
			taskInstance.setName(I18NUtil.getLocalizedMessage(localizedName));
			taskInstance.setTaskClass(taskClass);
			taskInstance.setEnabled(true);
			try {
				taskInstance = EntityManagerFacade.mergePOJO(taskInstance);
				// The creation is recorded in the activity log with an SBM source before the
				// instance is returned.
				LoggingFacade.getInstance().log(new ActivitySource(ActivitySourceType.SBM), ActivityType.CREATED,  taskInstance);
			} catch (PersistenceException e) {
				throw( new TaskException(e, "Errors.Main.could-not-create-system-task-instance"));
			}
		}else{
			// Return our instance
			taskInstance = taskInstances.get(0);
		}
		
		return(taskInstance);
	}
	
	/**
	 * Grab's the SystemTaskInstance of the specified taskClass and returns it's
	 * TaskSchedule
	 * @param taskClass
	 * @param localizedTaskName 
	 * @param taskScheduleName 
	 * @param frequency 
	 * @return
	 * @throws TaskException 
	 */
	public TaskSchedule getSystemTaskSchedule( 
			Class<? extends SystemTask> taskClass, 
			String localizedTaskName, 
			String taskScheduleName,
			FrequencyType frequency) throws TaskException{
		// Fetches or creates the single instance, then fetches or creates its schedule from the
		// given crontab string and frequency.
		TaskInstance taskInstance = getSystemTaskInstance(taskClass, localizedTaskName);
		TaskSchedule taskSchedule = this.getSystemTaskSchedule(taskInstance, taskScheduleName, frequency);
		return(taskSchedule);
	}


	/**
	 * convenience method for getSystemTaskSchedule( TaskInstance, String, FrequencyType)
	 * 
	 * @param instance
	 * @return TaskSchedule
	 * @throws TaskException
	 */
	public TaskSchedule getSystemTaskSchedule(TaskInstance instance) throws TaskException {
		// Passing no crontab and no frequency means nothing is created; the primary schedule is
		// returned, or null.
		return getSystemTaskSchedule(instance, null, null);
	}

	/**
	 * Convenience method for scheduling an arbitrary system task. There will
	 * only be one backing TaskSchedule for a supplied TaskInstance. If there is
	 * no primary TaskSchedule for the supplied TaskInstance, one is created
	 * using the supplied Crontab String and FrequencyType
	 * 
	 * @param instance
	 * @param crontabString
	 * @param frequencyType
	 * @return TaskSchedule the primary TaskSchedule for the supplied TaskInstance
	 * @throws TaskException
	 */

	public TaskSchedule getSystemTaskSchedule(TaskInstance instance, String crontabString, FrequencyType frequencyType)
	        throws TaskException {
		if (instance == null)
			throw new IllegalArgumentException("Task Instance is null");

		TaskSchedule schedule = getPrimaryTaskSchedule(instance);
		// A schedule is created only when none exists and both the crontab string and frequency
		// are given; otherwise the existing schedule, or null, is returned.
		if (schedule == null && crontabString != null && frequencyType != null) {
			// create one if we can..

			schedule = new TaskSchedule();
			CrontabEntry crontabEntry;

			try {
				crontabEntry = new CrontabEntry(crontabString);
				schedule.setCrontabEntry(crontabEntry);
			} catch (ParseException e) {
				throw new TaskException(e, "Errors.Main.could-not-create-system-task-schedule");
			}

			schedule.setName(instance.getName());
			schedule.setTaskInstance(instance);
			schedule.setFrequencyType(frequencyType);
			schedule.setEnabled(true);
			// Computed after the crontab and frequency are set, so the first run time follows the
			// new crontab.
			schedule.updateNextExecutionTime();

			try {
				schedule = EntityManagerFacade.mergePOJO(schedule);
				// The new schedule is recorded in the activity log with an SBM source.
				LoggingFacade.getInstance().log(new ActivitySource(ActivitySourceType.SBM),
				        ActivityType.CREATED, schedule);
			} catch (PersistenceException e) {
				throw new TaskException(e, "Errors.Main.could-not-create-system-task-schedule");
			}
		}
		return schedule;
	}

	public void setSystemTaskSchedule(TaskSchedule aSchedule) throws TaskException {
		if (aSchedule == null)
			throw new IllegalArgumentException("Task Schedule is null");

		// Uses the no-create overload, so a missing schedule raises an error instead of being made
		// here.
		TaskSchedule schedule = getSystemTaskSchedule(aSchedule.getTaskInstance());

		if (schedule == null) {
			throw new TaskException("Errors.Main.could-not-locate-system-task-schedule");
		}

		// Only crontab, frequency and enabled flag are copied; the stored schedule keeps its name
		// and instance, and the argument itself is not persisted.
		schedule.setCrontabEntry(aSchedule.getCrontabEntry());
		schedule.setFrequencyType(aSchedule.getFrequencyType());
		schedule.setEnabled(aSchedule.getEnabled());
		schedule.updateNextExecutionTime();
		try {
			schedule = EntityManagerFacade.mergePOJO(schedule);
		} catch (PersistenceException e) {
			throw new TaskException(e, "Errors.Main.could-not-merge-system-task-schedule");
		}
	}

	/**
	 * Schedules the supplied TaskInstance for execution as a system task.
	 * 
	 * @param instance
	 * @throws TaskException
	 */
	public TaskExecutionContext scheduleSystemTask(TaskInstance instance,
	        TaskExecutedByInformation executedByInformation) throws TaskException {
		// see if we have a backing TaskSchedule... if not create one
		TaskSchedule schedule = getSystemTaskSchedule(instance, FrequencyType.getNOWCrontabString(), FrequencyType.NOW);

		try {
			return TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, executedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
	}

	public TaskExecutionContext scheduleSeedDriveExportTask(SeedReadyDrive srd, LinkedList<DiskSafePointer> selectedDS,
	        TaskExecutedByInformation executedByInformation) throws TaskException {
		// Neither an enabled flag nor a frequency type is set on these objects; they carry
		// whatever a new TaskInstance and TaskSchedule hold.
		TaskInstance instance = new TaskInstance();
		instance.setTaskClass(SeedDriveExportTask.class);
		instance.setName(I18NUtil.getLocalizedMessage("Labels.UI.seed-drive-export"));

		TaskSchedule schedule = new TaskSchedule();
		CrontabEntry crontabEntry;
		try {
			crontabEntry = new CrontabEntry(FrequencyType.getNOWCrontabString());
			schedule.setCrontabEntry(crontabEntry);
		} catch (ParseException e) {
			throw new TaskException(e, "Errors.Main.error-setting-crontab-schedule");
		}

		schedule.setName(instance.getName());
		schedule.setTaskInstance(instance);

		try {
			EntityManagerFacade.mergePOJO(instance);
			EntityManagerFacade.mergePOJO(schedule);

			// The four drive properties travel as one raw map value under seedDriveMapKey, with
			// the selected disk safe list as a second row; every value in the map must itself be
			// serializable.
			HashMap seedDriveMap = new HashMap<>();
			seedDriveMap.put("seedDrivePathKey", srd.getPath());
			seedDriveMap.put("seedDriveSerialKey", srd.getSerial());
			seedDriveMap.put("seedDriveLabelKey", srd.getLabel());
			seedDriveMap.put("seedDriveSizeKey", srd.getSize());
			setTaskInstanceData(instance, "seedDriveMapKey", seedDriveMap);

			setTaskInstanceData(instance, "diskSafesKey", selectedDS);
		} catch (PersistenceException e) {
			throw new TaskException(e, "Errors.Main.could-not-schedule-seed-drive-export-task");
		}
		try {
			return TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, executedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
	}

	public TaskExecutionContext scheduleRecoveryDriveImportTask(RecoveryReadyDrive rrd,
	        LinkedList<RecoveryDriveUtil.RecoveryMetaData> selectedDS, TaskExecutedByInformation executedByInformation)
	        throws TaskException {
		TaskInstance instance = new TaskInstance();
		instance.setTaskClass(RecoveryDriveImportTask.class);
		instance.setName(I18NUtil.getLocalizedMessage("Labels.UI.recovery-drive-import"));

		TaskSchedule schedule = new TaskSchedule();
		CrontabEntry crontabEntry;
		try {
			crontabEntry = new CrontabEntry(FrequencyType.getNOWCrontabString());
			schedule.setCrontabEntry(crontabEntry);
		} catch (ParseException e) {
			throw new TaskException(e, "Errors.Main.error-setting-crontab-schedule");
		}

		schedule.setName(instance.getName());
		schedule.setTaskInstance(instance);

		try {
			EntityManagerFacade.mergePOJO(instance);
			EntityManagerFacade.mergePOJO(schedule);

			// Same layout as the seed export: one map under recoveryDriveMapKey and the chosen
			// recovery metadata list under recoveryDiskSafesKey.
			HashMap recoveryDriveMap = new HashMap<>();
			recoveryDriveMap.put("recoveryDrivePathKey", rrd.getPath());
			recoveryDriveMap.put("recoveryDriveSerialKey", rrd.getSerial());
			recoveryDriveMap.put("recoveryDriveLabelKey", rrd.getLabel());
			recoveryDriveMap.put("recoveryDriveSizeKey", rrd.getSize());
			setTaskInstanceData(instance, "recoveryDriveMapKey", recoveryDriveMap);

			setTaskInstanceData(instance, "recoveryDiskSafesKey", selectedDS);
		} catch (PersistenceException e) {
			throw new TaskException(e, "Errors.Main.could-not-schedule-recovery-drive-import-task");
		}
		try {
			return TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, executedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
	}

	public TaskExecutionContext scheduleRecoveryDriveWipeTask(RecoveryReadyDrive rrd,
	        TaskExecutedByInformation executedByInformation) throws TaskException {
		TaskInstance instance = new TaskInstance();
		instance.setTaskClass(RecoveryDriveWipeTask.class);
		instance.setName(I18NUtil.getLocalizedMessage("Labels.UI.recovery-drive-wipe"));

		TaskSchedule schedule = new TaskSchedule();
		CrontabEntry crontabEntry;
		try {
			crontabEntry = new CrontabEntry(FrequencyType.getNOWCrontabString());
			schedule.setCrontabEntry(crontabEntry);
		} catch (ParseException e) {
			throw new TaskException(e, "Errors.Main.error-setting-crontab-schedule");
		}

		schedule.setName(instance.getName());
		schedule.setTaskInstance(instance);

		try {
			EntityManagerFacade.mergePOJO(instance);
			EntityManagerFacade.mergePOJO(schedule);

			// The wipe stores the drive properties as four separate rows, under the same key names
			// the import uses inside its map.
			setTaskInstanceData(instance, "recoveryDrivePathKey", rrd.getPath());
			setTaskInstanceData(instance, "recoveryDriveSerialKey", rrd.getSerial());
			setTaskInstanceData(instance, "recoveryDriveLabelKey", rrd.getLabel());
			setTaskInstanceData(instance, "recoveryDriveSizeKey", rrd.getSize());
		} catch (PersistenceException e) {
			// Shares the import's failure message key.
			throw new TaskException(e, "Errors.Main.could-not-schedule-recovery-drive-import-task");
		}
		try {
			return TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, executedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
	}

	public TaskExecutionContext scheduleDatabaseRestore(DatabaseRestoreSpec spec, EncryptionKey encryptionKey,
	        TaskExecutedByInformation containerExectedByInformation) throws TaskException {

		// Checked before the disk safe lookup, so a refused restore touches nothing.
		checkForConcurrentRestores(DatabaseRestoreTask.class, containerExectedByInformation);

		// Only the spec's pointer id is used; the pointer is reloaded so the instance refers to
		// the stored row.
		DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(
		        spec.getDiskSafePointer().getId());
		DiskSafeTaskInstance taskInstance = new DiskSafeTaskInstance();
		taskInstance.setDiskSafePointer(diskSafePointer);
		taskInstance.setEnabled(true);
		taskInstance.setTaskClass(DatabaseRestoreTask.class);

		TaskSchedule schedule = new TaskSchedule();
		schedule.setFrequencyType(FrequencyType.NOW);
		schedule.setTaskInstance(taskInstance);
		CrontabEntry crontabEntry;
		try {
			crontabEntry = new CrontabEntry(FrequencyType.getNOWCrontabString());
			schedule.setCrontabEntry(crontabEntry);
		} catch (ParseException e) {
			throw new TaskException(e, "Errors.Main.error-setting-crontab-schedule");
		}

		try {
			EntityManagerFacade.mergePOJO(taskInstance);
			EntityManagerFacade.mergePOJO(schedule);

			setTaskInstanceData(taskInstance, "databaseRestoreSpec", spec);
			if (encryptionKey != null) {
				setTaskInstanceData(taskInstance, "encryptionKey", encryptionKey);
			}
		} catch (PersistenceException e) {
			throw new TaskException(e, "Errors.Main.could-not-schedule-restore");
		}

		try {
			return TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, containerExectedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
	}

	public TaskExecutionContext scheduleExchangeRestore(VSSComponentRestoreSpec spec, EncryptionKey encryptionKey,
	        TaskExecutedByInformation whoExecuted) throws TaskException {

		checkForConcurrentRestores(ExchangeRestoreTask.class, whoExecuted);

		DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(spec.getDiskSafePointerID());

		// A disk safe that no longer exists stops the restore before anything is built.
		if (diskSafePointer == null) {
			throw new TaskException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}

		DiskSafeTaskInstance taskInstance = new DiskSafeTaskInstance();
		taskInstance.setDiskSafePointer(diskSafePointer);
		taskInstance.setEnabled(true);
		taskInstance.setTaskClass(ExchangeRestoreTask.class);

		TaskSchedule schedule = new TaskSchedule();
		schedule.setFrequencyType(FrequencyType.NOW);
		schedule.setTaskInstance(taskInstance);
		CrontabEntry crontabEntry;
		try {
			crontabEntry = new CrontabEntry(FrequencyType.getNOWCrontabString());
			schedule.setCrontabEntry(crontabEntry);
		} catch (ParseException e) {
			throw new TaskException(e, "Errors.Main.error-setting-crontab-schedule");
		}

		try {
			EntityManagerFacade.mergePOJO(taskInstance);
			EntityManagerFacade.mergePOJO(schedule);

			// The spec is split into seven rows, one per field, rather than stored as one object.
			setTaskInstanceData(taskInstance, "exchangeRestoreSpecAgentID",
			        spec.getRestoreToAgentID());
			setTaskInstanceData(taskInstance, "exchangeRestoreSpecCurrentWriter",
			        spec.getCurrentWriter());
			setTaskInstanceData(taskInstance, "exchangeRestoreSpecDSPointerID",
			        spec.getDiskSafePointerID());
			// The list is cast to Serializable to select the single-value overload; the list
			// object itself must be serializable.
			setTaskInstanceData(taskInstance, "exchangeRestoreInstanceListSpec",
			        (Serializable) spec.getVSSComponentInstanceList());
			setTaskInstanceData(taskInstance, "exchangeRestoreSpecRestoreAll",
			        spec.getRestoreAll());
			setTaskInstanceData(taskInstance, "exchangeRestoreSpecRestoreToOriginal",
			        spec.geRestoreToOriginal());
			setTaskInstanceData(taskInstance, "exchangeRestoreSpecRPID",
			        spec.getRecoveryPointID());

			if (encryptionKey != null) {
				setTaskInstanceData(taskInstance, "encryptionKey", encryptionKey);
			}
		} catch (PersistenceException e) {
			throw new TaskException(e, "Errors.Main.could-not-schedule-restore");
		}

		try {
			return TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, whoExecuted);
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
	}

	public TaskExecutionContext scheduleBareMetalRestore(BareMetalRestoreSpec spec,
	        TaskExecutedByInformation whoExecuted) throws TaskException {

		checkForConcurrentRestores(BareMetalRestoreTask.class, whoExecuted);
		DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(
		        spec.getDiskSafePointer().getId());
		DiskSafeTaskInstance taskInstance = new DiskSafeTaskInstance();
		taskInstance.setDiskSafePointer(diskSafePointer);
		taskInstance.setEnabled(true);
		taskInstance.setTaskClass(BareMetalRestoreTask.class);

		TaskSchedule schedule = new TaskSchedule();
		schedule.setFrequencyType(FrequencyType.NOW);
		schedule.setTaskInstance(taskInstance);
		CrontabEntry crontabEntry;
		try {
			crontabEntry = new CrontabEntry(FrequencyType.getNOWCrontabString());
			schedule.setCrontabEntry(crontabEntry);
		} catch (ParseException e) {
			throw new TaskException(e, "Errors.Main.error-setting-crontab-schedule");
		}

		try {
			EntityManagerFacade.mergePOJO(taskInstance);
			EntityManagerFacade.mergePOJO(schedule);

			// The whole spec is stored as a single row.
			setTaskInstanceData(taskInstance, "bareMetalRestoreSpec", spec);
		} catch (PersistenceException e) {
			throw new TaskException(e, "Errors.Main.could-not-schedule-restore");
		}

		try {
			return TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, whoExecuted);
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
	}

	protected String getCTLURL() {
		return CDPServerFacade.make().getCtlCommunicationURL();
	}

	protected DRClient getDRRestClient() {
		String url = getCTLURL();
		// A new client is built on each call, from the current CTL URL and the feature check
		// result at that moment.
		return new DRClient(url, CDPServerFacade.make().userHasFeatureAccess(null,
		        CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK));
	}

	public TaskExecutionContext scheduleFileExport(List<Volume> volumeList, TaskExecutedByInformation whoExecuted,
	        CreateFileExport createExport, String actionName) throws TaskException {
		// Create form: no export list and no forced delete.
		return this.scheduleFileExport(null, createExport, volumeList, whoExecuted, false, actionName);
	}

	public TaskExecutionContext scheduleFileExport(List<ListFileExport> exportList, TaskExecutedByInformation whoExecuted,
	        boolean forceDelete, String actionName) throws TaskException {
		// List form: no create request and no volume list.
		return this.scheduleFileExport(exportList, null, null, whoExecuted, forceDelete, actionName);
	}

	public TaskExecutionContext scheduleFileExport(List<ListFileExport> exportList, CreateFileExport createExport,
	        List<Volume> volumeList, TaskExecutedByInformation whoExecuted, boolean forceDelete, String actionName)
	        throws TaskException {
		TaskInstance instance = new TaskInstance();
		instance.setTaskClass(FileExportTask.class);
		// An empty or null actionName leaves the name null; otherwise the upper-cased text must
		// name an ExportName constant, or valueOf throws IllegalArgumentException before anything
		// is persisted.
		instance.setName(GlobalUtil.isNullOrEmpty(actionName) ? null : FileExportTask.ExportName.valueOf(
		        actionName.toUpperCase()).toString());

		TaskSchedule schedule = new TaskSchedule();
		schedule.setFrequencyType(FrequencyType.NOW);
		// Set from the instance name, so name and description are both null when actionName is
		// empty.
		schedule.setDescription(instance.getName());
		schedule.setName(instance.getName());
		schedule.setTaskInstance(instance);
		CrontabEntry crontabEntry;
		try {
			crontabEntry = new CrontabEntry(FrequencyType.getNOWCrontabString());
			schedule.setCrontabEntry(crontabEntry);
		} catch (ParseException e) {
			throw new TaskException(e, "Errors.Main.error-setting-crontab-schedule");
		}

		Object actionLabel = null;
		String fileExportDisplayName = "";
		String fileExportDescription = "";
		String fileExportActionLabel = "";
		// One raw map collects every parameter. When both a create request and a single-entry list
		// are supplied, the list branch runs later and overwrites rpId, agentId, the labels and
		// allowedHosts.
		Map map = new HashMap();
		if (createExport != null) {
			map.put("createFileExport", createExport);
			map.put("bulkOperation", false);
			map.put("rpId", createExport.getRecoveryPoint());
			map.put("agentId", createExport.getAgentId());
			Date rpDate = FileExportTask.getRecoveryPointTimeStampInDateFormat(createExport.getAgentId(),
			        createExport.getRecoveryPoint());
			// The recovery point timestamp is stored only when it can be resolved.
			if (rpDate != null) {
				map.put("rpTimeStamp", rpDate);
			}
			// The agent must exist; its description is stored only when non-null.
			String agentDescription = AgentFacade.make().getAgentById(createExport.getAgentId()).getDescription();
			if (agentDescription != null) {
				map.put("agentDescription", agentDescription);
			}
			if (createExport.getShareName() != null) {
				map.put("shareName", createExport.getShareName());
			}
			fileExportActionLabel = FileExportTask.getActionLabel(actionName);
			fileExportDescription = FileExportTask.getActionSummaryLabel(actionName);
			map.put("fileExportActionLabel", fileExportActionLabel);
			map.put("fileExportActionSummaryLabel", fileExportDescription);
			// Hosts are joined with commas, so allowed hosts hostA and hostB become "hostA,hostB".
			map.put("allowedHosts", StringUtils.join(createExport.getAllowedHosts(), ','));
		}
		if (volumeList != null) {
			map.put("volumeList", (Serializable) volumeList);
		}
		if (exportList != null) {
			map.put("listFileExport", (Serializable) exportList);
			// More than one entry marks a bulk operation with the BulkDelete label and no
			// per-export details; exactly one copies that entry's details the way the create
			// branch does; an empty list stores only listFileExport.
			if (exportList.size() > 1) {
				map.put("bulkOperation", true);
				fileExportActionLabel = FileExportTask.getActionLabel("BulkDelete");
				map.put("fileExportActionLabel", fileExportActionLabel);
			} else if (exportList.size() == 1) {
				map.put("rpId", exportList.get(0).getRecoveryPoint());
				map.put("agentId", exportList.get(0).getAgentId());
				map.put("bulkOperation", false);
				Date rpDate = FileExportTask.getRecoveryPointTimeStampInDateFormat(exportList.get(0).getAgentId(),
				        exportList.get(0).getRecoveryPoint());
				if (rpDate != null) {
					map.put("rpTimeStamp", rpDate);
				}
				String agentDescription = AgentFacade.make().getAgentById(exportList.get(0).getAgentId()).getDescription();
				if (agentDescription != null) {
					map.put("agentDescription", agentDescription);
				}
				if (exportList.get(0).getShareName() != null) {
					map.put("shareName", exportList.get(0).getShareName());
				}
				fileExportActionLabel = FileExportTask.getActionLabel(actionName);
				fileExportDescription = FileExportTask.getActionSummaryLabel(actionName);
				map.put("fileExportActionLabel", fileExportActionLabel);
				map.put("fileExportActionSummaryLabel", fileExportDescription);

				map.put("allowedHosts", StringUtils.join(exportList.get(0).getAllowedHosts(), ','));
			}
		}
		// Both are stored in every case, with action possibly null.
		map.put("action", actionName);
		map.put("forceDelete", forceDelete);

		try {
			EntityManagerFacade.mergePOJO(instance);
			EntityManagerFacade.mergePOJO(schedule);

			setTaskInstanceData(instance, map);
		} catch (PersistenceException e) {
			throw new TaskException(e, "Errors.Main.could-not-schedule-restore");
		}

		try {
			return TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, whoExecuted);
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
	}


	public TaskExecutionContext scheduleVmMigration(
			String diskSafeUUID,
			String passphrase,
			String agentHost,
			Integer agentPort,
			String vboxId,
			Map<String, String> volumeMap,
			boolean resume,
			List<String> postMigrationOps,
			TaskExecutedByInformation taskExecutedByInformation)
			throws TaskException {

		// The remote start or resume is issued before the disk safe id is parsed or anything is
		// persisted, so a RestException leaves no task rows here.
		DRClient client = getDRRestClient();
		// Host and port joined as host:port, e.g. "hostA" and 4000 give "hostA:4000".
		String ripAddress = String.format("%s:%d", agentHost, agentPort);
		VmMigrationRequest vmRequest = new VmMigrationRequest();
		vmRequest.setPassphrase(passphrase);
		vmRequest.setRecoveryAgentIP(ripAddress);
		vmRequest.setPostMigrationOps(postMigrationOps);

		List<VmMigrationRequest.VolumeMapping> volumes = new ArrayList<VmMigrationRequest.VolumeMapping>();
		// Each map entry becomes one VolumeMapping, with its key as source id and its value as
		// target path.
		for (Map.Entry<String, String> s : volumeMap.entrySet()) {
			VmMigrationRequest.VolumeMapping vm = new VmMigrationRequest.VolumeMapping();
			vm.setSourceID(s.getKey());
			vm.setTargetPath(s.getValue());
			volumes.add(vm);
		}

		vmRequest.setVolumes(volumes);
		try {
			// A resume sends only vboxId and passphrase; the volume mappings built above go out
			// only on a start.
			if (resume)
				client.resumeVmMigration(vboxId, passphrase);
			else
				client.startVmMigration(vboxId, vmRequest);
		} catch (RestException ex) {
			throw new TaskException(ex,
					"Messages.could-not-start-vm-migration");
		}
		DiskSafePointer diskSafePointer = null;

		UUID dsid;
		try {
			dsid = UUID.fromString(diskSafeUUID);
		} catch (IllegalArgumentException ex) {
			throw new TaskException(ex,
					"Messages.could-not-start-vm-migration");
		}
		diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(dsid);
		DiskSafeTaskInstance instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(diskSafePointer);
		instance.setTaskClass(VmMigrationTask.class);
		instance.setDescription("Labels.UI.vm-migration");
		instance.setEnabled(true);

		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setTaskInstance(instance);
		// The passphrase is not stored; devCount records how many volumes were mapped.
		Map<String, Serializable> data = new HashMap<String, Serializable>();
		data.put("agentHostname", agentHost);
		data.put("agentPort", agentPort);
		data.put("vboxID", vboxId);
		data.put("devCount", volumeMap.size());

		try {
			taskSchedule
					.setCrontabEntry(new CrontabEntry(FrequencyType
							.getNOWCrontabString()));
		} catch (ParseException e) {
			throw new TaskException(e,
					"Errors.Main.error-setting-crontab-schedule");
		}
		try {
			EntityManagerFacade.mergePOJO(instance);
			EntityManagerFacade.mergePOJO(taskSchedule);
			setTaskInstanceData(instance, data);
		} catch (PersistenceException e) {
			throw new TaskException(e,
					"Errors.Main.could-not-schedule-restore");
		}

		try {
			return TaskSchedulerWrapper.getInstance().getTaskScheduler()
					.queueTask(taskSchedule, taskExecutedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException ex) {
			throw new TaskException(ex);
		}
	}

	public void cancelVmMigration(TaskExecutionContext taskExecutionContext)
			throws TaskException {

		Map<String, Serializable> data = getTaskInstanceDataMap(taskExecutionContext
				.getTaskInstance());
		// Depends on the "vboxID" row written by scheduleVmMigration; without that row the cancel
		// fails with a TaskException.
		if (!data.containsKey("vboxID")) {
			throw new TaskException("Messages.UI.could-not-cancel-vm-migration");
		}
		// The stored value's toString is the id sent with the remote cancel.
		String id = data.get("vboxID").toString();
		DRClient client = getDRRestClient();
		try {
			client.cancelVmMigration(id);
		} catch (RestException ex) {
			throw new TaskException(ex,
					"Messages.UI.could-not-cancel-vm-migration");
		}
	}

	public TaskExecutionContext scheduleBlankDiskSafeTask(
			CustomTaskData ctd, UUID diskSafeId) throws TaskException {
		
		DiskSafePointer diskSafePointer = DiskSafeFacade.make()
				.getDiskSafePointerById(diskSafeId);
		DiskSafeTaskInstance instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(diskSafePointer);
		instance.setEnabled(true);
		instance.setTaskClass(BlankDiskSafeTask.class);
		// The instance is named from the custom data only when it is supplied.
		if (ctd != null) {
			instance.setName(ctd.getName());
		}

		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setTaskInstance(instance);

		try {
			taskSchedule
					.setCrontabEntry(new CrontabEntry(FrequencyType
							.getNOWCrontabString()));
		} catch (ParseException e) {
			throw new TaskException(e,
					"Errors.Main.error-setting-crontab-schedule");
		}
		try {
			EntityManagerFacade.mergePOJO(instance);
			EntityManagerFacade.mergePOJO(taskSchedule);

			if (ctd != null) {
				// The whole custom data object is stored under "TASK_DATA".
				setTaskInstanceData(instance, "TASK_DATA", ctd);
			}
		} catch (PersistenceException e) {
			throw new TaskException(e,
					"Errors.Main.could-not-schedule-restore");
		}

		try {
			// The one-argument queueTask passes no executed-by information for this run.
			return TaskSchedulerWrapper.getInstance().getTaskScheduler()
					.queueTask(taskSchedule);
		} catch (com.dalralin.backup.server.task.TaskException ex) {
			throw new TaskException(ex);
		}
	}

	public void scheduleTaskHistoryCleanUp(
			TaskExecutedByInformation taskExecutedByInformation)
			throws TaskException {
		// Fetches, or on first use creates, the single cleanup instance and its daily schedule,
		// then queues that schedule; no context is returned.
		TaskSchedule taskSchedule = getTaskHistoryCleanUpSchedule();
		try {
			TaskSchedulerWrapper.getInstance().getTaskScheduler()
					.queueTask(taskSchedule, taskExecutedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException ex) {
			throw new TaskException(ex);
		}
	}

	public TaskExecutionContext scheduleDeployment(String hostname,
			String agentUser, String agentPass, boolean rebootServer,
			Integer connectUsingPort, String temporaryFolder)
			throws PersistenceException, TaskException {

		// The hostname doubles as the display name, and the launch is attributed to a CDP_USER
		// record.
		return scheduleDeployment(hostname, hostname, agentUser, agentPass,
				rebootServer, new TaskExecutedByInformation(
						TaskExecutedByType.CDP_USER), false, null, null, null,
				connectUsingPort, temporaryFolder);
	}

	public TaskExecutionContext scheduleDeployment(String agentHostname,
			String agentUser, String agentPass, boolean rebootServer,
			TaskExecutedByInformation taskExecutedByInformation, UUID agentId,
			Integer connectUsingPort, String temporaryFolder)
			throws PersistenceException, TaskException {

		// The hostname doubles as display name; no encryption deployment and no disk safe.
		return scheduleDeployment(agentHostname, agentHostname, agentUser,
				agentPass, rebootServer, taskExecutedByInformation, false, agentId,
				null, null, connectUsingPort, temporaryFolder);
	}

	public TaskExecutionContext scheduleDeployment(String agentHostname,
			String agentUser, String agentPass, boolean rebootServer,
			TaskExecutedByInformation taskExecutedByInformation,
			boolean deployEncryption, UUID agentId,
			UUID diskSafeId, String diskSafePassphrase,
			Integer connectUsingPort, String temporaryFolder)
			throws PersistenceException, TaskException {

		// The hostname doubles as display name.
		return scheduleDeployment(agentHostname, agentHostname, agentUser,
				agentPass, rebootServer, taskExecutedByInformation,
				deployEncryption, agentId, diskSafeId,
				diskSafePassphrase, connectUsingPort, temporaryFolder);
	}

	public TaskExecutionContext scheduleDeployment(String agentDisplayName,
			String agentHostname, String agentUser, String agentPass,
			boolean rebootServer,
			TaskExecutedByInformation taskExecutedByInformation,
			boolean deployEncryption, UUID agentId,
			UUID diskSafeId, String diskSafePassphrase,
			Integer connectUsingPort, String temporaryFolder)
			throws PersistenceException, TaskException {

		// Validation runs first, so bad input or maintenance mode stops the call before any row is
		// written.
		validateDeploymentData(agentHostname, agentUser, agentPass,
				connectUsingPort, temporaryFolder);

		CrontabEntry specificDate = null;
		// A ParseException is ignored, leaving the crontab null.
		try {
			specificDate = new CrontabEntry(FrequencyType.getNOWCrontabString());
		} catch (ParseException localParseException) {
		}
		TaskInstance remoteAgentTaskInstance = new TaskInstance();
		// The instance gets no name, so the schedule name and description copy whatever a new
		// instance reports.
		remoteAgentTaskInstance
				.setTaskClass(RemoteAgentDeploymentTask.class);

		TaskSchedule remoteAgentTaskSchedule = new TaskSchedule();
		remoteAgentTaskSchedule.setFrequencyType(FrequencyType.NOW);
		remoteAgentTaskSchedule.setCrontabEntry(specificDate);
		remoteAgentTaskSchedule.setDescription(remoteAgentTaskInstance
				.getName());
		remoteAgentTaskSchedule.setName(remoteAgentTaskInstance.getName());
		remoteAgentTaskSchedule.setTaskInstance(remoteAgentTaskInstance);
		// Merges outside a try: a PersistenceException reaches the caller as declared.
		EntityManagerFacade.mergePOJO(remoteAgentTaskInstance);
		EntityManagerFacade.mergePOJO(remoteAgentTaskSchedule);

		// Values are mixed: agentReboot is a Boolean, deployEncryption the text "true" or "false",
		// agentId is omitted when null, and the optional disk safe id, passphrase, port and folder
		// are stored as "" when null; port 22 becomes "22".
		Map<String, Serializable> data = new HashMap<String, Serializable>();
		data.put("serverName", agentDisplayName);
		data.put("agentHost", agentHostname);
		data.put("agentUser", agentUser);
		data.put("agentPass", agentPass);
		data.put("agentReboot", rebootServer);

		if (agentId != null) {
			data.put("agentId", agentId.toString());
		}

		data.put("deployEncryption", Boolean.toString(deployEncryption));
		data.put("diskSafeId", (diskSafeId == null) ? ""
				: diskSafeId.toString());
		data.put("diskSafePassphrase",
				(diskSafePassphrase == null) ? ""
						: diskSafePassphrase);

		data.put("connectUsingPort", (connectUsingPort == null) ? ""
				: connectUsingPort.toString());
		data.put("temporaryFolder", (temporaryFolder == null) ? ""
				: temporaryFolder);

		setTaskInstanceData(remoteAgentTaskInstance, data);

		// launchTask's checks run after the rows above exist, so a refusal there leaves them
		// stored.
		return launchTask(remoteAgentTaskSchedule, taskExecutedByInformation);
	}

	public void validateDeploymentData(String agentHostname, String agentUser,
			String agentPass, Integer connectUsingPort, String temporaryFolder)
			throws TaskException {

		// Maintenance mode is checked before any of the inputs.
		if (!TaskSchedulerWrapper.getInstance().isSchedulerActive()) {
			throw new TaskException(
					"Messages.API.the-server-is-currently-in-maintenance-mode");
		}

		// Checks run host, password, user in that order, so a request missing both password and
		// user reports the password.
		if ((agentHostname == null) || (agentHostname.isEmpty())) {
			throw new TaskException("Messages.Main.hostname-must-be-specified");
		}

		if ((agentPass == null) || (agentPass.isEmpty())) {
			throw new TaskException("Messages.UI.password-cannot-be-empty");
		}

		if ((agentUser == null) || (agentUser.isEmpty())) {
			throw new TaskException("Messages.UI.username-cannot-be-empty");
		}

		// A null port passes; 0 and 65536 are rejected, 1 and 65535 accepted.
		if ((connectUsingPort != null)
				&& (((connectUsingPort.intValue() > 65535) || (connectUsingPort
						.intValue() < 1)))) {
			throw new TaskException("Messages.UI.invalid-port-number");
		}

		// accepts Unix absolute paths and Windows drive-letter paths
		if ((temporaryFolder != null) && (!temporaryFolder.isEmpty())) {
			// "/tmp/x" passes the slash test on the raw text; "C:\temp" and "d:/x" pass the
			// drive-letter test on the trimmed text; "temp" and " /tmp" fail, the latter because
			// the slash test does not trim.
			if (((temporaryFolder.startsWith("/")) || (temporaryFolder.trim()
					.matches("^[a-zA-Z]:[\\\\/].*")))) {
			} else
				throw new TaskException("Errors.UI.path-must-be-absolute");
		}
	}

	public TaskExecutionContext scheduleStreamControlPanelArchive(
			DiskSafePointer diskSafePointer,
			StreamControlPanelUsersArchiveSpec streamSpec,
			TaskExecutedByInformation taskExecutedByInformation)
			throws TaskException {

		// Reloaded by id; the spec is stored whole under streamControlPanelUsersArchiveSpec.
		diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(
				diskSafePointer.getId());
		DiskSafeTaskInstance instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(diskSafePointer);
		instance.setEnabled(true);
		instance.setTaskClass(StreamControlPanelUsersArchiveTask.class);

		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setTaskInstance(instance);

		try {
			taskSchedule
					.setCrontabEntry(new CrontabEntry(FrequencyType
							.getNOWCrontabString()));
		} catch (ParseException e) {
			throw new TaskException(e,
					"Errors.Main.error-setting-crontab-schedule");
		}
		try {
			EntityManagerFacade.mergePOJO(instance);
			EntityManagerFacade.mergePOJO(taskSchedule);
			setTaskInstanceData(instance,
					"streamControlPanelUsersArchiveSpec", streamSpec);
		} catch (PersistenceException e) {
			throw new TaskException(e,
					"Errors.Main.could-not-schedule-restore");
		}

		try {
			return TaskSchedulerWrapper.getInstance().getTaskScheduler()
					.queueTask(taskSchedule, taskExecutedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException ex) {
			throw new TaskException(ex);
		}
	}

	public Map<String, String> buildAfterReplicationMap(
			Map<String, String> taskData,
			com.dalralin.backup.server.om.pojo.Volume volume) {

		// Writes into and returns the caller's map; replicationAction is set in every case, to
		// NONE when the volume has no action.
		ReplicationAction afterReplicationAction = volume
				.getReplicationAction();
		taskData.put(
				"replicationAction",
				(afterReplicationAction != null) ? afterReplicationAction
						.toString()
						: ReplicationAction.NONE.toString());
		// Without an action there is nothing more to add.
		if (afterReplicationAction == null) {
			return taskData;
		}
		switch (afterReplicationAction) {
		// Only EXECUTE_SCRIPT carries extra data, and only when a command is set; other actions
		// add nothing.
		case EXECUTE_SCRIPT:
			if (volume.getReplicationCommand() != null) {
				taskData.put("replicationCommand",
						volume.getReplicationCommand());
			}
			break;
		default:
			break;
		}

		return taskData;
	}

	public Map<String, String> buildAfterReplicationMap(
			Map<String, String> taskData, DiskSafePointer diskSafePointer) {

		// Same rules as the volume variant, reading action and command from the disk safe pointer.
		ReplicationAction afterReplicationAction = diskSafePointer
				.getReplicationAction();
		taskData.put(
				"replicationAction",
				(afterReplicationAction != null) ? afterReplicationAction
						.toString()
						: ReplicationAction.NONE.toString());
		if (afterReplicationAction == null) {
			return taskData;
		}
		switch (afterReplicationAction) {
		case EXECUTE_SCRIPT:
			if (diskSafePointer.getReplicationCommand() != null) {
				taskData.put("replicationCommand",
						diskSafePointer.getReplicationCommand());
			}
			break;
		default:
			break;
		}

		return taskData;
	}

	public Map<String, String> buildAfterReplicationMap(
			DiskSafePointer diskSafePointer) {

		Map<String, String> taskData = new HashMap<String, String>();
		// A null pointer yields an empty map with no replicationAction key.
		if (diskSafePointer == null) {
			return taskData;
		}
		// The pointer's volume, when present, takes precedence over the pointer's own settings.
		if (diskSafePointer.getVolume() != null)
			return buildAfterReplicationMap(taskData,
					diskSafePointer.getVolume());
		return buildAfterReplicationMap(taskData, diskSafePointer);
	}

	public TaskExecutionContext scheduleReplication(
			DiskSafePointer diskSafePointer,
			Long recoveryPointId, String replicationDiskSafePath,
			Map<String, String> afterReplicationTaskData,
			TaskExecutedByInformation taskExecutedByInformation)
			throws PersistenceException, TaskException {

		CrontabEntry specificDate = null;
		// A ParseException is ignored, leaving the crontab null.
		try {
			specificDate = new CrontabEntry(FrequencyType.getNOWCrontabString());
		} catch (ParseException localParseException) {
		}
		// Reloaded by id before building the instance.
		diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(
				diskSafePointer.getId());
		DiskSafeTaskInstance instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(diskSafePointer);
		instance.setEnabled(true);
		instance.setTaskClass(DiskSafeReplicationTask.class);

		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setCrontabEntry(specificDate);
		taskSchedule.setDescription(instance.getName());
		taskSchedule.setName(instance.getName());
		taskSchedule.setTaskInstance(instance);
		// Outside a try, so a PersistenceException reaches the caller.
		EntityManagerFacade.mergePOJO(instance);
		EntityManagerFacade.mergePOJO(taskSchedule);

		Map<String, Serializable> data = new HashMap<String, Serializable>();
		data.put("recoveryPointID", recoveryPointId);
		data.put("diskSafePath", replicationDiskSafePath);

		// After-replication entries are copied after recoveryPointID and diskSafePath, so an entry
		// with either key replaces them; the map must not be null.
		for (Map.Entry<String, String> afterReplicationTaskElement : afterReplicationTaskData
				.entrySet()) {
			data.put(afterReplicationTaskElement.getKey(),
					afterReplicationTaskElement.getValue());
		}

		setTaskInstanceData(instance, data);

		// launchTask applies the duplicate-run check and returns the new context.
		return launchTask(taskSchedule, taskExecutedByInformation);
	}

	public TaskExecutionContext scheduleRemoteReplication(
			DiskSafePointer diskSafePointer,
			Long recoveryPointId, String targetCDPServerHostname,
			Integer targetCDPServerPort, UUID targetDiskSafeId,
			TaskExecutedByInformation taskExecutedByInformation)
			throws PersistenceException, TaskException {

		// Defaults createServerObject to true.
		return scheduleRemoteReplication(diskSafePointer, recoveryPointId,
				targetCDPServerHostname, targetCDPServerPort, targetDiskSafeId,
				taskExecutedByInformation, Boolean.valueOf(true));
	}

	public TaskExecutionContext scheduleRemoteReplication(
			DiskSafePointer diskSafePointer,
			Long recoveryPointId,
			String targetCDPServerHostname,
			Integer targetCDPServerPort,
			UUID targetDiskSafeId,
			TaskExecutedByInformation taskExecutedByInformation,
			Boolean createServerObject) throws PersistenceException,
			TaskException {

		// Defaults createReplicationPolicyObject to true.
		return scheduleRemoteReplication(diskSafePointer, recoveryPointId,
				targetCDPServerHostname, targetCDPServerPort, targetDiskSafeId,
				taskExecutedByInformation, createServerObject, Boolean.valueOf(true));
	}

	public TaskExecutionContext scheduleRemoteReplication(
			DiskSafePointer diskSafePointer,
			Long recoveryPointId,
			String targetCDPServerHostname,
			Integer targetCDPServerPort,
			UUID targetDiskSafeId,
			TaskExecutedByInformation taskExecutedByInformation,
			Boolean createServerObject,
			Boolean createReplicationPolicyObject) throws PersistenceException,
			TaskException {

		// A null pointer and an id that no longer resolves give the same invalid-disk-safe error.
		if (diskSafePointer == null) {
			throw new TaskException("Errors.UI.invalid-disk-safe");
		}
		diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(
				diskSafePointer.getId());
		if (diskSafePointer == null) {
			throw new TaskException("Errors.UI.invalid-disk-safe");
		}
		// The pairing check runs only when the IS_NOT_BIG_SKY_EDITION_CHECK feature check passes;
		// then the host and port must belong to a registered paired server.
		if ((CDPServerFacade
				.make()
				.hasFeatureAccess(
						CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK))
				&& (!PairedCDPServerFacade.make().pairedCDPServerExists(
						targetCDPServerHostname, targetCDPServerPort))) {
			throw new TaskException(
					"Messages.specified-hostname-and-port-are-not-registered-as-a-target-server-for-this-backup-manager");
		}

		DiskSafeTaskInstance diskSafeTaskInstance = null;
		// Looks up the disk safe's remote replication instance; if there is none,
		// updateRemoteReplicationTaskPairForDiskSafe is asked to supply one, and if that also
		// yields null the call fails.
		try {
			diskSafeTaskInstance = DiskSafeFacade.make()
					.getRemoteReplicationTaskInstanceForDiskSafe(
							diskSafePointer);
		} catch (DiskSafeException ex) {
			throw new TaskException(ex,
					"Errors.Main.failed-to-locate-remote-replication-task-instance");
		}
		if (diskSafeTaskInstance == null) {
			try {
				diskSafeTaskInstance = DiskSafeFacade.make()
						.updateRemoteReplicationTaskPairForDiskSafe(
								diskSafePointer);
			} catch (DiskSafeException ex) {
				throw new TaskException(ex,
						"Errors.Main.failed-to-locate-remote-replication-task-instance");
			}
		}
		if (diskSafeTaskInstance == null) {
			throw new TaskException(
					"Errors.Main.failed-to-locate-remote-replication-task-instance");
		}

		// The existing primary schedule of that instance is launched now, instead of a new run-now
		// schedule being made.
		TaskSchedule taskSchedule = TaskFacade.make()
				.getPrimaryTaskSchedule(diskSafeTaskInstance);

		if (taskSchedule == null) {
			throw new TaskException(
					"Errors.Main.failed-to-locate-remote-replication-task-schedule");
		}

		// Only non-null values are written; keys not written keep whatever an earlier call stored,
		// since nothing here removes rows.
		Map<String, Serializable> diskSafeTaskData = new HashMap<String, Serializable>();

		if (diskSafePointer.getId() != null) {
			diskSafeTaskData.put("remoteReplicationSourceDiskSafeId",
					diskSafePointer.getId());
		}
		if (targetDiskSafeId != null) {
			diskSafeTaskData.put("remoteReplicationTargetDiskSafeId",
					targetDiskSafeId);
		}
		if (targetCDPServerHostname != null) {
			diskSafeTaskData.put("remoteReplicationTargetHost",
					targetCDPServerHostname);
		}
		if (targetCDPServerPort != null) {
			diskSafeTaskData.put("remoteReplicationTargetPort",
					targetCDPServerPort);
		}
		if (recoveryPointId != null) {
			diskSafeTaskData.put("remoteReplicationRecoveryPointId",
					recoveryPointId);
		}
		if (createServerObject != null) {
			diskSafeTaskData.put("createServerObject", createServerObject);
		}

		if (createReplicationPolicyObject != null) {
			diskSafeTaskData.put("createPolicyObject",
					createReplicationPolicyObject);
		}

		setTaskInstanceData(diskSafeTaskInstance, diskSafeTaskData);

		// If the scheduler still holds the replication instance, launchTask throws the
		// duplicate-task error.
		return launchTask(taskSchedule, taskExecutedByInformation);
	}

	public TaskExecutionContext scheduleExportRecoveryPointToImage(
			UUID targetDiskSafeId, String agentId, String recoveryPoint,
			String recoveryPointDate,
			RecoveryPointToImageRequest exportRequest,
			TaskExecutedByInformation taskExecutionInfo)
			throws PersistenceException, TaskException {

		DiskSafePointer diskSafePointer = DiskSafeFacade.make()
				.getDiskSafePointerById(targetDiskSafeId);
		// A missing disk safe stops the call before anything is built.
		if (diskSafePointer == null) {
			throw new TaskException("Errors.UI.invalid-disk-safe");
		}

		DiskSafeTaskInstance diskSafeTaskInstance = new DiskSafeTaskInstance();
		diskSafeTaskInstance.setDiskSafePointer(diskSafePointer);
		diskSafeTaskInstance.setEnabled(true);
		diskSafeTaskInstance
				.setTaskClass(ExportRecoveryPointToImageTask.class);

		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		taskSchedule.setDescription(diskSafeTaskInstance.getName());
		taskSchedule.setName(diskSafeTaskInstance.getName());
		taskSchedule.setTaskInstance(diskSafeTaskInstance);

		// The merged objects are kept and used for the data rows and the launch.
		diskSafeTaskInstance = EntityManagerFacade
				.mergePOJO(diskSafeTaskInstance);
		taskSchedule = EntityManagerFacade
				.mergePOJO(taskSchedule);

		Map<String, Serializable> diskSafeTaskData = new HashMap<String, Serializable>();

		// Each value is stored only when non-null.
		if (agentId != null) {
			diskSafeTaskData.put("agentId", agentId);
		}
		if (recoveryPoint != null) {
			diskSafeTaskData.put("recoveryPoint", recoveryPoint);
		}
		if (recoveryPointDate != null) {
			diskSafeTaskData.put("recoveryPointDate", recoveryPointDate);
		}
		if (exportRequest != null) {
			diskSafeTaskData.put("recoveryPointToImageRequest", exportRequest);
		}

		setTaskInstanceData(diskSafeTaskInstance, diskSafeTaskData);

		return launchTask(taskSchedule, taskExecutionInfo);
	}


	/**
	 * Schedules a recovery point image creation task
	 * @param diskSafeId
	 * @param recoveryPointID
	 * @param passphrase
	 * @return
	 * @throws TaskException
	 */
	public TaskExecutionContext scheduleCreateRecoveryPointImage(UUID diskSafeId,
			Long recoveryPointID, String passphrase, TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException {
		TaskSchedule t = null;
		DiskSafePointer dsPointer = null;
		DiskSafeTaskInstance instance = null;
		TaskExecutionContext ret = null;
		// A missing disk safe stops the call before anything is built.
		dsPointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);
		if(dsPointer==null)
			throw new TaskException("Errors.UI.invalid-disk-safe");
			
		instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(dsPointer);
		instance.setEnabled(true);
		instance.setTaskClass( CreateRecoveryPointImageTask.class );
		
		t = new TaskSchedule();
		t.setFrequencyType(FrequencyType.NOW);
		t.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		t.setDescription( instance.getName());
		t.setName(instance.getName());
		t.setTaskInstance(instance);
		// The merged results are kept so the data rows and the launch use them.
		instance = EntityManagerFacade.mergePOJO(instance);
		t= EntityManagerFacade.mergePOJO(t);
		// The passphrase is stored as task data alongside the disk safe and recovery point ids.
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		map.put("diskSafePointerId", diskSafeId);
		map.put("recoveryPointId", recoveryPointID);
		map.put("passphrase", passphrase);
		setTaskInstanceData(instance, map);
		ret = launchTask(t, executedByInfo);
		return ret;
	}
	
	
	/**
	 * Schedules an export to image task
	 * @param virtualboxId
	 * @param hypervisorName
	 * @param userName
	 * @param executedByInfo
	 * @return
	 * @throws TaskException
	 */
	public TaskExecutionContext scheduleExportToImage(UUID virtualboxId,
			String hypervisorName,
			String userName,
			TaskExecutedByInformation executedByInfo
			) throws PersistenceException, TaskException {
		TaskSchedule t = null;
		TaskInstance instance = null;
		TaskExecutionContext ret = null;
		
			
		// No disk safe pointer and no name: the schedule's name and description copy whatever a
		// new instance reports.
		instance = new TaskInstance();
		instance.setEnabled(true);
		instance.setTaskClass( ExportToImageTask.class );
		
		t = new TaskSchedule();
		t.setFrequencyType(FrequencyType.NOW);
		t.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		t.setDescription( instance.getName());
		t.setName(instance.getName());
		t.setTaskInstance(instance);
		EntityManagerFacade.mergePOJO(instance);
		EntityManagerFacade.mergePOJO(t);
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		// Stored as text; with a null id the map is empty and no virtualboxId row is written.
		if(virtualboxId!=null)
			map.put("virtualboxId", virtualboxId.toString());
		setTaskInstanceData(instance, map);
		ret = launchTask(t, executedByInfo);
		return ret;
	}
	
	/**
	 * Downloads need no license check, unlike uploads below.
	 */
	@SuppressWarnings("unchecked")
	public <C extends LongTermArchivingContainer> TaskExecutionContext scheduleLTADownloadTask(
			RecoveryPointInfo rpInfo, 
			C ltaContainer,
			UUID ltaCredentialsID,
			TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException{
		return scheduleLongTermArchivingTask(LongTermArchivingDownloadTask.class, rpInfo, ltaContainer,  ltaCredentialsID,  executedByInfo);
	}
	@SuppressWarnings("unchecked")
	public <C extends LongTermArchivingContainer> TaskExecutionContext scheduleLTAUploadTask(
			RecoveryPointInfo rpInfo, 
			C ltaContainer,
			UUID ltaCredentialsID,
			TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException{
		LicenseFacade lFacade = LicenseFacade.make();
		// Uploads are refused when the license lacks long-term archiving.
		if(!lFacade.hasLongTermArchive())
			throw new TaskException("Labels.UI.long-term-archive-not-supported-on-this-license");
		return scheduleLongTermArchivingTask(LongTermArchivingUploadTask.class, rpInfo, ltaContainer,  ltaCredentialsID,  executedByInfo);
	}
	
	private <C extends LongTermArchivingContainer> TaskExecutionContext scheduleLongTermArchivingTask(
			@SuppressWarnings("rawtypes") Class<? extends Task> taskClass, 
			RecoveryPointInfo rpInfo, 
			C ltaContainer,
			UUID ltaCredentialsID,
			TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException{
		
		TaskSchedule t = null;
		DiskSafePointer dsPointer = null;
		DiskSafeTaskInstance instance = null;
		TaskExecutionContext ret = null;
		Credentials ltaCredentials = null;
		
		// Validation runs in the order recovery point info, disk safe, credentials lookup,
		// credential type, container match, all before any row is written.
		if(rpInfo==null)
			throw new TaskException("Errors.Blockstore.invalid-recovery-point-info");
		
		dsPointer = DiskSafeFacade.make().getDiskSafePointerById(rpInfo.getDiskSafePointerID());
		if(dsPointer==null)
			throw new TaskException("Errors.UI.invalid-disk-safe");
		
		try {
			// Credential lookup errors keep their own message key.
			ltaCredentials = CredentialsFacade.getInstance().getCredentialByID(ltaCredentialsID);
		} catch (CredentialsException e) {
			throw new TaskException(e,e.getMsgKey());
		}
		if(ltaCredentials==null)
			throw new TaskException("Errors.specified-credentials-are-invalid");
		if(!LongTermArchivingUtil.isValidCredentialType(ltaCredentials.getType()))
			throw new TaskException("Errors.Main.specified-credentials-are-not-valid-long-term-archiving-credentials");
		if(!LongTermArchivingUtil.isValidContainer(ltaCredentials.getType(), ltaContainer))
			throw new TaskException("Errors.Main.supplied-container-does-not-match-credential-type-x", ltaCredentials.getType()); 
		
		instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(dsPointer);
		instance.setEnabled(true);
		instance.setTaskClass( taskClass );
		// When the disk safe has an agent, the agent's description names the instance and, through
		// it, the schedule.
		if(dsPointer.hasAgent()){
			instance.setName( dsPointer.getAgent().getDescription() );
		}
		
		t = new TaskSchedule();
		t.setFrequencyType(FrequencyType.NOW);
		t.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		t.setDescription( instance.getName());
		t.setName(instance.getName());
		t.setTaskInstance(instance);
		instance = EntityManagerFacade.mergePOJO(instance);
		t= EntityManagerFacade.mergePOJO(t);
		
		if(rpInfo.hasEmailNotifinationAddresses())
			make().setTaskInstanceData(instance, "notifyEmailAddress", rpInfo.getEmailNotifinationAddresses());
		// Notification addresses are stored only when present; the recovery point id in every
		// case.
		make().setTaskInstanceData(instance, "recoveryPointID", rpInfo.getId());
		
		// Store the container's data map for the task instance
		try {
			// The container's data map is written for the instance; a LongTermArchivingException
			// here arrives after the instance, schedule and other rows are stored.
			LongTermArchivingUtil.storeContextMap(instance, ltaContainer.getDataMap(ltaCredentials));
		} catch (LongTermArchivingException e) {
			throw new TaskException(e,e.getMsgKey());
		}//END: try
		
		// A null context from launchTask is returned as is, skipping the bookkeeping below.
		ret = launchTask(t, executedByInfo);
		if(ret==null)
			return ret;
		
		// Records the new context id against the disk safe and recovery point for uploads and
		// downloads; a failure to record is ignored and the task stays queued.
		try{
			if(LongTermArchivingUploadTask.class.equals(taskClass) ){
				LongTermArchivingUtil.storeLTAUploadTaskID(dsPointer, 
						rpInfo.getId(), ret.getId());
			}else if(LongTermArchivingDownloadTask.class.equals(taskClass)){
				LongTermArchivingUtil.storeLTADownloadTaskID(dsPointer, 
						rpInfo.getId(), ret.getId());
			}//END: if
		}catch(LongTermArchivingException e){
			// ACK NOTHING
		}//END: try
		return ret;
		
	}//END: scheduleLongTermArchivingTask

	/**
	 * No disk safe pointer is set on this instance; the disk safe id and name are passed as data
	 * instead.
	 */
	public <C extends LongTermArchivingContainer> TaskExecutionContext scheduleLTASyncDownloadTask(C ltaContainer,
			UUID ltaCredentialsID,
			String notificationEmailAddresses,
			UUID diskSafeID,
			String diskSafeName,
			TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException{
		TaskSchedule t = null;
		DiskSafeTaskInstance instance = null;
		TaskExecutionContext ret = null;
		Credentials ltaCredentials = null;
		
		try {
			// Same credential checks as scheduleLongTermArchivingTask, without the recovery point
			// or disk safe checks.
			ltaCredentials = CredentialsFacade.getInstance().getCredentialByID(ltaCredentialsID);
		} catch (CredentialsException e) {
			throw new TaskException(e,e.getMsgKey());
		}
		if(ltaCredentials==null)
			throw new TaskException("Errors.specified-credentials-are-invalid");
		if(!LongTermArchivingUtil.isValidCredentialType(ltaCredentials.getType()))
			throw new TaskException("Errors.Main.specified-credentials-are-not-valid-long-term-archiving-credentials");
		if(!LongTermArchivingUtil.isValidContainer(ltaCredentials.getType(), ltaContainer))
			throw new TaskException("Errors.Main.supplied-container-does-not-match-credential-type-x", ltaCredentials.getType()); 
		
		instance = new DiskSafeTaskInstance();
		instance.setEnabled(true);
		instance.setTaskClass( LongTermArchivingDownloadTask.class );
		
		t = new TaskSchedule();
		t.setFrequencyType(FrequencyType.NOW);
		t.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		t.setDescription( instance.getName());
		t.setName(instance.getName());
		t.setTaskInstance(instance);
		instance = EntityManagerFacade.mergePOJO(instance);
		t= EntityManagerFacade.mergePOJO(t);
		
		// Each optional value is stored only when non-null.
		if(notificationEmailAddresses!=null)
			make().setTaskInstanceData(instance, "notifyEmailAddress", notificationEmailAddresses);
		if(diskSafeID!=null)
			make().setTaskInstanceData(instance, "diskSafeId", diskSafeID);
		if(diskSafeName!=null)
			make().setTaskInstanceData(instance, "diskSafeName", diskSafeName);
		

		// Store the container's data map for the task instance
		try {
			LongTermArchivingUtil.storeContextMap(instance, ltaContainer.getDataMap(ltaCredentials));
		} catch (LongTermArchivingException e) {
			throw new TaskException(e,e.getMsgKey());
		}//END: try
		
		ret = launchTask(t, executedByInfo);
		if(ret==null)
			return ret;
		
		return ret;
	}//END: scheduleLTASyncDownloadTask
	
	
	/**
	 * Creates a long-term archiving merge task.
	 * @param rpInfo
	 * @param ltaContainer
	 * @param cred
	 * @param executedByInfo
	 * @return
	 * @throws PersistenceException
	 * @throws TaskException
	 */
	public <C extends LongTermArchivingContainer> TaskExecutionContext scheduleLongTermArchivingMergeTask(
			RecoveryPointInfo rpInfo, 
			C ltaContainer,
			Credentials cred,
			TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException{
		
		DiskSafePointer dsPointer = null;
		// A null recovery point info is refused before the disk safe lookup.
		if(rpInfo==null)	
			throw new TaskException("Errors.Blockstore.invalid-recovery-point-info");
		
		
		// A disk safe that no longer exists leaves dsPointer null, which the next overload reports
		// as invalid-disk-safe.
		dsPointer = DiskSafeFacade.make().getDiskSafePointerById(rpInfo.getDiskSafePointerID());
		return scheduleLongTermArchivingMergeTask(dsPointer, ltaContainer, cred, rpInfo.getId(), executedByInfo);
	}//END: scheduleLongTermArchivingMergeTask(
	
	/**
	 * Creates a long-term archiving merge task.
	 * @param dsPointer
	 * @param ltaContainer
	 * @param cred
	 * @param executedByInfo
	 * @return
	 * @throws PersistenceException
	 * @throws TaskException
	 */
	public <C extends LongTermArchivingContainer> TaskExecutionContext scheduleLongTermArchivingMergeTask(
			DiskSafePointer dsPointer, 
			C ltaContainer,
			Credentials cred,
			TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException{
		// Passes -1 as the recovery point id, which the full overload treats as the cue to store
		// the policy's long-term archiving spec.
		return scheduleLongTermArchivingMergeTask(dsPointer, ltaContainer, cred,new Long(-1), executedByInfo);
	}//END: scheduleLongTermArchivingMergeTask(
	
	/**
	 * Creates a long-term archiving merge task.
	 * @param dsPointer
	 * @param ltaContainer
	 * @param cred
	 * @param recoveryPointID
	 * @param executedByInfo
	 * @return
	 * @throws PersistenceException
	 * @throws TaskException
	 */
	public <C extends LongTermArchivingContainer> TaskExecutionContext scheduleLongTermArchivingMergeTask(
				DiskSafePointer dsPointer, 
				C ltaContainer,
				Credentials cred,
				Long recoveryPointID,
				TaskExecutedByInformation executedByInfo) throws PersistenceException, TaskException{
			
			TaskSchedule t = null;
			DiskSafeTaskInstance instance = null;
			
			// Pointer, credentials, credential type and container are checked before anything is
			// written.
			if(dsPointer==null)
				throw new TaskException("Errors.UI.invalid-disk-safe");
			if(cred==null)
				throw new TaskException("Errors.specified-credentials-are-invalid");
			if(!LongTermArchivingUtil.isValidCredentialType(cred.getType()))
				throw new TaskException("Errors.Main.specified-credentials-are-not-valid-long-term-archiving-credentials");
			if(!LongTermArchivingUtil.isValidContainer(cred.getType(), ltaContainer))
				throw new TaskException("Errors.Main.supplied-container-does-not-match-credential-type-x", cred.getType()); 
			
			instance = new DiskSafeTaskInstance();
			instance.setDiskSafePointer(dsPointer);
			instance.setEnabled(true);
			instance.setTaskClass( LongTermArchivingMergeTask.class );
			if(dsPointer.hasAgent()){
				instance.setName( dsPointer.getAgent().getDescription() );
			}
			
			t = new TaskSchedule();
			t.setFrequencyType(FrequencyType.NOW);
			t.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
			t.setDescription( instance.getName());
			t.setName(instance.getName());
			t.setTaskInstance(instance);
			instance = EntityManagerFacade.mergePOJO(instance);
			t= EntityManagerFacade.mergePOJO(t);
			// With -1 the disk safe's policy supplies the long-term archiving spec; no policy, or
			// a PolicyException, stores no spec row and the task still launches.
			if(recoveryPointID==-1){
				try{
					DataProtectionPolicy policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(dsPointer);
					if(policy!=null){
						make().setTaskInstanceData(instance, "ltaArchivingSpec", policy.getLongTermArchivingSpec());
					}
				}catch(PolicyException e){
					// ACK NOTHING
				}
			}//END: if
			// The id is stored even when it is -1.
			make().setTaskInstanceData(instance, "recoveryPointID", recoveryPointID);
			
			
			// Store the container's data map for the task instance
			try {
				LongTermArchivingUtil.storeContextMap(instance, ltaContainer.getDataMap(cred));
			} catch (LongTermArchivingException e) {
				throw new TaskException(e,e.getMsgKey());
			}//END: try
			return launchTask(t, executedByInfo);
		}//END: scheduleLongTermArchivingMergeTask(

	
	/**
	 * Schedules the long term archiving syncronization task.
	 * 
	 */
	public TaskExecutionContext scheduleLongTermArchivingSyncTask(
			UUID disksafeID,
			UUID recoveryPointID,
			List<UUID> credentialList,
			String notificationEmailAddresseses,
			TaskExecutedByInformation executedByInfo
		) throws TaskException{
		
		// A plain TaskInstance with no disk safe pointer; the disk safe id is stored under sbmId
		// and recoveryPointID under volumeId.
		TaskInstance instance = new TaskInstance();
		instance.setEnabled(true);
		instance.setTaskClass(LongTermArchivingSyncTask.class);
		
		TaskSchedule t = new TaskSchedule();
		t.setFrequencyType(FrequencyType.NOW);
		t.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		t.setDescription( instance.getName());
		t.setName(instance.getName());
		t.setTaskInstance(instance);
		TaskInstance savedInstance;
		TaskSchedule savedSchedule;
		try {
			// The merged copies are kept and used for the data rows and the launch.
			savedInstance = EntityManagerFacade.mergePOJO(instance);
			savedSchedule = EntityManagerFacade.mergePOJO(t);
		
			make().setTaskInstanceData(savedInstance, "credentialList", (Serializable) credentialList);// CAST: Serializable Cast required to remove ambibuity problem
			make().setTaskInstanceData(savedInstance, "notificationEmailAddresses", notificationEmailAddresseses);
			make().setTaskInstanceData(savedInstance, "sbmId", disksafeID);
			make().setTaskInstanceData(savedInstance, "volumeId", recoveryPointID);
		} catch (PersistenceException e) {
			// Keeps the persistence error's message key and arguments.
			throw new TaskException(e, e.getMsgKey(),e.getVarArgs());
		}
		return launchTask(savedSchedule, executedByInfo);
	}
	
	
	
	/**
	 * Is this task running.
	 * 
	 * @param taskInstanceId
	 *            This task ID we want to check.
	 * @return Whether the task is running.
	 */
	public boolean isTaskRunning(UUID taskInstanceId) {
		// An unknown id counts as not running.
		TaskInstance taskInstance = getTaskInstanceById(taskInstanceId);
		if ( taskInstance == null )
			return false;
		return isTaskRunning(taskInstance);
	}
	
	
	/**
	 * Is this task running.
	 * 
	 * @param ti
	 *            This task instance we want to check.
	 * @return Whether the task is running.
	 */
	public boolean isTaskRunning(TaskInstance ti) {
		// Delegates to the scheduler's containsInstance for this instance.
		return TaskSchedulerWrapper.getInstance().getTaskScheduler().containsInstance(ti);
	}
	
	
	/**
	 * Is this task queued.
	 * 
	 * @param taskInstanceId
	 * @return
	 */
	public boolean isTaskQueued(UUID taskInstanceId) {
		TaskInstance taskInstance = getTaskInstanceById(taskInstanceId);
		// Null-safe: an unknown id reaches the overload as null and yields false.
		return isTaskQueued(taskInstance);
	}

	
	/**
	 * Is this task queued.
	 * 
	 * @param taskInstance
	 * @return
	 */
	public boolean isTaskQueued(TaskInstance taskInstance) {
		if ( taskInstance == null )
			return false;
		return TaskSchedulerWrapper.getInstance().getTaskScheduler().isQueued(taskInstance);
	}
	
	
	/**
	 * Is this task running or queued.
	 * 
	 * @param taskInstanceId
	 * @return
	 */
	public boolean isTaskQueuedOrRunning(UUID taskInstanceId) {
		TaskInstance taskInstance = getTaskInstanceById(taskInstanceId);
		return isTaskQueuedOrRunning(taskInstance);
	}
	
	
	/**
	 * Is this task running or queued.
	 * 
	 * @param taskInstance
	 * @return
	 */
	public boolean isTaskQueuedOrRunning(TaskInstance taskInstance) {
		if ( taskInstance == null )
			return false;
		// Queued is asked first, then running.
		return ( isTaskQueued(taskInstance) || isTaskRunning(taskInstance) );
	}
	
	
	/**
	 * Returns a task by looking up the passed in task context.
	 * 
	 * @param taskExecutionContext
	 * @return
	 */
	public Task getTask(TaskExecutionContext taskExecutionContext) {
		// getUpdatedTaskExecutionContext and getUpdatedTaskExecutionContextData treat a null
		// result as a task that is not running.
		return TaskSchedulerWrapper.getInstance().getTaskScheduler().getTask( taskExecutionContext );
	}
	
	
	/**
	 * Returns all tasks in the given states
	 * @param states
	 * @return
	 */
	public List<TaskExecutionContext> getTasksByState (List<TaskState> states) {
		// No ordering is requested.
		return getTasksByState(states, null, null);
	}
	
	
	/**
	 * Returns all tasks in the given states
	 * @param states
	 * @param orderByType
	 * @param orderByFieldName
	 * @return
	 */
	public List<TaskExecutionContext> getTasksByState(List<TaskState> states,
			QueryOrderByType orderByType, String orderByFieldName) {
		List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
		// An empty state list is passed through as an empty IN set.
		queryParameters.add( new QueryParameter("state", "state", states, QueryComparisonOperator.IN) );
		return EntityManagerFacade.findPOJOByQueryParameters(TaskExecutionContext.class, QueryLogicalOperator.AND, queryParameters, null, orderByType, orderByFieldName);
	}


	public List<TaskExecutionContext> getTasksByExecutedByUserIDAndTaskClass(UUID userID, Class<? extends Task> taskClass) {
		// Defaults to oldest first by executionTime.
		return getTasksByExecutedByUserIDAndTaskClass(userID, taskClass, QueryOrderByType.ASCENDING, "executionTime");
	}
	public List<TaskExecutionContext> getTasksByExecutedByUserIDAndTaskClass(UUID userID, Class<? extends Task> taskClass, QueryOrderByType orderByType, String orderByFieldName) {
		List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
		queryParameters.add( new QueryParameter("executedByUserID", "executedByUserID", userID, QueryComparisonOperator.EQUAL) );
		// A null class leaves the class unfiltered, giving every context the user started.
		if(taskClass!=null)
			queryParameters.add( new QueryParameter("taskClass", "taskClass", taskClass, QueryComparisonOperator.EQUAL) );
		return EntityManagerFacade.findPOJOByQueryParameters(TaskExecutionContext.class, QueryLogicalOperator.AND, queryParameters, null, orderByType, orderByFieldName);
	}
	
			
	/**
	 * Gets the updated task execution context for the specified task execution context.
	 * 
	 * @param taskExecutionContext
	 * @return
	 */
	public TaskExecutionContext getUpdatedTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		if ( taskExecutionContext == null )
			return null;
		
		// A live task's in-memory context is returned, which can hold values not yet saved;
		// otherwise the row is reloaded using the argument's runtime class and id.
		Task task = getTask(taskExecutionContext);
		if ( task != null )
			return task.getTaskExecutionContext(); // Context of the running task
		else {
			// Not running, read it from db
			return (TaskExecutionContext) EntityManagerFacade.findPOJO(taskExecutionContext.getClass(), taskExecutionContext.getId());
		}//END: if
	}
	
	 
	/**
	 * Saves the running task data to the database for this task execution
	 * context.
	 * 
	 * @param taskExecutionContext
	 */
	public void saveRunningTaskData(TaskExecutionContext taskExecutionContext) throws PersistenceException {
		// A null map writes nothing; each entry goes through putTaskExecutionContextData, which
		// skips null values and puts the entry back into the same map.
		Map<String, Serializable> runningTaskData = taskExecutionContext.getRunningTaskData();
		if ( runningTaskData == null )
			return;
		for( Map.Entry<String, Serializable> entry : runningTaskData.entrySet() ) {
			putTaskExecutionContextData(taskExecutionContext, entry.getKey(), entry.getValue());
		}//END: for
	}

	
	public TaskExecutionContext save(TaskExecutionContext taskExecutionContext) throws PersistenceException {
		// The stored row must exist; when it has no instance or schedule, the argument's reference
		// is cleared so the merge does not set one.
		TaskExecutionContext realTaskContext = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContext.getId());
		if(realTaskContext.getTaskInstance()==null)
			taskExecutionContext.setTaskInstance(null);// the stored context has no task instance, so drop the reference.
		if(realTaskContext.getTaskSchedule()==null)
			taskExecutionContext.setTaskSchedule(null);// the stored context has no task schedule, so drop the reference.
		// Signal, running data and both status texts are captured before the merge and copied onto
		// the object mergePOJO returns, so callers keep them after saving.
		TaskSignal signal = taskExecutionContext.getTaskSignal();
		Map<String, Serializable> map = taskExecutionContext.getRunningTaskData();
		String verboseStatusKey = taskExecutionContext.getVerboseRunningStatusKey();
		ArrayList<Serializable> verboseStatusParameters = taskExecutionContext.getVerboseRunningStatusParameters();
		String statusKey = taskExecutionContext.getRunningStatusKey();
		ArrayList<Serializable> statusParameters= taskExecutionContext.getRunningStatusParameters();
		// Data rows are written before the context itself is merged.
		saveRunningTaskData(taskExecutionContext);
		taskExecutionContext =  EntityManagerFacade.mergePOJO(taskExecutionContext);
		taskExecutionContext.setRunningTaskData(map);
		taskExecutionContext.setRunningStatusFromList(statusKey, statusParameters);
		taskExecutionContext.setVerboseRunningStatusFromList(verboseStatusKey, verboseStatusParameters);
		// A null signal is not copied, leaving whatever the merged object holds.
		if(signal!=null){
			taskExecutionContext.setTaskSignal(signal);
		}//END: if
		return taskExecutionContext;
	}
	
	/**
	 * Get data associated with this running task using the key.
	 * 
	 * @param key
	 *            This key associated with the piece of data.
	 * @return The data associated with the key, or null if not found.
	 */
	public Serializable getUpdatedTaskExecutionContextData(TaskExecutionContext taskExecutionContext, String key) {
		if ( taskExecutionContext == null )
			return null;
		
		// A live task's running data decides: a key absent from its map yields null even when a
		// stored row exists; only a task the scheduler no longer holds falls back to the database.
		Task task = getTask(taskExecutionContext);
		TaskExecutionContext currentTaskExecutionContext = null;
		if ( task != null )
			currentTaskExecutionContext = task.getTaskExecutionContext();
		if ( currentTaskExecutionContext == null )
			return getTaskExecutionContextData(taskExecutionContext, key); // Not found, read from db
		
		Map<String, Serializable> runningTaskData = currentTaskExecutionContext.getRunningTaskData();
		return runningTaskData.get(key);
	}


    /**
     * Fetches task execution context data for the specified task execution
     * context, for the specific data mapping keys listed.
     * 
     * @param task_execution_context
     *            The task context to fetch data for
     * @param map_keys
     *            The data mapping keys to fetch
     * @return A Serializable Object pair map containing the task execution
     *         context data for the specified context and mapping keys; keys
     *         without data map to null
     */
	public Map<String, Serializable> getUpdatedTaskExecutionContextData(TaskExecutionContext task_execution_context,
			Set<String> map_keys) {
		// One query fetches every listed key through an IN clause; keys with no row are added with
		// null values, so the result holds every requested key.
		Map<String, Serializable> tecd = new HashMap<String, Serializable>();
		PersistenceContext context = PersistenceContext.getPc();
		try {
			EntityManager em = context.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Tuple> q = cb.createTupleQuery();
			Root<TaskExecutionContextData> root = q.from(TaskExecutionContextData.class);
			Path<String> sql_map_key = root.get("id").get("mapKey");
			Path<Serializable> sql_data = root.get("data");
			q.select(cb.tuple(sql_map_key, sql_data));
			CriteriaBuilder.In<String> key_clause = cb.in(root.get("id").get("mapKey"));
			for (String map_key : map_keys) {
				key_clause.value(map_key);
			}
			Predicate where = cb.and(cb.equal(root.get("id").get("taskExecutionContext").get("id"),
					task_execution_context.getId()), key_clause);
			q.where(where);
			for (Tuple t : em.createQuery(q).getResultList()) {
				tecd.put(t.get(sql_map_key), t.get(sql_data));
			}
			for (String key : map_keys) {
				if (!tecd.containsKey(key)) {
					tecd.put(key, null);
				}
			}
			// finished() is reached only when no exception occurred; close() runs in every case.
			context.finished();
		} finally {
			context.close();
		}
		return tecd;
	}

    /**
     * Determines if the specific task execution context contains valid task
     * execution context data at the specific mapping key
     * 
     * @param task_execution_context
     *            The task execution context to search for data
     * @param key
     *            The key to specify which task execution context data to check
     * @return true if non-null data exists at the specified mapping key
     * @see getTaskExecutionContextData
     */
    public boolean hasTaskExecutionContextData(TaskExecutionContext task_execution_context, String key) {
        // Reads only the stored row, not a live task's running data, so a value held only in
        // memory counts as absent.
        Serializable s = this.getTaskExecutionContextData(task_execution_context, key);
        if (s == null)
            return false;
        return true;
    }

    /**
     * Fetches the task execution context data for the specified task execution
     * context at the specific mapping key
     * 
     * @param task_execution_context
     *            The task execution context to search for data
     * @param key
     *            The key to specify which task execution context data to return
     * @return A Serializable Object from the data entity table at the specified
     *         mapping key, or null if none exists
     * @see hasTaskExecutionContextData
     */
	public Serializable getTaskExecutionContextData(TaskExecutionContext task_execution_context, String key) {
		Serializable data = null;
		PersistenceContext context = PersistenceContext.getPc();
		try {
			EntityManager em = context.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Serializable> q = cb.createQuery(Serializable.class);
			Root<TaskExecutionContextData> root = q.from(TaskExecutionContextData.class);
			q.select(root.get("data"));
			Predicate where = cb.and(cb.equal(root.get("id").get("taskExecutionContext").get("id"),
					task_execution_context.getId()), cb.equal(root.get("id").get("mapKey"), key));
			q.where(where);
			TypedQuery<Serializable> tq = em.createQuery(q);
			try {
				// No row gives null; two rows for one key would make getSingleResult throw
				// NonUniqueResultException.
				data = tq.getSingleResult();
			} catch (NoResultException e) {
				data = null;
			}

			context.finished();
		} finally {
			context.close();
		}
		return data;
	}

    /**
     * Sets task execution context data to the specific task execution context
     * for the specified mapping key. Null data is ignored.
     * 
     * @param task_execution_context
     *            The task execution context to store data for
     * @param key
     *            The key to store the data under
     * @param data
     *            The data to be set
     * @see hasTaskExecutionContextData
     */
    public void putTaskExecutionContextData(TaskExecutionContext task_execution_context, String key,
            Serializable data) throws PersistenceException {
        if (data == null) {
            return;
        } else {
            com.dalralin.backup.server.om.pojo.TaskExecutionContextData tecdPojo = new com.dalralin.backup.server.om.pojo.TaskExecutionContextData(
                    task_execution_context, key, data);
            // The row is merged first, so a failed write leaves the in-memory map unchanged; the
            // context's running data map must not be null.
            EntityManagerFacade.mergePOJO(tecdPojo);
            task_execution_context.getRunningTaskData().put(key, data);
        }
    }

    /**
     * Fetches all TaskLogMessage entities for the specified TaskAlert entity
     * 
     * @param task_alert
     *            The task alert to lookup data for
     * @return A list containing all matching data.
     */
    public List<TaskLogMessage> getAlertLogMessages(TaskAlert task_alert) {
        TaskAlertFacade alert_facade = TaskAlertFacade.getInstance();
        return alert_facade.getAlertLogMessages(task_alert);
    }

    /**
     * Fetches all task log message primary key ID's matching the specified task
     * alert primary key ID
     * 
     * @param task_alert_id
     *            The task alert primary key ID
     * @param agent_id
     *            The agent ID to lookup data for
     * @see getAlertLogMessages
     * @return List of task log message IDs
     */
    public List<Long> getAlertLogMessageIDs(Long task_alert_id, UUID agent_id) {
        return TaskAlertFacade.getInstance().getAlertLogMessageIDs(task_alert_id, agent_id);
    }

    /**
     * Adds a new task log message TaskAlert entity
     * 
     * @param alert
     *            The alert to add the message to
     * @param message
     *            The message
     * @throws PersistenceException
     */
    public void addAlertLogMessage(TaskAlert alert, TaskLogMessage message) throws PersistenceException {
        TaskAlertFacade.getInstance().addTaskLogMessage(alert, message);
    }

    /**
     * Returns the first task alert of the provided task execution context that
     * has the given alert key
     * 
     * @param task_execution_context
     *            The task execution context to search for alerts
     * @param key
     *            The alert key to match
     * @return The matching alert, or null if none found
     */
    public TaskAlert containsAlertWithKey(TaskExecutionContext task_execution_context, String key) {
        List<QueryParameter<?>> conditions = new ArrayList<QueryParameter<?>>();
        conditions.add(new QueryParameter<UUID>("id.taskExecutionContext.id", "taskExecutionContextID",
                task_execution_context.getId(), QueryComparisonOperator.EQUAL));
        conditions.add(new QueryParameter<String>("alertKey", "alertKey", key, QueryComparisonOperator.EQUAL));
        List<TaskAlert> matching_alerts = EntityManagerFacade.findPOJOByQueryParameters(TaskAlert.class,
                QueryLogicalOperator.AND, conditions);
        // With several matches the first returned is used; no ordering is requested.
        if (matching_alerts == null || matching_alerts.size() == 0)
            return null;
        return matching_alerts.get(0);
    }

    /**
     * Returns true if the provided task execution context has been assigned any
     * task alerts
     * 
     * @param task_execution_context
     *            The task execution context to check for alerts
     * @return Boolean value indicating if there are any alerts for the provided
     *         context
     */
    public Boolean hasAlerts(TaskExecutionContext task_execution_context) {
        Integer count = this.getTaskAlertCount(task_execution_context);
        // A null count counts as no alerts.
        if (count != null && count > 0) {
            return true;
        }
        return false;
    }

    public Integer getTaskAlertCount(TaskExecutionContext task_execution_context) {
        return TaskAlertFacade.getInstance().getTaskAlertCount(task_execution_context);
    }

    /**
     * Returns a list of TaskAlert pojo entities for the provided task execution
     * context
     * 
     * @param task_execution_context
     *            The task execution context to lookup alerts for
     */
    public List<TaskAlert> getAlerts(TaskExecutionContext task_execution_context) {
        return TaskAlertFacade.getInstance().getAlerts(task_execution_context);
    }

    /**
     * Fetches all task alerts for the specified agent
     * 
     * @param agent_id
     *            The ID of the agent to get task alerts for
     */
    public List<TaskAlert> getAlerts(UUID agent_id) {
        return TaskAlertFacade.getInstance().getAlerts(agent_id);
    }

    /**
     * Fetches the distinct log message levels used in a given task execution
     * context
     * 
     * @param task_execution_context
     *            The task execution context to lookup log message levels for.
     * @return A list of the distinct levels of the context's log messages
     */

    public List<Level> getDistinctLogMessageLevels(TaskExecutionContext task_execution_context) {
        TaskExecutionContextFacade contextFacade = TaskExecutionContextFacade.getInstance();
        return TaskLogMessageFacade.getInstance().getDistinctLogMessageLevels(
                contextFacade.pojoToEntity(task_execution_context));
    }

    /**
     * Creates a new TaskAlert, with the specified task execution context and
     * configuration. This method will add and eagerly persist the new alert to
     * the database if the entity manager is started. If the entity manager has
     * not yet been started, the alert must be persisted to the entity manager
     * manually.
     * 
     * @param task_execution_context
     *            The task context to create the alert for
     * @param alert_key
     * @param parms
     *            The string replacement parameters
     * @return A new instance of a TaskAlert entity
     * @throws PersistenceException
     *             A Persistence exception is thrown
     */
    public TaskAlert newAlert(TaskExecutionContext task_execution_context, String alert_key, Serializable... parms)
            throws PersistenceException {
        TaskAlert alert = new TaskAlert(task_execution_context, alert_key, parms);
        if (EntityManagerFacade.hasStarted()) {
            return EntityManagerFacade.persistPOJO(alert);
        } else {
            return alert;
        }
    }

    /**
     * Writes a new task log message entry for the specified task execution
     * context at ERROR level
     * 
     * @param task_execution_context
     * @param message
     * @param parms
     * @throws PersistenceException
     */
    public TaskLogMessage newERRORLogMessage(TaskExecutionContext task_execution_context, String message,
            Serializable... parms) throws PersistenceException {
        // ERROR maps to Level.SEVERE, as java.util.logging has no ERROR level.
        return this.newLogMessage(task_execution_context, Level.SEVERE, message, parms);
    }

    /**
     * Writes a new task log message entry for the specified task execution
     * context at WARNING level
     * 
     * @param task_execution_context
     * @param message
     * @param parms
     * @throws PersistenceException
     */
    public TaskLogMessage newWARNLogMessage(TaskExecutionContext task_execution_context, String message,
            Serializable... parms) throws PersistenceException {
        // WARN maps to Level.WARNING.
        return this.newLogMessage(task_execution_context, Level.WARNING, message, parms);
    }

    /**
     * Writes a new task log message entry for the specified task execution
     * context at INFO level
     * 
     * @param task_execution_context
     * @param message
     * @param parms
     * @throws PersistenceException
     */
    public TaskLogMessage newINFOLogMessage(TaskExecutionContext task_execution_context, String message,
            Serializable... parms) throws PersistenceException {
        return this.newLogMessage(task_execution_context, Level.INFO, message, parms);
    }

    /**
     * Writes a new task log message entry for the specified task execution
     * context at CONFIG level
     * 
     * @param task_execution_context
     * @param message
     * @param parms
     * @throws PersistenceException
     */
    public TaskLogMessage newCONFIGLogMessage(TaskExecutionContext task_execution_context, String message,
            Serializable... parms) throws PersistenceException {
        return this.newLogMessage(task_execution_context, Level.CONFIG, message, parms);
    }

    /**
     * Writes a new task log message entry for the specified task execution
     * context with the specified level
     * 
     * @param task_execution_context
     * @param level
     * @param message
     * @param parms
     * @throws PersistenceException
     */
    public TaskLogMessage newLogMessage(TaskExecutionContext task_execution_context, Level level, String message,
            Serializable... parms) throws PersistenceException {
        TaskLogMessage task_message = new TaskLogMessage(task_execution_context, level, message, parms);
        // Persisted immediately through persistLogMessage.
        return this.persistLogMessage(task_message);

    }

    public TaskLogMessage persistLogMessage(TaskLogMessage msg) throws PersistenceException {
        return EntityManagerFacade.persistPOJO(msg);
    }

    public TaskLogMessage newAgentLogMessage(TaskExecutionContext task_execution_context, Level level, Date date,
            String message) {
        // Not persisted: the agent's text becomes the argument of a fixed message key, the source
        // is AGENT, and the caller stores it through persistLogMessage.
        return new TaskLogMessage(task_execution_context,
                com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource.AGENT, level,
                "Messages.Main.agent-task-message-string", date, message);
    }

    public MergedRecoveryPoint newMergedRecoveryPoint(TaskExecutionContext task_execution_context, Long merged_epoch,
            Date merge_time) {
        // Built but not persisted; the caller stores it.
        return new MergedRecoveryPoint(task_execution_context, merged_epoch, merge_time);
    }

    public ArchivePointAction newArchivePointAction(TaskExecutionContext task_execution_context, UUID archive_id) {
        // Built but not persisted.
        return new ArchivePointAction(task_execution_context, archive_id);
    }

    public ArchivePointAction newArchivePointAction(TaskExecutionContext task_execution_context, UUID archive_id,
            Date archive_time) {
        return new ArchivePointAction(task_execution_context, archive_id, archive_time);
    }

    public Serializable getTaskInstanceData(TaskInstance task_instance, String key) {
        // The instance must not be null; only its id is used.
        return this.getTaskInstanceData(task_instance.getId(), key);
    }

	public Serializable getTaskInstanceData(UUID instance_id, String key) {
		Serializable data = null;
		PersistenceContext context = PersistenceContext.getPc();
		try {
			EntityManager em = context.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Serializable> q = cb.createQuery(Serializable.class);
			Root<TaskInstanceData> root = q.from(TaskInstanceData.class);
			q.select(root.get("data"));
			Predicate where = cb.and(cb.equal(root.get("id").get("taskInstance").get("id"), instance_id),
					cb.equal(root.get("id").get("mapKey"), key));
			q.where(where);
			TypedQuery<Serializable> tq = em.createQuery(q);
			try {
				data = tq.getSingleResult();
			} catch (NoResultException e) {
				// No row gives null.
				data = null;
			}
			context.finished();
		} finally {
			context.close();
		}
		return data;
	}

    public void setTaskInstanceData(TaskInstance task_instance, String key, Serializable data)
            throws PersistenceException {
        // Merge stores the row under its instance and key, so writing an existing key replaces its
        // value.
        com.dalralin.backup.server.om.pojo.TaskInstanceData tidPojo = new com.dalralin.backup.server.om.pojo.TaskInstanceData(
                task_instance, key, data);
        EntityManagerFacade.mergePOJO(tidPojo);
        // Policy instances fire a policy-updated event after each single write, so a run of single
        // writes fires one event per key; the map overload fires once for all its keys.
        if (DataProtectionPolicyTask.class.equals(task_instance.getTaskClass())) {
            EventFacade.make().firePolicyUpdated((DiskSafeTaskInstance) task_instance);
        }
    }

    /**
     * Bulk task instance data persistence method
     * 
     * @param task_instance
     * @param map
     * @throws PersistenceException
     */
    public void setTaskInstanceData(TaskInstance task_instance, Map<String, Serializable> map)
            throws PersistenceException {
        List<com.dalralin.backup.server.om.pojo.TaskInstanceData> tidPojos = new LinkedList<com.dalralin.backup.server.om.pojo.TaskInstanceData>();
        for (Map.Entry<String, Serializable> entry : map.entrySet()) {
            com.dalralin.backup.server.om.pojo.TaskInstanceData tid = new com.dalralin.backup.server.om.pojo.TaskInstanceData(
                    task_instance, entry.getKey(), entry.getValue());
            tidPojos.add(tid);
        }
        // All rows are merged together in one call.
        EntityManagerFacade.mergeAllPOJO(tidPojos);
        if (DataProtectionPolicyTask.class.equals(task_instance.getTaskClass())) {
            EventFacade.make().firePolicyUpdated((DiskSafeTaskInstance) task_instance);
        }
    }

    public void removeTaskInstanceData(TaskInstance task_instance, String key) throws PersistenceException {
        PersistenceContext context = PersistenceContext.getPc();
        try {
            EntityManager em = context.getEm();
            // Deletes by instance id and key through a named query, without loading the row.
            Query query = em.createNamedQuery("taskInstanceDataRemoveByPrimaryKey");
            query.setParameter("taskInstanceId", task_instance.getId());
            query.setParameter("mapKey", key);
            query.executeUpdate();
            context.finished();
        } finally {
            context.close();
        }
        // Policy instances fire the policy-updated event after the delete as well.
        if (DataProtectionPolicyTask.class.equals(task_instance.getTaskClass())) {
            EventFacade.make().firePolicyUpdated((DiskSafeTaskInstance) task_instance);
        }
    }

	public Map<String, Serializable> getTaskInstanceDataMap(TaskInstance task_instance) {
		// No rows yields an empty map.
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		PersistenceContext context = PersistenceContext.getPc();
		try {
			EntityManager em = context.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Tuple> q = cb.createTupleQuery();
			Root<TaskInstanceData> root = q.from(TaskInstanceData.class);
			Path<String> sql_map_key = root.get("id").get("mapKey");
			Path<String> sql_data = root.get("data");
			q.select(cb.tuple(sql_map_key, sql_data));
			Predicate where = cb.equal(root.get("id").get("taskInstance").get("id"), task_instance.getId());
			q.where(where);
			for (Tuple t : em.createQuery(q).getResultList()) {
				// Each row's data column is cast to Serializable as it is copied.
				map.put(t.get(sql_map_key), (Serializable) t.get(sql_data));
			}
			context.finished();
		} finally {
			context.close();
		}
		return map;
	}

	public Map<String, Serializable> getTaskExecutionContextDataMap(TaskExecutionContext task_execution_context) {
		// Same shape as getTaskInstanceDataMap, over the context's data rows.
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		PersistenceContext context = PersistenceContext.getPc();
		try {
			EntityManager em = context.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Tuple> q = cb.createTupleQuery();
			Root<TaskExecutionContextData> root = q.from(TaskExecutionContextData.class);
			Path<String> sql_map_key = root.get("id").get("mapKey");
			Path<String> sql_data = root.get("data");
			q.select(cb.tuple(sql_map_key, sql_data));
			Predicate where = cb.equal(root.get("id").get("taskExecutionContext").get("id"),
					task_execution_context.getId());
			q.where(where);
			for (Tuple t : em.createQuery(q).getResultList()) {
				map.put(t.get(sql_map_key), (Serializable) t.get(sql_data));
			}
			context.finished();
		} finally {
			context.close();
		}
		return map;
	}

    public List<TaskSchedule> getAllTaskSchedules(UUID instance_id) {
        // Matches schedules by their instance's id; no ordering is requested.
        QueryParameter<UUID> param = new QueryParameter<UUID>("taskInstance.id", "taskInstanceID", instance_id,
                QueryComparisonOperator.EQUAL);
        return EntityManagerFacade.findPOJOByQueryParameter(TaskSchedule.class, param);
    }

    public List<TaskSchedule> getAllTaskSchedules(TaskInstance instance) {
        return this.getAllTaskSchedules(instance.getId());
    }

    public List<TaskSchedule> getAllTaskSchedules() {
        return EntityManagerFacade.findAllPOJO(TaskSchedule.class);
    }

    public TaskSchedule getPrimaryTaskSchedule(UUID instance_id) {
        List<TaskSchedule> schedules = this.getAllTaskSchedules(instance_id);
        // With several schedules, which one counts as primary depends on the order the query
        // returns them.
        if (schedules != null && !schedules.isEmpty()) {
            return schedules.get(0);
        }
        return null;
    }

    public TaskSchedule getPrimaryTaskSchedule(TaskInstance instance) {
        // Same rule as the id overload; the instance must not be null.
        List<TaskSchedule> schedules = this.getAllTaskSchedules(instance);
        if (schedules != null && !schedules.isEmpty()) {
            return schedules.get(0);
        }
        return null;
    }

    /**
     * Gets the primary TaskSchedule of the data protection policy for the
     * specified agent ID, on behalf of the specified user. A TaskException will
     * be thrown if there is no primary schedule found for the agent's policy,
     * or if the user does not have policy permission on the target agent.
     * 
     * @param agent_id
     *            The Agent ID to lookup a primary schedule for
     * @param user
     *            The User to check agent permissions for
     * @return The primary TaskSchedule for this agent's policy if it exists
     * @throws TaskException
     *             Thrown if the specified agent doesn't exist, the specified
     *             user doesn't have access to it, it has no policy, the policy
     *             is disabled or it doesn't have a primary schedule
     */
    public TaskSchedule getPrimaryTaskSchedule(String agent_id, User user) throws TaskException {
        // Checks run in order: the agent exists, the user holds POLICY permission on it, the agent
        // has a disk safe pointer, its policy instance is enabled, and the policy has a primary
        // schedule.
        Agent agent = AgentFacade.make().getAgentById(agent_id);
        if (agent == null) {
            throw new TaskException("Messages.API.the-specified-agent-id-does-not-exist-on-this-server", agent_id);
        }

        // Must have policy access to agent
        if (!UserFacade.make().userHasAgentPermission(user, agent, GrantedAgentPermission.POLICY)) {
            throw new TaskException("Messages.API.you-do-not-have-permission-on-the-agent-needed-for-this-operation");
        }

        DiskSafeFacade disk_safe_facade = DiskSafeFacade.make();
        DiskSafePointer pointer = disk_safe_facade.getDiskSafePointerByAgent(agent);
        if (pointer == null) {
            throw new TaskException("Errors.Main.agent-does-not-have-a-policy-assicated-with-it",
                    agent.getDescription());
        }
        DiskSafeTaskInstance task_instance = disk_safe_facade.getDiskSafeTaskInstance(
                DataProtectionPolicyTask.class, pointer);
        if (!task_instance.getEnabled()) {
            throw new TaskException("Messages.UI.policy-is-disabled");
        }
        
        TaskFacade task_facade = TaskFacade.make();

        DataProtectionPolicy policy;
        try {
            // The policy is fetched so its name can appear in the no-schedule error.
            policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer);
        } catch (PolicyException e) {
            throw new TaskException(e);
        }
        

        TaskSchedule schedule = null;
        
        schedule = task_facade.getPrimaryTaskSchedule(task_instance);
        if (!task_facade.taskInstanceHasSchedule(task_instance)||schedule==null) {
            throw new TaskException("Errors.API.no-replication-schedule-found-for-policy", policy.getName());
        }

        return schedule;
    }

    /**
     * A common method to start an immediate backup.
     */
    public TaskExecutionContext backupNow(String agentId, User user ) throws TaskException{
        try{
            // Launched as a CDP_USER run through launchTask, so if the scheduler still holds the
            // policy instance the launch is refused as a duplicate.
            TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(agentId,user);
            return TaskFacade.make().launchTask(schedule);
        }catch(TaskException e){
            // Wraps the caught TaskException in a new one.
            throw new TaskException(e);
        }
    }

    public List<TaskInstance> getAllTaskInstances(Class<? extends Task> task_class) {
        // Exact class match on the stored taskClass.
        QueryParameter<Class<? extends Task>> task_class_p = new QueryParameter<Class<? extends Task>>("taskClass",
                "taskClass", task_class, QueryComparisonOperator.EQUAL);
        return EntityManagerFacade.findPOJOByQueryParameter(TaskInstance.class, task_class_p);
    }

    public List<TaskInstance> getAllTaskInstances() {
        return EntityManagerFacade.findAllPOJO(TaskInstance.class);
    }

    /**
     * Checks to see if the specified instance has at least one execution
     * schedule.
     * 
     * @param instance
     * @return Boolean indicating whether or not the provided instance has at
     *         least one schedule.
     */
    public Boolean taskInstanceHasSchedule(TaskInstance instance) {
        // True exactly when getPrimaryTaskSchedule finds a schedule.
        TaskSchedule schedule = this.getPrimaryTaskSchedule(instance);
        if (schedule != null) {
            return true;
        }
        return false;
    }

    public List<Long> getRestoredVSSComponentIDs(TaskExecutionContext task_execution_context) {
        QueryParameter<UUID> param = new QueryParameter<UUID>("taskExecutionContext.id", "taskExecutionContextID",
                task_execution_context.getId(), QueryComparisonOperator.EQUAL);
        return EntityManagerFacade.getPrimaryKeysForPOJO(RestoredVSSComponent.class, param);
    }

    public List<RestoredVSSComponent> getRestoredVSSComponents(List<Long> component_ids) {
        List<RestoredVSSComponent> components = new ArrayList<RestoredVSSComponent>();
        // One lookup per id, in the order given; an id with no row adds null to the list.
        for (Long id : component_ids) {
            components.add(EntityManagerFacade.findPOJO(RestoredVSSComponent.class, id));
        }
        return components;
    }

    public List<RestoredVSSComponentChild> getAllRestoredVSSComponentChildren(RestoredVSSComponent component) {
        List<RestoredVSSComponentChild> child_list = null;
        List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();

        // Children are matched by their parent component's context and instance name.
        params.add(new QueryParameter("restoredVSSComponent.taskExecutionContext.id", "taskExecutionContextID",
                component.getTaskExecutionContext().getId(), QueryComparisonOperator.EQUAL));
        params.add(new QueryParameter("restoredVSSComponent.instanceName", "instanceName", component.getInstanceName(),
                QueryComparisonOperator.EQUAL));

        child_list = EntityManagerFacade.findPOJOByQueryParameters(RestoredVSSComponentChild.class,
                QueryLogicalOperator.AND, params);
        return child_list;
    }

    public List<RestoredDatabasePK> getRestoredDatabaseIDs(TaskExecutionContext task_execution_context) {

        QueryParameter<UUID> param = new QueryParameter<UUID>("id.taskExecutionContext.id", "taskExecutionContextID",
                task_execution_context.getId(), QueryComparisonOperator.EQUAL);
        return EntityManagerFacade.getPrimaryKeysForPOJO(RestoredDatabase.class, param);

    }

    public List<RestoredDatabase> getRestoredDatabases(List<RestoredDatabasePK> database_ids) {
        List<RestoredDatabase> databases = new ArrayList<RestoredDatabase>();
        // One lookup per key; keys with no row become nulls.
        for (RestoredDatabasePK id : database_ids) {
            databases.add(EntityManagerFacade.findPOJO(RestoredDatabase.class, id));
        }
        return databases;
    }

    public List<RestoredTablePK> getRestoredTableIDs(RestoredDatabase database) {
        List<RestoredTablePK> ids = null;
        List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
        // Tables are matched by the restored database's context id and database name.
        params.add(new QueryParameter("id.restoredDatabase.id.taskExecutionContext.id", "taskExecutionContextID",
                database.getTaskExecutionContext().getId(), QueryComparisonOperator.EQUAL));
        params.add(new QueryParameter("id.restoredDatabase.id.databaseName", "databaseName",
                database.getDatabaseName(), QueryComparisonOperator.EQUAL));

        ids = EntityManagerFacade.getPrimaryKeysForPOJO(RestoredTable.class, QueryLogicalOperator.AND, params);
        return ids;
    }

    public List<RestoredTable> getRestoredTables(List<RestoredTablePK> table_ids) {
        List<RestoredTable> tables = new ArrayList<RestoredTable>();
        for (RestoredTablePK id : table_ids) {
            tables.add(EntityManagerFacade.findPOJO(RestoredTable.class, id));
        }
        return tables;
    }

    public List<RestoredViewPK> getRestoredViewIDs(RestoredDatabase database) {
        List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
        // Views are matched the same way as tables.
        queryParameters.add(new QueryParameter<UUID>("id.restoredDatabase.id.taskExecutionContext.id", "taskExecutionContextID", database.getTaskExecutionContext().getId(),
                QueryComparisonOperator.EQUAL));
        queryParameters.add(new QueryParameter<String>("id.restoredDatabase.id.databaseName", "databaseName", database.getDatabaseName(), QueryComparisonOperator.EQUAL));
        return EntityManagerFacade.getPrimaryKeysForPOJO(RestoredView.class, QueryLogicalOperator.AND, queryParameters);
    }

    public List<RestoredView> getRestoredViews(List<RestoredViewPK> restoredViewIDs) {
        List<RestoredView> views = new ArrayList<RestoredView>();
        for (RestoredViewPK id : restoredViewIDs) {
            views.add(EntityManagerFacade.findPOJO(RestoredView.class, id));
        }
        return views;
    }

    public List<RestoredStoredProcedurePK> getRestoredStoredProcedureIDs(RestoredDatabase database) {
        List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
        // Stored procedures are matched the same way as tables.
        queryParameters.add(new QueryParameter<UUID>("id.restoredDatabase.id.taskExecutionContext.id", "taskExecutionContextID", database.getTaskExecutionContext().getId(), QueryComparisonOperator.EQUAL));
        queryParameters.add(new QueryParameter<String>("id.restoredDatabase.id.databaseName", "databaseName", database.getDatabaseName(), QueryComparisonOperator.EQUAL));
        return EntityManagerFacade.getPrimaryKeysForPOJO(RestoredStoredProcedure.class, QueryLogicalOperator.AND, queryParameters);
    }

    public List<RestoredStoredProcedure> getRestoredStoredProcedures(List<RestoredStoredProcedurePK> restoredSPIDs) {
        List<RestoredStoredProcedure> sps = new ArrayList<RestoredStoredProcedure>();
        for (RestoredStoredProcedurePK id : restoredSPIDs) {
            sps.add(EntityManagerFacade.findPOJO(RestoredStoredProcedure.class, id));
        }
        return sps;
    }
	
	public List<Class<? extends Task>> getTaskClasses() {
		// Returns the shared static list itself; changing it changes it for every caller and for
		// any later first build of the filtered list.
		return TASK_CLASSES;
	}

    public List<Class<? extends Task>> getFilteredTaskClasses() {
        // Built on the first call and kept on the singleton; nothing here clears it, so license
        // changes after that call are not reflected.
        if (filteredTaskClassList == null) {
            filteredTaskClassList = new ArrayList<Class<? extends Task>>();
            filteredTaskClassList.addAll(getTaskClasses());
            // VacuumTask is dropped for every license.
            filteredTaskClassList.remove(VacuumTask.class);

            LicenseFacade licenseFacade = LicenseFacade.make();
            // Free and standard editions lose the eight classes listed below.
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
            // Removing a class that is not in the list, such as RecoveryDriveWipeTask, leaves the
            // list unchanged.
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

            // Without long-term archiving in the license all four archiving classes are dropped.
            if (!licenseFacade.hasLongTermArchive()) {
                filteredTaskClassList.remove(LongTermArchivingDownloadTask.class);
                filteredTaskClassList.remove(LongTermArchivingUploadTask.class);
                filteredTaskClassList.remove(LongTermArchivingMergeTask.class);
                filteredTaskClassList.remove(LongTermArchivingSyncTask.class);
            }
        }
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
        
        // Non-super users lose five classes, including remote deployment and throttling.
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
            // Protected users lose eleven classes whatever their super-user status; the two
            // filters stack.
            tempList.remove(TaskHistoryCleanUpTask.class);
            tempList.remove(NativeTaskHistoryCleanUpTask.class);
            tempList.remove(StreamControlPanelUsersArchiveTask.class);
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
        // Returns the shared static list itself.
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
        // An exact match is tried first.
        String taskTypeResourceKey = TASK_NAME_MAP.get(taskClass);
        if (taskTypeResourceKey != null) {
            return I18NUtil.getLocalizedMessage(locale, taskTypeResourceKey);
        } else {
            // Try to find assignable task class
            Set<Map.Entry<Class<? extends Task>, String>> entrySet = TASK_NAME_MAP.entrySet();
            Iterator<Map.Entry<Class<? extends Task>, String>> entryIterator = entrySet.iterator();
            // Otherwise the first mapped class that is a supertype of taskClass wins; when several
            // are, which one comes first depends on HashMap iteration order.
            while (entryIterator.hasNext()) {
                Map.Entry<Class<? extends Task>, String> entry = entryIterator.next();
                Class<?> mappedClass = entry.getKey();
                if (mappedClass.isAssignableFrom(taskClass)) {
                    return I18NUtil.getLocalizedMessage(locale, entry.getValue());
                }
            }
        }
        // Neither an exact nor an assignable match gives the localized unknown label.
        return I18NUtil.getLocalizedMessage(locale, "Labels.UI.unknown");
    }

    /**
     * IDs of every context linked to this instance, newest first by executionTime, through the
     * default getTaskExecutionContextIds overload.
     */
    protected List<UUID> getTaskExecutionContextIDsByTaskInstance(TaskInstance taskInstance) {
        QueryParameter<TaskInstance> param1 = new QueryParameter<TaskInstance>("taskInstance", "taskInstance", taskInstance, QueryComparisonOperator.EQUAL);

        List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
        queryParameters.add(param1);

        return getTaskExecutionContextIds(queryParameters);
    }

    /**
     * IDs of every context linked to this schedule, newest first by executionTime.
     */
    protected List<UUID> getTaskExecutionContextIDsByTaskSchedule(TaskSchedule taskSchedule) {
        QueryParameter<TaskSchedule> param1 = new QueryParameter<TaskSchedule>("taskSchedule", "taskSchedule", taskSchedule, QueryComparisonOperator.EQUAL);

        List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
        queryParameters.add(param1);

        return getTaskExecutionContextIds(queryParameters);
    }

    protected void validateCleanTaskHistoryCleanUpInstances(List<TaskInstance> instanceList) {
        // Zero or one instance is left alone.
        if (instanceList.size() <= 1) {
            return;
        }
        logger.info("Messages.Main.multiple-task-history-clean-up-instances-found");
        try {
            // With duplicates every instance is removed, the first included, and the cleared list
            // makes getTaskHistoryCleanUpInstance create a fresh one.
            for (TaskInstance instance : instanceList) {
                List<TaskSchedule> scheduleList = getAllTaskSchedules(instance);
                for (TaskSchedule schedule : scheduleList) {
                    logger.info("Messages.UI.removing", schedule);
                    List<UUID> taskExecutionContextIDs = getTaskExecutionContextIDsByTaskSchedule(schedule);
                    for (UUID taskExecutionContextID : taskExecutionContextIDs) {
                        TaskExecutionContext taskExecutionContext = TaskExecutionContextFacade.getInstance().findPOJO(taskExecutionContextID);
                        // Contexts are kept and only unlinked from the schedule before it is
                        // removed, so task history survives.
                        taskExecutionContext.setTaskSchedule(null);
                        TaskExecutionContextFacade.getInstance().mergePOJO(taskExecutionContext);
                    }
                    TaskScheduleFacade.getInstance().removePOJO(schedule);
                }
                logger.info("Messages.UI.removing", instance);
                List<UUID> taskExecutionContextIDs = getTaskExecutionContextIDsByTaskInstance(instance);
                for (UUID taskExecutionContextID : taskExecutionContextIDs) {
                    TaskExecutionContext taskExecutionContext = TaskExecutionContextFacade.getInstance().findPOJO(taskExecutionContextID);
                    // Contexts are likewise unlinked from the instance before it is removed.
                    taskExecutionContext.setTaskInstance(null);
                    TaskExecutionContextFacade.getInstance().mergePOJO(taskExecutionContext);
                }
                TaskInstanceFacade.getInstance().removePOJO(instance);
            }
            instanceList.clear();
        } catch (PersistenceException e) {
            // On failure the error is logged and the list is not cleared, so the caller takes its
            // first entry as it stands.
            logger.error(e.getMsgKey(), e.getVarArgs());
        }
    }

    protected void validateCleanTaskHistoryCleanUpSchedules(List<TaskSchedule> scheduleList) {
        // Zero or one schedule is left alone.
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
            // Emptying the list makes getTaskHistoryCleanUpSchedule create a new schedule.
            scheduleList.clear();
        } catch (PersistenceException e) {
            logger.error(e.getMsgKey(), e.getVarArgs());
        }
    }

    public TaskInstance getTaskHistoryCleanUpInstance() throws TaskException {
        List<TaskInstance> tasks = getAllTaskInstances(NativeTaskHistoryCleanUpTask.class);
        // Three stored instances are all removed by this step and one new instance is created
        // below; a single stored instance is returned unchanged.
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

    public TaskSchedule getTaskHistoryCleanUpSchedule(TaskInstance instance) throws TaskException {
        if (instance == null) {
            throw new IllegalArgumentException("Task Instance is null");
        }

        String crontabExpression = "0 0 0 ? * ? *";// Midnight @ 12:00am every
                                                   // day
        FrequencyType frequencyType = FrequencyType.DAILY;

        // Duplicate schedules are all removed first, so the instance ends with a single schedule:
        // its only existing one or the new daily one built below.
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
            // Computed after crontab and frequency are set.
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

    public static void setTaskHistoryCleanUpSchedule(TaskSchedule schedule) throws TaskException {
        if (schedule == null) {
            throw new IllegalArgumentException("Task Schedule is null");
        }
        // Fetches, creating if needed, the stored cleanup schedule; only crontab, frequency and
        // enabled flag are copied from the argument.
        TaskSchedule taskSchedule = make().getTaskHistoryCleanUpSchedule();

        taskSchedule.setCrontabEntry(schedule.getCrontabEntry());
        taskSchedule.setFrequencyType(schedule.getFrequencyType());
        taskSchedule.setEnabled(schedule.getEnabled());
        taskSchedule.updateNextExecutionTime();
        try {
            EntityManagerFacade.mergePOJO(taskSchedule);
        } catch (PersistenceException e) {
            throw new TaskException(e, "Errors.Main.could-not-merge-task-history-cleanup-schedule");
        }
    }

    public List<ControlPanelInstance> getControlPanelInstances(TaskInstance taskInstance) {
        return getControlPanelInstances(taskInstance.getId());
    }

    public List<ControlPanelInstance> getControlPanelInstances(UUID taskInstanceID) {
        Map<String, Object> arguments = new HashMap<String, Object>();
        // The named query receives the instance id under "taskInstance".
        arguments.put("taskInstance", taskInstanceID);
        return (List<ControlPanelInstance>) EntityManagerFacade.findByNamedQuery("findControlPanelInstancesByTaskInstance", arguments);
    }

    public ProtectedControlPanelInstance createProtectedControlPanelInstance(TaskExecutionContext taskExecutionContext, ControlPanelInstance controlPanelInstance) throws PersistenceException {
        // Copies the control panel instance into a record keyed by this context and the control
        // panel instance's id; advanced options are copied entry by entry with putAll.
        ProtectedControlPanelInstance instance = new ProtectedControlPanelInstance(taskExecutionContext, controlPanelInstance.getId());
        instance.setName(controlPanelInstance.getName());
        instance.setDescription(controlPanelInstance.getDescription());
        instance.setType(controlPanelInstance.getType());
        instance.setVirtuozzoContainerID(controlPanelInstance.getVirtuozzoContainerID());
        instance.getAdvancedOptions().putAll(controlPanelInstance.getAdvancedOptions());
        EntityManagerFacade.mergePOJO(instance);
        return instance;
    }
    
    public ControlPanelInstance translateProtectedControlPanelInstance(ProtectedControlPanelInstance controlPanelInstance){
    	// Reverses createProtectedControlPanelInstance without persisting; the new instance takes
    	// its id from the protected record's key.
    	ControlPanelInstance newInstance = new ControlPanelInstance(controlPanelInstance.getId().getInstanceID());
    	newInstance.setName(controlPanelInstance.getName());
    	newInstance.setDescription(controlPanelInstance.getDescription());
    	newInstance.setType(controlPanelInstance.getType());
    	newInstance.setVirtuozzoContainerID(controlPanelInstance.getVirtuozzoContainerID());
    	newInstance.getAdvancedOptions().putAll(controlPanelInstance.getAdvancedOptions());
    	return newInstance;
    }

    public List<ProtectedControlPanelInstance> getProtectedControlPanelInstances(TaskExecutionContext taskExecutionContext) {
        Map<String, Object> arguments = new HashMap<String, Object>();
        // The named query receives the context id under "taskExecutionContext".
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
        // Direct children only.
        QueryParameter<UUID> param1 = new QueryParameter<UUID>("parentId", "parentId", parentID, QueryComparisonOperator.EQUAL);
        return EntityManagerFacade.findPOJOByQueryParameter(TaskInstance.class, param1);
    }

    /**
     * Every data protection policy (policy task instance) of the server.
     */
    public static List<TaskInstance> getAllPolicies() {
        return make().getTaskInstancesByClass(DataProtectionPolicyTask.class);
    }

    public List<TaskInstance> getTaskInstancesByClass(Class<? extends Task> taskClass) {
        QueryParameter<Class<? extends Task>> param1 = new QueryParameter<Class<? extends Task>>("taskClass", "taskClass", taskClass, QueryComparisonOperator.EQUAL);
        return EntityManagerFacade.findPOJOByQueryParameter(TaskInstance.class, param1);
    }

    public TaskInstance getTaskInstanceByParentIDAndTaskClass(UUID parentID, Class<? extends Task> taskClass) {
        List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
        queryParameters.add(new QueryParameter<UUID>("parentId", "parentId", parentID, QueryComparisonOperator.EQUAL));
        queryParameters.add(new QueryParameter<Class<? extends Task>>("taskClass", "taskClass", taskClass, QueryComparisonOperator.EQUAL));
        // A single result is expected for the pair of parent id and class.
        return EntityManagerFacade.getSinglePOJOResultForQueryParameters(TaskInstance.class, QueryLogicalOperator.AND, queryParameters);
    }

    public TaskInstance getAgentUpdateTaskInstanceByAgent(Agent agent) {
        List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
        queryParameters.add(new QueryParameter<Agent>("agent", "agent", agent, QueryComparisonOperator.EQUAL));
        queryParameters.add(new QueryParameter<Class<? extends Task>>("taskClass", "taskClass", AgentUpdateTask.class, QueryComparisonOperator.EQUAL));
        // With no stored instance a new unsaved AgentTaskInstance is returned, so callers must
        // merge it.
        TaskInstance taskInstance = EntityManagerFacade.getSinglePOJOResultForQueryParameters(AgentTaskInstance.class, QueryLogicalOperator.AND, queryParameters);
        if (taskInstance == null) {
            taskInstance = new AgentTaskInstance();
        }
        return taskInstance;
    }


	/**
	 * Removes specified archiving schedules assigned to the given disk safe task, or removes them all if
	 * <code>schedules</code> is null.
	 * 
	 * @param schedules If null, all archive tasks will be removed.  Otherwise, only the specified archive tasks
	 * 		will be removed.
	 */
	public static void removeArchiveSchedules (DiskSafeTaskInstance diskSafeTaskInstance, List<ArchiveScheduleInfo> schedules) throws PersistenceException {
		
		// Only children whose class is ArchiveTask are considered.
		List<TaskInstance> childTasks = make().getTaskInstancesByParentID(diskSafeTaskInstance.getId());
		for (TaskInstance childTask : childTasks) {
			if (childTask.getTaskClass().equals(ArchiveTask.class)) {
				
				// With a list, a child is removed when its primary schedule's frequency converts
				// to a requested archive type: children scheduled DAILY and WEEKLY with a request
				// for DAILY lose only the DAILY one. Matching uses the schedule, not the child's
				// stored archiveType.
				if (schedules != null) {
					TaskSchedule schedule = make().getPrimaryTaskSchedule(childTask);
					for (ArchiveScheduleInfo archiveScheduleInfo : schedules) {
						// If this is one of the schedules we want to remove, go ahead and remove it
						if (archiveScheduleInfo.getArchiveType().equals(make().convertFrequencyTypeToArchiveType(schedule.getFrequencyType()))) {
							EntityManagerFacade.removePOJO(childTask);
						}
					}
				}
				
				else {
					// A null list removes every ArchiveTask child.
					EntityManagerFacade.removePOJO(childTask);
				}
			}
		}
	}

	/**
	 * Adds or edits complex archiving to the specified disk safe task.
	 * 
	 * @param diskSafeTaskInstance The disk safe instance to add or edit complex archiving for
	 * @param crontabEntry The schedule for which to run the archive tasks.
	 * @param complexArchivingSpec The spec for complex archiving.
	 * @param replicateDiskSafe If true, replicate the disk safe to cloud replication
	 */
	public void configureComplexArchiving (DiskSafeTaskInstance diskSafeTaskInstance, FrequencyType frequencyType,
			CrontabEntry crontabEntry, ComplexArchivingSpec complexArchivingSpec, boolean replicateDiskSafe) throws PersistenceException {
		// No cloud settings: cloud keys already stored are left as they are.
		configureComplexArchiving(diskSafeTaskInstance, frequencyType, crontabEntry, complexArchivingSpec, replicateDiskSafe, null, null, null);
	}

	/**
	 * Adds or edits complex archiving to the specified disk safe task.
	 * 
	 * @param diskSafeTaskInstance The disk safe instance to add or edit complex archiving for
	 * @param crontabEntry The schedule for which to run the archive tasks.
	 * @param complexArchivingSpec The spec for complex archiving.
	 * @param replicateDiskSafe If true, replicate the disk safe to cloud replication
	 */
	public void configureComplexArchiving (DiskSafeTaskInstance diskSafeTaskInstance, FrequencyType frequencyType,
			CrontabEntry crontabEntry, ComplexArchivingSpec complexArchivingSpec, boolean replicateDiskSafe,
			FrequencyType cloudFrequencyType, CrontabEntry cloudCrontabEntry, ComplexArchivingSpec cloudComplexArchivingSpec) throws PersistenceException {

		DiskSafeTaskInstance complexArchivingTaskInstance = null;

		// Check to see if there is a complex archiving task instance already populated
		List<TaskInstance> childTasks = getTaskInstancesByParentID(diskSafeTaskInstance.getId());
		// The complex child is the first ArchiveTask child whose stored archiveType is COMPLEX.
		for (TaskInstance childTask : childTasks) {
			if (childTask instanceof DiskSafeTaskInstance && ArchiveTask.class.equals(childTask.getTaskClass())) {
				ArchiveType currentArchiveType = (ArchiveType) getTaskInstanceData(childTask, "archiveType");
				if (ArchiveType.COMPLEX.equals(currentArchiveType)) {
					complexArchivingTaskInstance = (DiskSafeTaskInstance) childTask;
					break;
				}
			}
		}

		if (complexArchivingTaskInstance == null) {
			// First setup: a new instance, then its schedule built from the given frequency and
			// crontab, each merged.
			complexArchivingTaskInstance = getArchivingTaskInstance(ArchiveType.COMPLEX, diskSafeTaskInstance, null);
			EntityManagerFacade.mergePOJO(complexArchivingTaskInstance);
			EntityManagerFacade.mergePOJO(getArchivingTaskSchedule(frequencyType, complexArchivingTaskInstance, crontabEntry));
		}
		else {
			// Update the enabled state if necessary
			if (!complexArchivingTaskInstance.getEnabled().equals(diskSafeTaskInstance.getEnabled())) {
				complexArchivingTaskInstance.setEnabled(diskSafeTaskInstance.getEnabled());
				EntityManagerFacade.mergePOJO(complexArchivingTaskInstance);
			}
			
			// An existing schedule gets the new frequency, crontab and the child's enabled state;
			// a missing one is built afresh.
			TaskSchedule schedule = getPrimaryTaskSchedule(complexArchivingTaskInstance);
			if (schedule == null) {
				schedule = getArchivingTaskSchedule(frequencyType, complexArchivingTaskInstance, crontabEntry);
			}
			else {
				schedule.setFrequencyType(frequencyType);
				schedule.setCrontabEntry(crontabEntry);
				schedule.setEnabled(complexArchivingTaskInstance.getEnabled());
			}
			EntityManagerFacade.mergePOJO(schedule);
		}

		if (complexArchivingSpec == null) {
			// A null spec stores the retention limits of a default ComplexArchivingSpec.
			complexArchivingSpec = new ComplexArchivingSpec();
		}
		
		// Starts from the stored map, so keys not set below, such as cloud values from an earlier
		// call, are written back unchanged.
		Map<String, Serializable> complexArchiveTaskSpecMap = make().getTaskInstanceDataMap(complexArchivingTaskInstance);
		complexArchiveTaskSpecMap.put("archiveType", ArchiveType.COMPLEX);
		complexArchiveTaskSpecMap.put("minutelyRetentionLimit", complexArchivingSpec.getMinutelyRetentionLimit());
		complexArchiveTaskSpecMap.put("hourlyRetentionLimit", complexArchivingSpec.getHourlyRetentionLimit());
		complexArchiveTaskSpecMap.put("dailyRetentionLimit", complexArchivingSpec.getDailyRetentionLimit());
		complexArchiveTaskSpecMap.put("weeklyRetentionLimit", complexArchivingSpec.getWeeklyRetentionLimit());
		complexArchiveTaskSpecMap.put("monthlyRetentionLimit", complexArchivingSpec.getMonthlyRetentionLimit());
		complexArchiveTaskSpecMap.put("yearlyRetentionLimit", complexArchivingSpec.getYearlyRetentionLimit());
		complexArchiveTaskSpecMap.put("replicateDiskSafe", replicateDiskSafe);
		if (cloudFrequencyType != null) {
			// Cloud frequency and crontab are stored as strings.
			complexArchiveTaskSpecMap.put("cloudFrequencyType", cloudFrequencyType.toString());
		}
		if (cloudCrontabEntry != null) {
			complexArchiveTaskSpecMap.put("cloudCrontabString", cloudCrontabEntry.getCronExpression());
		}
		if (cloudComplexArchivingSpec != null) {
			complexArchiveTaskSpecMap.put("cloudHourlyRetentionLimit", cloudComplexArchivingSpec.getHourlyRetentionLimit());
			complexArchiveTaskSpecMap.put("cloudDailyRetentionLimit", cloudComplexArchivingSpec.getDailyRetentionLimit());
			complexArchiveTaskSpecMap.put("cloudWeeklyRetentionLimit", cloudComplexArchivingSpec.getWeeklyRetentionLimit());
			complexArchiveTaskSpecMap.put("cloudMonthlyRetentionLimit", cloudComplexArchivingSpec.getMonthlyRetentionLimit());
			complexArchiveTaskSpecMap.put("cloudYearlyRetentionLimit", cloudComplexArchivingSpec.getYearlyRetentionLimit());
		}
		// One bulk write of the whole map.
		make().setTaskInstanceData(complexArchivingTaskInstance, complexArchiveTaskSpecMap);
	}

	/**
	 * Disables complex archiving to the disk safe task specified.
	 */
	public void disableComplexArchiving (DiskSafeTaskInstance diskSafeTaskInstance) throws PersistenceException {
		// Check to see if there is a complex archiving task instance already populated
		List<TaskInstance> childTasks = getTaskInstancesByParentID(diskSafeTaskInstance.getId());
		// Only the first complex child is disabled; its schedule is left as it is.
		for (TaskInstance childTask : childTasks) {
			if (childTask instanceof DiskSafeTaskInstance && ArchiveTask.class.equals(childTask.getTaskClass())) {
				ArchiveType currentArchiveType = (ArchiveType) getTaskInstanceData(childTask, "archiveType");
				if (ArchiveType.COMPLEX.equals(currentArchiveType)) {
					childTask.setEnabled(false);
					EntityManagerFacade.mergePOJO(childTask);
					break;
				}
			}
		}
	}
	
	/**
	 * Queries the database to return the ID of the most recent context for a specified task schedule.
	 * 
	 * @param taskSchedule The task schedule to query the database.
	 * @return Returns the UUID of the most recent context, or null if <code>taskSchedule</code> is null or no
	 * 		context could be found.
	 */
	public UUID getLastTaskExecutionContextID (TaskSchedule taskSchedule) {
		if (taskSchedule == null) {
			return null;
		}
		return getLastTaskExecutionContextID(taskSchedule.getTaskInstance());
	}

	/**
	 * Queries the database to return the ID of the most recent context for a specified task instance.
	 * 
	 * @param taskInstance The task instance to query the database.
	 * @return Returns the UUID of the most recent context, or null if <code>taskInstance</code> is null or no
	 * 		context could be found.
	 */
	public UUID getLastTaskExecutionContextID (TaskInstance taskInstance) {
		if (taskInstance == null) {
			return null;
		}
		return getLastTaskExecutionContextID(taskInstance.getId());
	}

	/**
	 * Queries the database to return the ID of the most recent context for the UUID of a specified task instance.
	 * 
	 * @param taskInstanceID The UUID of the task instance to query the database.
	 * @return Returns the UUID of the most recent context, or null if no context could be found.
	 */
	public UUID getLastTaskExecutionContextID (UUID taskInstanceID) {
		
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			// Only contexts that have an execution time are considered. The newest one is
			// returned, limited to one row by setMaxResults.
			Query q = em.createQuery(
					"SELECT x.id.mostSignificantBits, x.id.leastSignificantBits FROM TaskExecutionContext AS x WHERE " +
					"x.taskInstance.id.mostSignificantBits = ? AND " +
					"x.taskInstance.id.leastSignificantBits = ? AND " +
					"x.executionTime IS NOT NULL ORDER BY x.executionTime DESC");
			q.setMaxResults(1);

			// The instance id is matched by its two 64-bit halves, bound to the positional
			// parameters.
			q.setParameter(1, taskInstanceID.getMostSignificantBits());
			q.setParameter(2, taskInstanceID.getLeastSignificantBits());
			
			@SuppressWarnings("unchecked")
			List<Object[]> resultList = q.getResultList();
			// No matching context returns null; close() still runs in the finally block.
			if (resultList == null || resultList.isEmpty()) {
				return null;
			}
			
			// Rebuilds the context id from the two halves selected.
			UUID result = new UUID(((Long) resultList.get(0)[0]).longValue(), ((Long) resultList.get(0)[1]).longValue());
			pc.finished();
			return result;
		}
		finally {
			pc.close();
		}
	}

	/**
	 * Queries the database to return the ID of the most recent COMPLETED context for a specified task schedule.
	 * 
	 * @param taskSchedule The task schedule to query the database.
	 * @return Returns the UUID of the most recent completed context, or null if <code>taskSchedule</code> is null or no
	 * 		context could be found.
	 */
	public UUID getLastCompletedTaskExecutionContextID (TaskSchedule taskSchedule) {
		if (taskSchedule == null) {
			return null;
		}
		return getLastCompletedTaskExecutionContextID(taskSchedule.getTaskInstance());
	}

	/**
	 * Queries the database to return the ID of the most recent COMPLETED context for a specified task instance.
	 * 
	 * @param taskInstance The task instance to query the database.
	 * @return Returns the UUID of the most recent completed context, or null if <code>taskInstance</code> is null or no
	 * 		context could be found.
	 */
	public UUID getLastCompletedTaskExecutionContextID (TaskInstance taskInstance) {
		if (taskInstance == null) {
			return null;
		}
		return getLastCompletedTaskExecutionContextID(taskInstance.getId());
	}

	/**
	 * Queries the database to return the ID of the most recent COMPLETED context for the UUID of a specified task instance.
	 * 
	 * @param taskInstanceID The UUID of the task instance to query the database.
	 * @return Returns the UUID of the most recent completed context, or null if no context could be found.
	 */
	public UUID getLastCompletedTaskExecutionContextID (UUID taskInstanceID) {

		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			// Same as getLastTaskExecutionContextID but ordered by completionTime, so only
			// contexts with a completion time count.
			Query q = em.createQuery(
					"SELECT x.id.mostSignificantBits, x.id.leastSignificantBits FROM TaskExecutionContext AS x WHERE " +
					"x.taskInstance.id.mostSignificantBits = ? AND " +
					"x.taskInstance.id.leastSignificantBits = ? AND " +
					"x.completionTime IS NOT NULL ORDER BY x.completionTime DESC");
			q.setParameter(1, taskInstanceID.getMostSignificantBits());
			q.setParameter(2, taskInstanceID.getLeastSignificantBits());
			q.setMaxResults(1);
			@SuppressWarnings("unchecked")
			List<Object[]> resultList = q.getResultList();
			if (resultList == null || resultList.isEmpty()) {
				return null;
			}
			
			UUID result = new UUID(((Long) resultList.get(0)[0]).longValue(), ((Long) resultList.get(0)[1]).longValue());
			pc.finished();
			return result;
		}
		finally {
			pc.close();
		}
	}

	/**
	 * Queries the database for the agent update task schedule and returns it.
	 * 
	 * @param taskInstance The agent update task instance to query.
	 * @return A POJO {@link TaskSchedule}
	 */
	public TaskSchedule getAgentUpdateTaskSchedule (TaskInstance taskInstance) {
		TaskSchedule schedule = this.getPrimaryTaskSchedule(taskInstance);
		// Without a stored schedule a new empty one is returned, not persisted.
		if (schedule != null) {
			return schedule;
		}
		else {
			// Return a new, empty schedule
			return new TaskSchedule();
		}		
	}

	public List<ReportingTaskInstance> getReportingTaskInstancesByOwner (User owner) {
		// Matches reporting instances by their reportOwner.
		QueryParameter<User> qp = new QueryParameter<User>(
				"reportOwner", "reportOwner", owner, QueryComparisonOperator.EQUAL);
		return EntityManagerFacade.findPOJOByQueryParameter(ReportingTaskInstance.class, qp);
	}
	
	/**
	 * Queries the database for Ids of task execution contexts.
	 * 
	 * @param hqlQuery HQL string representing query for the database.
	 * @param queryParameters Keys and values representing the query parameters.
	 * 
	 * @return Specified ids of task execution contexts from the database.
	 */
	public List<UUID> getTaskExecutionContextIdsByQuery (String hqlQuery, Map<String, Object> queryParameters) {
		// The cast is unchecked; the query must select UUIDs.
		return (List<UUID>) EntityManagerFacade.findByQuery(hqlQuery, queryParameters);
	}
	
	public List<UUID> getTaskExecutionContextIds (QueryParameter<?> queryParameter) {
		
		List<QueryParameter<?>> qps = new ArrayList<QueryParameter<?>>();
		qps.add(queryParameter);
		
		return getTaskExecutionContextIds(qps);
	}
	
	public List<UUID> getTaskExecutionContextIds (Collection<QueryParameter<?>> queryParameters) {
		// Newest first by executionTime, with no secondary parameter.
		return getTaskExecutionContextIds(queryParameters, DEFAULT_SORT_DIRECTION, "executionTime");
	}

	public List<UUID> getTaskExecutionContextIds (
			Collection<QueryParameter<?>> queryParameters, QueryOrderByType sortDirection, String orderByFieldName) {
		return getTaskExecutionContextIds(queryParameters, sortDirection, orderByFieldName, null);
	}

	public List<UUID> getTaskExecutionContextIds (
			Collection<QueryParameter<?>> queryParameters, QueryOrderByType sortDirection, String orderByFieldName, QueryParameter<?> secondaryQueryParameter) {
		
		// Convert the query parameters to the equivalent query parameters within the task entity classes
		queryParameters = EntityManagerFacade.queryParameterToEntity(queryParameters);

		PersistenceContext pc = PersistenceContext.getPc();
		try {

			EntityManager em = pc.getEm();
			StringBuilder hql = new StringBuilder();

			// Build the where clause
			for (QueryParameter qp : queryParameters) {
				if (hql.length() != 0) {
					hql.append(" AND ");
				}
				// hasAlerts is inlined with its boolean turned into " > 0" or " = 0", so no
				// parameter is bound for it.
				if (qp.getParameterName().equals("hasAlerts")) {
					hql.append("(SELECT COUNT(y.id.index) FROM TaskAlert AS y WHERE y.id.taskExecutionContext = x)" + (((Boolean) qp.getValue()).booleanValue() ? " > 0" : " = 0"));
				}
				else if (qp.getParameterName().equals("messageLevel")) {
					// messageLevel becomes a count subquery that binds :messageLevel.
					hql.append("(SELECT COUNT(z.id.index) FROM TaskLogMessage AS z WHERE z.id.taskExecutionContext = x AND z.messageLevel IN ( :messageLevel )) > 0");					
				}
				else {
					// Every other parameter supplies its own HQL text.
					hql.append(qp.getQueryText());
				}				
			}
			
			StringBuilder query = new StringBuilder();
			// The ordering field is selected next to the id, as many databases require ORDER BY
			// columns in the select list of a DISTINCT query.
			query.append("SELECT DISTINCT x.id, x." + orderByFieldName);
			query.append(" FROM TaskExecutionContext AS x");
			
			// With no clauses the query has no WHERE, and the secondary parameter is ignored.
			if (hql.length() != 0) {
				query.append(" WHERE (" + hql + ")");
				if (secondaryQueryParameter != null) {
					// The secondary clause sits outside the parentheses, so the query reads WHERE
					// (A AND B) OR S and returns contexts matching all primary clauses or the
					// secondary one.
					query.append(" OR " + secondaryQueryParameter.getQueryText());
				}
			}
			// orderByFieldName and the direction text go straight into the HQL, so the field must
			// be a TaskExecutionContext property.
			query.append(" ORDER BY x." + orderByFieldName + " " + sortDirection.getQueryText());
			Query q = em.createQuery(query.toString());

			for (QueryParameter qp : queryParameters) {
				// Parameters with null values, and hasAlerts, are not bound.
				if (qp.getValue() != null && !qp.getParameterName().equals("hasAlerts")) {
					q.setParameter(qp.getParameterName(), qp.getValue());
				}
			}
			if (hql.length() != 0 && secondaryQueryParameter != null) {
				q.setParameter(secondaryQueryParameter.getParameterName(), secondaryQueryParameter.getValue());
			}

			@SuppressWarnings("unchecked")
			List<Object[]> result = (List<Object[]>) q.getResultList();
			List<UUID> uuidArray = new ArrayList<UUID>();

			for (Object object : result) {
				Object[] objectArray = (Object[]) object;
				// Column 0 is cast to UUID and copied; column 1, the ordering value, is dropped.
				uuidArray.add(new UUID((UUID) objectArray[0]));
			}

			pc.finished();
			return uuidArray;
		}
		finally {
			pc.close();
		}
	}
	
	public TaskExecutionContext getLastFinishedBackupTaskInfo (Agent agent) {
		return getLastTaskInfo(agent, DataProtectionPolicyTask.class);
	}

	public TaskExecutionContext getLastFinishedVerificationTaskInfo (Agent agent) {
		return getLastTaskInfo(agent, DiskSafeVerificationTask.class);
	}

	public TaskExecutionContext getLastFinishedCloudBackupTaskInfo (Agent agent) {
		return getLastTaskInfo(agent, RemoteReplicationSendTask.class);
	}
	
	public TaskExecutionContext getLastTaskInfo (Agent agent, Class<? extends Task> taskClass) {
		
		List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
		// The newest by completionTime among contexts of this class for this agent.
		queryParameters.add(new QueryParameter("taskClass", "taskClass", taskClass, QueryComparisonOperator.EQUAL));
		queryParameters.add(new QueryParameter("agent", "agent", agent, QueryComparisonOperator.EQUAL));

		return EntityManagerFacade.getSinglePOJOResultForQueryParameters(
				TaskExecutionContext.class, QueryLogicalOperator.AND, queryParameters,
				null, QueryOrderByType.DESCENDING, "completionTime");
	}
	
	public TaskExecutionContext getLastVmMigrationTaskInfo(Agent agent) {
		List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
		queryParameters.add(new QueryParameter("taskClass",
				"taskClass", VmMigrationTask.class, QueryComparisonOperator.EQUAL));
		queryParameters.add(new QueryParameter("agent",
				"agent", agent, QueryComparisonOperator.EQUAL));
		queryParameters.add(new QueryParameter("state",
				"state", TaskState.RUNNING, QueryComparisonOperator.EQUAL));
		// A running migration is preferred; otherwise the latest by completionTime.
		TaskExecutionContext vmMigrationContext =
				EntityManagerFacade.getSinglePOJOResultForQueryParameters(TaskExecutionContext.class, QueryLogicalOperator.AND, queryParameters,
						null, QueryOrderByType.DESCENDING, "completionTime");
		if (vmMigrationContext != null) {
			return vmMigrationContext;
		}
		return getLastTaskInfo(agent, VmMigrationTask.class);
	}
	
	/**
	 * Determines if the given task may be rerun.
	 * 
	 * @return true if you are allowed to run the given task.
	 */
	public Boolean canReRunTask (UUID taskExecutionContextID) {

		// A missing context, a missing instance reference, or an instance since deleted each give
		// false.
		TaskExecutionContext taskExecutionContext = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContextID);
		if (taskExecutionContext == null) {
			return false;
		}
		
		TaskInstance taskInstance = taskExecutionContext.getTaskInstance();
		if (taskInstance == null) {
			return false;
		}
		
		// Reloaded to confirm the instance still exists.
		taskInstance = getTaskInstanceById(taskInstance.getId());
		if (taskInstance == null) {
			return false;
		}
		
		// If this task is currently running or queued, return false
		if (TaskState.RUNNING.equals(taskExecutionContext.getState()) || TaskState.QUEUED.equals(taskExecutionContext.getState())) {
			return false;
		}
		
		// If this task is not recognized in the task class map, return false
		Map<Class<? extends Task>, ?> taskClassMap = BaseTask.getTaskClassMap();
		if (!taskClassMap.containsKey(taskExecutionContext.getTaskClass())) {
			Boolean foundTaskClass = false;
			// Check to see if this class implements or extends any of the classes in the map
			for (Map.Entry<Class<? extends Task>, ?> entry : taskClassMap.entrySet()) {
				if (entry.getKey().isAssignableFrom(taskExecutionContext.getTaskClass())) {
					foundTaskClass = true;
					break;
				}
			}
			
			if (!foundTaskClass) {
				return false;
			}
		}
		
		// A merge that recorded recoveryPointIDs and finished cannot run again.
		if (MergeRecoveryPointsTask.class.equals(taskExecutionContext.getTaskClass())) {
			// If this merge task has completed once, don't allow it to be completed again
			if (getTaskInstanceData(taskInstance, "recoveryPointIDs") != null && TaskState.FINISHED.equals(taskExecutionContext.getState())) {
				return false;
			}
		}
		
		else if (DeleteArchivePointsTask.class.equals(taskExecutionContext.getTaskClass())) {
			// Deleting archive points can be rerun only after it finished.
			if (!TaskState.FINISHED.equals(taskExecutionContext.getState())) {
				return false;
			}
		}
		
		// Don't allow reruns of certain types of task execution contexts
		else if (NO_RERUN_TASK_CLASSES.contains(taskExecutionContext.getTaskClass())) {
			return false;
		}
		
		// Don't allow rerun of an email reporting task if it has been cloud transferred
		else if (EmailReportingTask.class.equals(taskExecutionContext.getTaskClass())) {
			// Reporting instances with cloud reporting enabled are refused; the cast assumes the
			// instance is a ReportingTaskInstance.
			if (((ReportingTaskInstance) taskInstance).isCloudReportingEnabled()) {
				return false;
			}
		}
		
		// Don't let the user rerun a derby conversion if the transition has successfully finished
		else if (DerbyToH2MigrationTask.class.equals(taskExecutionContext.getTaskClass())) {
			// Allowed only while no migration runs, the transition is still in progress, and this
			// context did not finish.
			if (isTaskRunning(taskInstance) || !DerbyToH2Util.isTransitioning() || TaskState.FINISHED.equals(taskExecutionContext.getState())) {
				return false;
			}
		}
		
		else if (SystemBackupTask.class.equals(taskExecutionContext.getTaskClass())) {
			// Don't let the user run a system backup task while running
			if (isTaskRunning(taskInstance)) {
				return false;
			}
		}

		// Anything not refused above may run again.
		return true;
	}
	
	/**
	 * @see TaskFacade#rerunTask(TaskExecutionContext, com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation)
	 */
	public TaskExecutionContext rerunTask (TaskExecutionContext taskExecutionContext) throws TaskException {
		// Attributed to a CDP_USER record with no further identity.
		return rerunTask(taskExecutionContext, new com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation(TaskExecutedByType.CDP_USER));
	}
	
	public TaskExecutionContext getTaskExecutionContextByID (UUID taskExecutionContextId) {
		return EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContextId);
	}

	public TaskExecutionContext rerunTask (TaskExecutionContext taskExecutionContext, TaskExecutedByInformation executedByInfo) throws TaskException {

		// Does not consult canReRunTask; callers that need those rules call it first.
		TaskInstance taskInstance = taskExecutionContext.getTaskInstance();
		if (taskInstance == null) {
			throw new TaskException("Errors.Main.could-not-rerun-task");
		}

		// Check if we're performing a recovery that will conflict with any other recovery instances
		checkForConcurrentRestores(taskInstance.getTaskClass(), executedByInfo);

		TaskSchedule taskSchedule = getPrimaryTaskSchedule(taskInstance);
		
		// A missing schedule is replaced by a run-now schedule persisted for the instance, so
		// later reruns find it as the primary schedule.
		if (taskSchedule == null) {
			// The task schedule for this task instance does no longer exist so let's schedule the task to run now
			taskSchedule = TaskSchedule.getNOWSchedule();
			taskSchedule.setTaskInstance(taskInstance);
			try {
				taskSchedule = EntityManagerFacade.mergePOJO(taskSchedule);
			}
			catch (PersistenceException e) {
				throw new TaskException(e, "Errors.Main.could-not-rerun-task");
			}
		}
		
		TaskExecutionContext taskExecutionContextNew = null;
		try {
			// Queued directly, without launchTask's duplicate-run check.
			taskExecutionContextNew = TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(taskSchedule, executedByInfo);
		}
		catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
		
		return taskExecutionContextNew;
	}

	public Serializable getDBIContextData (TaskExecutionContext taskContext, int instanceIndex, String dataType) {
		// Key is prefix, index and type joined with no separator: index 2 and "typeId" give
		// "databaseInstance2typeId".
		return getUpdatedTaskExecutionContextData(taskContext, "databaseInstance" + instanceIndex + dataType);
	}

	public void putDBIContextData (TaskExecutionContext taskContext, int instanceIndex, String dataType, Serializable data) throws PersistenceException {
		// Same key scheme for writing; null data writes nothing.
		putTaskExecutionContextData(taskContext, "databaseInstance" + instanceIndex + dataType, data);
	}

	/**
	 * Determines what type of {@link DatabaseInstanceBackupStats} instance needs to be created.
	 */
	public DatabaseInstanceBackupStats getDatabaseInstanceStats (TaskExecutionContext taskExecutionContext, int dbiNamePref) {
		// The stored type string picks the stats class; three values are recognised, and anything
		// else, or no value, yields null.
		String typeId = (String) getDBIContextData(taskExecutionContext, dbiNamePref, "typeId");
		if (typeId == null) {
			return null;
		}
		if ("Base".equals(typeId)) {
			return new DatabaseInstanceBackupStats(taskExecutionContext, dbiNamePref);
		}
		else if ("MySQL".equals(typeId)) {
			return new MySQLInstanceBackupStats(taskExecutionContext, dbiNamePref);
		}
		else if ("SQLServer".equals(typeId)) {
			return new SQLServerInstanceBackupStats(taskExecutionContext, dbiNamePref);
		}

		return null;
	}

	public List<DatabaseInstanceBackupStats> getDatabaseInstancesStats(TaskExecutionContext task_execution_context) {
		List<DatabaseInstanceBackupStats> rs = new ArrayList<>();
		int dbi_id = 0;
		DatabaseInstanceBackupStats dbi = null;
		// Probes indexes from 1 upward and stops at the first without recognised stats: with
		// instances stored at 1, 2 and 4, only 1 and 2 are returned.
		do {
			dbi_id += 1;
			dbi = getDatabaseInstanceStats(task_execution_context, dbi_id);
			if (dbi != null) {
				rs.add(dbi);
			}
		} while (dbi != null);

		return rs;
	}


	public ExchangeInstanceBackupStats getVSSComponentStats(TaskExecutionContext taskexecutioncontext, int dbi_id) {
		// Only one type value is recognised here; anything else gives null.
		String type_id = (String) getDBIContextData(taskexecutioncontext, dbi_id, "typeId");
		if (type_id == null) {
			return null;
		}
		if ("Exchange".equals(type_id)) {
			return new ExchangeInstanceBackupStats(taskexecutioncontext, dbi_id);
		}
		return null;

	}

	public List<ExchangeInstanceBackupStats> getVSSComponentStats(TaskExecutionContext task_execution_context) {
		List<ExchangeInstanceBackupStats> rs = new ArrayList<>();
		// Starts at 30000, the value of EXCHANGE_BACKUP_STAT_COUNTER, so the first index probed is
		// 30001, and the loop stops at the first gap.
		int dbi_id = 30000;
		ExchangeInstanceBackupStats eibs = null;
		do {
			dbi_id += 1;
			eibs = getVSSComponentStats(task_execution_context, dbi_id);
			if (eibs != null) {
				rs.add(eibs);
			}
		} while (eibs != null);

		return rs;
	}

	public int cancelActiveTasks(ActivitySource activitySource) {
		// Queued and running contexts are both cancelled, ordered by state descending.
		List<TaskState> stateList = new ArrayList<TaskState>();
		stateList.add(TaskState.QUEUED);
		stateList.add(TaskState.RUNNING);

		List<TaskExecutionContext> taskExecutionContextList = getTasksByState(stateList, QueryOrderByType.DESCENDING, "state");
		for (TaskExecutionContext taskExecutionContext : taskExecutionContextList) {
			// VM migrations get a remote cancel first; if that fails it is logged and the local
			// cancel still happens.
			if (VmMigrationTask.class.equals(taskExecutionContext.getTaskClass())) {
				// Cancel the vm migration
				try {
					cancelVmMigration(taskExecutionContext);
				} catch (TaskException e) {
					logger.error("Messages.UI.could-not-cancel-vm-migration", new Object[0]);
				}
			}
			TaskSchedulerWrapper.getInstance().getTaskScheduler().cancelTask(activitySource, taskExecutionContext, 0L);
		}
		// Returns how many contexts were found, not how many cancels succeeded.
		return taskExecutionContextList.size();
	}

	public String buildUserString(TaskExecutedByType type, User user) {
		return buildUserString(type, user, null);
	}

	public String buildUserString(TaskExecutedByType type, User user, String ipAddress) {
		// API, CDP_USER and CDP_SCHEDULED share the DCC branch's text: a non-local user "admin"
		// becomes "admin (DCC)", a local one just "admin".
		switch (type) {
			case API:
			case CDP_USER:
			case CDP_SCHEDULED:
				return user.getUsername() + (user.isLocalUser() ? "" : " (DCC)");
			case DCC:
				return user.getUsername() + (user.isLocalUser() ? "" : " (DCC)");
			case CONTROL_PANEL:
				// Control panel users get the address in brackets: with ipAddress x the result is
				// "admin (x)", and a null address shows as "admin (null)".
				return user.getUsername() + " (" + ipAddress + ")";
			default:
				// Any other type returns null.
				return null;
		}
	}

	public void validateAgentRestoreLocation(AgentOSType agentOSType, String restoreLocation) throws TaskException {
		validatePathWithCustomMessage(agentOSType, restoreLocation, "Messages.UI.restore-location-is-invalid-for-agent-os");
	}

	public void validateServerPath(AgentOSType agentOSType, String serverPath) throws TaskException {
		validatePathWithCustomMessage(agentOSType, serverPath, "Messages.path-is-invalid-for-sbms-operating-system");
	}

	public void validatePathWithCustomMessage(AgentOSType agentOSType, String path, String customErrMsg) throws TaskException {
		switch (agentOSType) {
			case WINDOWS:
				// Windows paths must start with a drive letter and contain no forward slash:
				// "C:\data" passes, "C:/data" fails.
				if (!path.contains("/") && path.trim().matches("^[a-zA-Z]:[\\\\/].*")) {
					return;
				}
				throw new TaskException(customErrMsg);
			case LINUX:
				// Linux paths must start with "/" after trimming and not look like a UNC or
				// drive-letter path: "/var/x" and " /var/x" pass, "C:/x" and "\\srv\share" fail.
				if (!path.matches("^[\\\\][\\\\].*[\\\\].*") && !path.matches("^[a-zA-Z]:[\\\\/].*") && path.trim().startsWith("/")) {
					return;
				}
				throw new TaskException(customErrMsg);
			default:
				// Other OS types accept any path.
				return;
		}
	}


	public TaskInstance getSystemBackupInstance() throws TaskException {
		return getSystemTaskInstance(SystemBackupTask.class, "Labels.UI.system-backup");
	}

	public TaskSchedule getSystemBackupSchedule() throws TaskException {
		// The fixed crontab string and daily frequency are used only when the backup instance has
		// no schedule yet.
		return getSystemTaskSchedule(SystemBackupTask.class, "Labels.UI.system-backup", "0 0 2 ? * ? *", FrequencyType.DAILY);
	}


	public TaskExecutionContext scheduleTransferProtectedServerLogs(UUID agentUUID, String destinationServerPath, TaskExecutedByInformation executedByInformation) throws TaskException {

		//Verify that the destination server path is valid for the ServerOS
		make().validateServerPath((NativeUtil.isWindows() ? AgentOSType.WINDOWS : AgentOSType.LINUX), destinationServerPath);

		CrontabEntry crontabEntry = null;
		try {
			// A ParseException is ignored, leaving the crontab null.
			crontabEntry = new CrontabEntry(FrequencyType.getNOWCrontabString());
		} catch (ParseException e) {
		}

		TaskInstance taskInstance = new TaskInstance();
		taskInstance.setTaskClass(AgentLogsTransferTask.class);


		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setCrontabEntry(crontabEntry);
		taskSchedule.setDescription(taskInstance.getName());
		taskSchedule.setName(taskInstance.getName());
		taskSchedule.setTaskInstance(taskInstance);

		try {
			// Launching sits inside the try, so only persistence failures become failed-to-run
			// errors; launchTask's own errors pass through.
			EntityManagerFacade.mergePOJO(taskInstance);
			EntityManagerFacade.mergePOJO(taskSchedule);
			setTaskInstanceData(taskInstance, "agentUUID", agentUUID);
			setTaskInstanceData(taskInstance, "downloadLogBasePath", destinationServerPath);
			return launchTask(taskSchedule, executedByInformation);
		} catch (PersistenceException ex) {
			throw new TaskException(ex, "Errors.Api.failed-to-run-task");
		}
	}


	public void saveThrottleCloudUploadData(boolean active, Boolean businessHours, Long value, TaskSchedule taskSchedule) throws TaskException {
		// Reuses the stored business-hours or off-hours schedule, or gets a new unsaved one with a
		// new instance.
		TaskSchedule ts = getThrottleSchedule(businessHours);
		TaskInstance taskInstance = ts.getTaskInstance();

		taskInstance.setTaskClass(ThrottleDataTransferTask.class);
		taskInstance.setEnabled(active);
		// The description is the marker getThrottleSchedule searches for; changing these strings
		// would leave existing rows unmatched.
		taskInstance.setDescription(businessHours ? "BUSINESS_HOUR" : "OFF_HOUR");

		ts.setEnabled(active);
		ts.setFrequencyType(taskSchedule.getFrequencyType());
		ts.setCrontabEntry(taskSchedule.getCrontabEntry());
		ts.setDescription(taskInstance.getDescription());
		ts.setName(taskInstance.getName());
		ts.setTaskInstance(taskInstance);
		// Computed after the new crontab and frequency are set.
		ts.updateNextExecutionTime();
		try {
			EntityManagerFacade.mergePOJO(taskInstance);
			EntityManagerFacade.mergePOJO(ts);
			// The speed is stored as text, read back by getThrottleSpeed.
			make().setTaskInstanceData(taskInstance, "throttle-speed", value.toString());
		} catch (PersistenceException ex) {
			throw new TaskException(ex, "Errors.Api.failed-to-run-task");
		}
	}

	public void saveCurrentThrottleValue(Long value) throws TaskException {
		// A null value is logged and replaced by the default speed before saving.
		if (value == null) {
			logger.error("Errors.API.invalid-value-specified-using-defaults", new Object[0]);
			value = ServerProperties.DEFAULT_THROTTLE_SPEED;
		}
		ServerProperties serverProperties = null;
		try {
			serverProperties = CDPServerFacade.make().getServerProperties();
			serverProperties.setCurrentThrottleValue(value);
			// Written to the properties file at once; an IOException becomes a save failure.
			serverProperties.saveToFile(CDPServerFacade.getServerPropertiesFilePath());
		} catch (IOException ex) {
			throw new TaskException(ex, "Errors.failed-to-save-data");
		}
	}

	public long getCurrentThrottleValue() {
		try {
			final ServerProperties sp = CDPServerFacade.make().getServerProperties();
			// An unreadable properties file gives the default speed.
			return sp.getCurrentThrottleValue();
		} catch (IOException ex) {
			return ServerProperties.DEFAULT_THROTTLE_SPEED;
		}
	}

	public TaskSchedule getThrottleSchedule(boolean businessHours) {
		TaskFacade taskFacade = make();
		List<TaskInstance> taskList = taskFacade.getTaskInstancesByClass(ThrottleDataTransferTask.class);

		for (TaskInstance t : taskList) {
			// Matched on the instance description, ignoring case; the first match's primary
			// schedule is returned, which may be null.
			if (("BUSINESS_HOUR".equalsIgnoreCase(t.getDescription()) && businessHours) ||
					("OFF_HOUR".equalsIgnoreCase(t.getDescription()) && !businessHours)) {
				//Found the task
				return make().getPrimaryTaskSchedule(t);
			}
		}
		// Fallback: an unsaved daily schedule with a new instance, built by
		// CrontabEntryBuilder.getDailyEntry from 0, the start hour (7 for business hours, 19
		// otherwise), the default business days and an empty set.
		int startHour = businessHours ? DEFAULT_BUSINESS_HOUR_START : DEFAULT_BUSINESS_HOUR_END;
		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setTaskInstance(new TaskInstance());
		taskSchedule.setCrontabEntry(CrontabEntryBuilder.getDailyEntry(0, startHour, DEFAULT_BUSINESS_DAYS, new HashSet<>()));
		taskSchedule.setFrequencyType(FrequencyType.DAILY);
		return taskSchedule;

	}

	public int getThrottleSpeed(boolean businessHours) {
		TaskSchedule schedule = getThrottleSchedule(businessHours);
		// A fallback schedule's new instance has no stored data, so the lookup finds nothing and 0
		// is returned.
		String value = (String) make().getTaskInstanceData(schedule.getTaskInstance(), "throttle-speed");

		// Missing text gives 0; a stored Long outside int range makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt((value == null ? "0" : value));
	}

	/**
	 * Used to validate whether the user is running task or not
	 */
	public Boolean isUserRunningTasks(TaskExecutedByInformation executedByInformation) {
		// No executed-by information counts as no running tasks.
		if (executedByInformation == null) {
			return false;
		}
		List<TaskState> stateList = new ArrayList<TaskState>();
		stateList.add(TaskState.QUEUED);
		stateList.add(TaskState.RUNNING);
		List<QueryParameter<?>> parameters = new ArrayList<QueryParameter<?>>();
		parameters.add(new QueryParameter("state", "state", stateList, QueryComparisonOperator.IN));
		// API and CDP_USER match by user id, CONTROL_PANEL by the user string; scheduled, DCC and
		// any other type return false without a query.
		switch (executedByInformation.getExecutedByType()) {
			case API:
			case CDP_USER:
				parameters.add(new QueryParameter("executedByUserID", "executedByUserID", executedByInformation.getExecutedByUserID(), QueryComparisonOperator.EQUAL));
				break;
			case CONTROL_PANEL:
				parameters.add(new QueryParameter("executedByUserString", "executedByUserString", executedByInformation.getExecutedByUserString(), QueryComparisonOperator.EQUAL));
				break;
			case CDP_SCHEDULED:
			case DCC:
			default:
				return false;
		}

		// Counts queued and running contexts of any task class.
		Long count = EntityManagerFacade.getPOJOCount(TaskExecutionContext.class, QueryLogicalOperator.AND, parameters);
		debug.debug("Queued and Running task count for " + executedByInformation.getExecutedByUserString() + " is " + count);
		return count > 0l;
	}

	public TaskInstance buildTaskInstance(UUID taskInstanceUUID, Class<? extends Task> taskClass, String taskName) {
		// A null or unknown id gives a new instance; only name and class are set, and nothing is
		// persisted.
		TaskInstance taskInstance = taskInstanceUUID != null ? getTaskInstanceById(taskInstanceUUID) : null;
		if (taskInstance == null) {
			taskInstance = new TaskInstance();
		}
		taskInstance.setName(taskName);
		taskInstance.setTaskClass(taskClass);
		return taskInstance;
	}

	public TaskSchedule buildTaskSchedule(TaskInstance taskInstance, FrequencyType frequency, CrontabEntry cron, String whichDic, String taskName) {
		// Reuses the instance's primary schedule when one exists.
		TaskSchedule taskSchedule = getPrimaryTaskSchedule(taskInstance);

		if (taskSchedule == null) {
			taskSchedule = new TaskSchedule();
		}

		// Task name first, then whichDic.
		final String description = I18NUtil.getLocalizedMessage("Messages.Main.x-schedule-for-y", taskName, whichDic);

		taskSchedule.setTaskInstance(taskInstance);
		taskSchedule.setName(description);
		taskSchedule.setDescription(description);
		taskSchedule.setFrequencyType(frequency);
		// A null crontab becomes the run-now entry; the result is not persisted.
		taskSchedule.setCrontabEntry(cron != null ? cron : CrontabEntry.NOW_CRONTAB_ENTRY);
		taskSchedule.setEnabled(taskInstance.getEnabled());
		taskSchedule.updateNextExecutionTime();

		return taskSchedule;
	}

	public List<TaskExecutionContext> getLastXCompletedTaskExecutionContext(User user, int totalNumberOfJobs) {

		List<QueryParameter<?>> parameters = new ArrayList<QueryParameter<?>>();

		// Three NOT_EQUAL state clauses ANDed exclude queued, running and duplicate contexts.
		parameters.add(new QueryParameter("state", "state", TaskState.QUEUED, QueryComparisonOperator.NOT_EQUAL));
		parameters.add(new QueryParameter("state", "state", TaskState.RUNNING, QueryComparisonOperator.NOT_EQUAL));
		parameters.add(new QueryParameter("state", "state", TaskState.DUPLICATE, QueryComparisonOperator.NOT_EQUAL));

		// The limit applies before permission filtering, so a non-super user can get fewer than
		// requested: asking for 10 when 4 of the newest 10 belong to permitted agents returns 4.
		List<TaskExecutionContext> taskExecutionContextList = EntityManagerFacade.findPOJOByQueryParameters(TaskExecutionContext.class, QueryLogicalOperator.AND, parameters, null, DEFAULT_SORT_DIRECTION, "executionTime", totalNumberOfJobs);

		// Filter the results by the user's permissions
		List<TaskExecutionContext> response = new ArrayList<TaskExecutionContext>();
		if (user.isSuperUser()) {
			//This user is a superuser he can look at everything
			response.addAll(taskExecutionContextList);
		} else {
			//This user is only able to look at some of the task
			List<Agent> agentList = UserFacade.make().getAgentsWithTaskHistoryPermissions(user);
			// Kept only when its agent is one the user holds task-history permission for.
			for (TaskExecutionContext taskExecutionContext : taskExecutionContextList) {
				if (taskExecutionContext != null && agentList.contains(taskExecutionContext.getAgent())) {
					response.add(taskExecutionContext);
				}
			}
		}

		return response;
	}

	public List<TaskExecutionContext> getAllRunningTaskExecutionContext() {
		return getAllRunningTaskExecutionContext(null);
	}

	public List<TaskExecutionContext> getAllRunningTaskExecutionContext(final User user) {

		final List<TaskExecutionContext> taskExecutionContexts = new ArrayList<TaskExecutionContext>();
		// Taken from the scheduler's in-memory active contexts, not the database.
		final List<TaskExecutionContext> result = TaskSchedulerWrapper.getInstance().getTaskScheduler().getAllActiveTaskExecutionContext();

		// A null user or a super user sees everything; others see contexts of agents they can
		// edit, a different permission from the history listing above.
		if (user != null && !user.isSuperUser()) {
			List<Agent> agentList = UserFacade.make().getEditableAgents(user);

			for (TaskExecutionContext taskExecutionContext : result) {
				if (taskExecutionContext != null && agentList.contains(taskExecutionContext.getAgent())) {
					taskExecutionContexts.add(taskExecutionContext);
				}
			}
		} else {
			taskExecutionContexts.addAll(result);
		}

		return taskExecutionContexts;
	}

	public TaskExecutionContext scheduleRemoveDeviceTask(ArrayList<Device> deviceList, DiskSafePointer diskSafePointer, TaskExecutedByInformation executedByInformation) throws TaskException {
		// The disk safe pointer must have an agent; its description names the instance and
		// schedule.
		TaskInstance taskInstance = new DiskSafeTaskInstance();
		taskInstance.setTaskClass(RemoveDiskSafeDeviceTask.class);
		((DiskSafeTaskInstance) taskInstance).setDiskSafePointer(diskSafePointer);
		taskInstance.setName(diskSafePointer.getAgent().getDescription());

		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		taskSchedule.setTaskInstance(taskInstance);
		taskSchedule.setName(taskInstance.getName());
		taskSchedule.setDescription(taskInstance.getName());

		try {
			EntityManagerFacade.mergePOJO(taskInstance);
			EntityManagerFacade.mergePOJO(taskSchedule);
			// The device list is stored whole under RemoveDiskSafeDeviceKey.
			setTaskInstanceData(taskInstance, "RemoveDiskSafeDeviceKey", deviceList);
		} catch (PersistenceException ex) {
			throw new TaskException(ex, "Errors.Api.failed-to-run-task");
		}

		// Launched outside the try, so launchTask's errors reach the caller unchanged.
		return launchTask(taskSchedule, executedByInformation);

	}
	
}
