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

public class TaskFacade {

	protected static final Logger logger = LoggerFactory.getLogger(TaskFacade.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(TaskFacade.class);
	/**
	 * The subquery refers to the outer alias x, so it only works inside a query that names
	 * TaskExecutionContext as x.
	 */
	protected static final String TASK_ALERT_SUBQUERY = "(SELECT COUNT(y.id.index) FROM TaskAlert AS y WHERE y.id.taskExecutionContext = x)";
	/**
	 * It also refers to x and needs the :messageLevel parameter bound to a collection of levels.
	 * It is true when at least one log message of those levels exists for the context.
	 */
	protected static final String  LOG_LEVELS_SUBQUERY = "(SELECT COUNT(z.id.index) FROM TaskLogMessage AS z WHERE z.id.taskExecutionContext = x AND z.messageLevel IN ( :messageLevel )) > 0";
	
	protected static final QueryOrderByType DEFAULT_SORT_DIRECTION = QueryOrderByType.DESCENDING;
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
	 * The expression matches a whole string containing '<', at least one non-'>' character, then
	 * '>'. For example, "a<b>c" matches, but "a<>c" and "a<b" do not.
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
	
	protected static final List<Class<? extends Task>> NO_RERUN_TASK_CLASSES = new ArrayList<Class<? extends Task>>();
	protected static final List<Class<? extends Task>> RESTORE_TASK_CLASSES = new ArrayList<Class<? extends Task>>();
	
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
		// The trailing numbers record each entry's position in the list. Inserting or reordering
		// entries above a numbered line shifts the positions of everything after it.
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
		
		// This copies every FrequencyType constant in declaration order, so a new constant appears
		// here without changing this block.
		for(FrequencyType type : FrequencyType.values()){
			FREQUENCY_TYPES.add(type);
		}
		
		// Values are i18n message keys, not display text. Keys here are not limited to
		// TASK_CLASSES; classes outside that list also get names.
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
		TASK_NAME_MAP.put(TaskHistoryCleanUpTask.class, "Labels.Main.task-history-clean-up");
		// Both history clean-up classes share one label, so they are indistinguishable by name.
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
		// The license check runs once, when this class is first loaded, so this label is fixed for
		// the life of the process and later license changes do not alter it.
		TASK_NAME_MAP.put(RemoteReplicationSendTask.class, LicenseFacade.make().isBigSkyBuild()? "Messages.cloud-backup":"Messages.send-remote-replication-data");
		TASK_NAME_MAP.put(AgentLogsTransferTask.class, "Messages.transfer-protected-server-logs");
		TASK_NAME_MAP.put(ExportRecoveryPointToImageTask.class, "Labels.UI.copy-recovery-point-to-external-drive");
		TASK_NAME_MAP.put(CreateRecoveryPointImageTask.class, "Labels.UI.create-recovery-point-image");
		TASK_NAME_MAP.put(ExportToOVATask.class, "Messages.export-to-ova");	
		TASK_NAME_MAP.put(ExportToImageTask.class, "Messages.export-to-image");
		TASK_NAME_MAP.put(ThrottleDataTransferTask.class, "Labels.UI.throttle-data-transfer-task");
		TASK_NAME_MAP.put(SystemBackupTask.class, "Labels.UI.system-backup");
		// This shares the label used by VacuumTask.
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
		RESTORE_TASK_CLASSES.add(DatabaseRestoreTask.class);
		RESTORE_TASK_CLASSES.add(ExchangeRestoreTask.class);
		RESTORE_TASK_CLASSES.add(BareMetalRestoreTask.class);
		
	}
	
	/**
	 * Only these five constants have archive equivalents. Any other constant throws
	 * IllegalArgumentException, and a null argument throws NullPointerException from the switch.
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
	 * This is the inverse of convertFrequencyTypeToArchiveType over the same five constants.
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
	
	
	
	private static TaskFacade instance = null;

	/**
	 * Synchronized so that concurrent first callers cannot each create their own instance.
	 */
	public static synchronized TaskFacade make() {
		if (instance == null) {
			instance = new TaskFacade();
		}
		return instance;
	}
	
	/**
	 * Reuses the disk safe task instance with this uuid if one exists, otherwise builds a new one.
	 * Either way, every listed field is overwritten from the parent and nothing is saved here. The
	 * parent and its disk safe pointer must not be null.
	 */
	public DiskSafeTaskInstance getArchivingTaskInstance(ArchiveType archiveType, DiskSafeTaskInstance parentTaskInstance, UUID uuid){
		DiskSafeTaskInstance ti = DiskSafeFacade.make().getDiskSafeTaskInstance(uuid);
		if(ti == null){
			ti = new DiskSafeTaskInstance(uuid);
		}
		ti.setDiskSafePointer(parentTaskInstance.getDiskSafePointer());
		ti.setName(parentTaskInstance.getName() + " ("+archiveType+")");
		// The description comes from the disk safe pointer, not from the parent's own description.
		ti.setDescription(parentTaskInstance.getDiskSafePointer().getDescription()+ " ("+archiveType+")");
		ti.setTaskClass(ArchiveTask.class);
		ti.setEnabled(parentTaskInstance.getEnabled());
		ti.setParentId(parentTaskInstance.getId());
		return ti;
	}

	/**
	 * Archive types outside the five convertible ones throw IllegalArgumentException.
	 */
	public TaskSchedule getArchivingTaskSchedule(ArchiveType archiveType, DiskSafeTaskInstance parentTaskInstance, CrontabEntry cron){
		FrequencyType ft = convertArchiveTypeToFrequencyType(archiveType);
		return getArchivingTaskSchedule(ft, parentTaskInstance, cron);
	}
	
	/**
	 * Starts from the parent's primary schedule and overwrites it in place. A new TaskSchedule is
	 * created only when there is no primary schedule.
	 */
	public TaskSchedule getArchivingTaskSchedule(FrequencyType frequencyType, DiskSafeTaskInstance parentTaskInstance, CrontabEntry cron){
		TaskSchedule ts = getPrimaryTaskSchedule(parentTaskInstance);
		if(ts == null){
			ts = new TaskSchedule();
		}
		String title = I18NUtil.getLocalizedMessage("Messages.Main.x-schedule-for-y", frequencyType, parentTaskInstance.getName());
		ts.setCrontabEntry(cron);
		ts.setName(title);
		ts.setDescription(title);
		ts.setTaskInstance(parentTaskInstance);
		ts.setFrequencyType(frequencyType);
		ts.setEnabled(parentTaskInstance.getEnabled());
		// This must run after the crontab entry and frequency are set, so the next execution time
		// is computed from the new values.
		ts.updateNextExecutionTime();
		return ts;
	}
	
	
	public List<MergedRecoveryPointID> getMergedRecoveryPointsPrimaryKeys(final UUID taskExecutionContextId){
		// A null filter means merged recovery points in every state are returned.
		return getMergedRecoveryPointsPrimaryKeys(taskExecutionContextId, null);
	}
	
	@SuppressWarnings("unchecked")
	public List<MergedRecoveryPointID> getMergedRecoveryPointsPrimaryKeys(final UUID taskExecutionContextId, final List<MergedRecoveryPointState> mrpStatesFilter){
		// If no context has this id and findPOJO returns null, the getId() call below throws
		// NullPointerException.
		TaskExecutionContext tec = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContextId);
		List<QueryParameter> params = new ArrayList<QueryParameter>();
		params.add( new  QueryParameter("id.taskExecutionContext.id", "id", tec.getId(), QueryComparisonOperator.EQUAL) );
		if(mrpStatesFilter != null){
			params.add( new  QueryParameter("state", "state", mrpStatesFilter, QueryComparisonOperator.IN) );
		}
		// Keys are returned oldest first by creation time.
		return (List<MergedRecoveryPointID>)EntityManagerFacade.getPrimaryKeysForPOJO(MergedRecoveryPoint.class, 
														QueryLogicalOperator.AND, 
														params, 
														QueryOrderByType.ASCENDING, 
														"createdOnTimestamp");
	}

	/**
	 * Returns null both for a null id and when no merged recovery point has that id.
	 */
	public MergedRecoveryPoint getMergedRecoveryPoint(MergedRecoveryPointID mergedRecoveryPointId){
		
		if(mergedRecoveryPointId == null){
			return null;
		}
		
		MergedRecoveryPoint mrp = (MergedRecoveryPoint)EntityManagerFacade.findPOJO(MergedRecoveryPoint.class,
				mergedRecoveryPointId);
		
		return mrp;
	}
	
	/**
	 * Same lookup and null handling as getMergedRecoveryPoint.
	 */
	public MergedRecoveryPoint getUpdatedMergedRecoveryPoint(MergedRecoveryPointID mergedRecoveryPointId){
		
		if(mergedRecoveryPointId == null){
			return null;
		}
		
		MergedRecoveryPoint mrp = (MergedRecoveryPoint)EntityManagerFacade.findPOJO(MergedRecoveryPoint.class,
				mergedRecoveryPointId);
		
		if(mrp == null){
			return null;
		}
		
		return mrp;
	}

	/**
	 * Returns null when the context is null, when it holds no data under this key, or when the
	 * stored value is of another type.
	 */
	public BulkMergeRecoveryPointStats getUpdatedBulkMergedRecoveryPointStats(TaskExecutionContext parentTec){
		if(parentTec == null){
			return null;
		}
		
		// This key must match the one under which the running bulk merge stores its statistics.
		Serializable obj = getUpdatedTaskExecutionContextData(parentTec, "bulkMergedRecoveryPointStatsInProcess");
		if(obj instanceof BulkMergeRecoveryPointStats){
			return (BulkMergeRecoveryPointStats)obj;
		}
		
		return null;
	}
	

	public static final String DI_HEADER_KEY = "databaseInstance";
	public static final String DI_TYPE_ID_KEY = "typeId";
	
}
