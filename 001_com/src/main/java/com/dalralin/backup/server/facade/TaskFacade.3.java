package com.dalralin.backup.server.facade;
import com.dalralin.GlobalUtil;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.task.BareMetalRestoreSpec;
import com.dalralin.backup.server.task.BareMetalRestoreTask;
import com.dalralin.backup.server.task.DatabaseRestoreSpec;
import com.dalralin.backup.server.task.DatabaseRestoreTask;
import com.dalralin.backup.server.task.ExchangeRestoreTask;
import com.dalralin.backup.server.task.FileExportTask;
import com.dalralin.backup.server.task.RecoveryDriveImportTask;
import com.dalralin.backup.server.task.RecoveryDriveWipeTask;
import com.dalralin.backup.server.task.SeedDriveExportTask;
import com.dalralin.backup.server.task.VSSComponentRestoreSpec;
import com.dalralin.backup.server.util.RecoveryDriveUtil;
import com.dalralin.rest.ctl.DRClient;
import com.dalralin.rest.ctl.Volume;
import com.dalralin.rest.models.CreateFileExport;
import com.dalralin.rest.models.ListFileExport;
import com.dalralin.rest.system.RecoveryReadyDrive;
import com.dalralin.rest.system.SeedReadyDrive;
import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Builds and queues one-shot tasks. Each call creates a TaskInstance and its TaskSchedule,
 * persists both, attaches the task's parameters as instance data, then hands the schedule to the
 * shared scheduler. Scheduler failures arrive as com.dalralin.backup.server.task.TaskException and
 * are rewrapped in this package's TaskException of the same simple name.
 */
public class TaskFacade {

	/**
	 * convenience method for getSystemTaskSchedule( TaskInstance, String, FrequencyType)
	 * 
	 * @param instance
	 * @return TaskSchedule
	 * @throws TaskException
	 */
	public TaskSchedule getSystemTaskSchedule(TaskInstance instance) throws TaskException {
		// Passes no crontab or frequency, so this overload never creates a schedule and returns
		// null when the instance has none.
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
		// A schedule is created only when none exists and both crontab and frequency are given. If
		// either is null, a missing schedule comes back as null rather than an error.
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
			// Runs after the crontab and frequency are set, because the next execution time is
			// worked out from them.
			schedule.updateNextExecutionTime();

			try {
				// The merged result replaces the local object, so the logged and returned schedule
				// is the one merge handed back.
				schedule = EntityManagerFacade.mergePOJO(schedule);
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

		// Looks up through the one-argument overload, so this method only updates an existing
		// schedule and never creates one.
		TaskSchedule schedule = getSystemTaskSchedule(aSchedule.getTaskInstance());

		if (schedule == null) {
			throw new TaskException("Errors.Main.could-not-locate-system-task-schedule");
		}

		// Only crontab, frequency and enabled flag are copied from the argument. Name and task
		// instance stay as stored.
		schedule.setCrontabEntry(aSchedule.getCrontabEntry());
		schedule.setFrequencyType(aSchedule.getFrequencyType());
		schedule.setEnabled(aSchedule.getEnabled());
		// Must follow the three setters so the next run reflects the new crontab and frequency.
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

		// The NOW crontab passed above applies only when a schedule is created here. An existing
		// schedule is queued with its own crontab and frequency.
		try {
			TaskExecutionContext ctx = TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, executedByInformation);
			return ctx;
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
	}

	public TaskExecutionContext scheduleSeedDriveExportTask(SeedReadyDrive srd, LinkedList<DiskSafePointer> selectedDS,
	        TaskExecutedByInformation executedByInformation) throws TaskException {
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
			// The instance is merged ahead of the schedule that points to it. Task data is written
			// only after both merges.
			EntityManagerFacade.mergePOJO(instance);
			EntityManagerFacade.mergePOJO(schedule);

			// Drive details travel as one map under a single key. Any rename of these keys has to
			// be matched wherever the task data is read.
			HashMap seedDriveMap = new HashMap<>();
			seedDriveMap.put("seedDrivePathKey", srd.getPath());
			seedDriveMap.put("seedDriveSerialKey", srd.getSerial());
			seedDriveMap.put("seedDriveLabelKey", srd.getLabel());
			seedDriveMap.put("seedDriveSizeKey", srd.getSize());
			setTaskInstanceData(instance, "seedDriveMapKey", seedDriveMap);

			// LinkedList is Serializable, so the selection can be stored without a cast.
			setTaskInstanceData(instance, "diskSafesKey", selectedDS);
		} catch (PersistenceException e) {
			throw new TaskException(e, "Errors.Main.could-not-schedule-seed-drive-export-task");
		}
		try {
			TaskExecutionContext ctx = TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, executedByInformation);
			return ctx;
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

			HashMap recoveryDriveMap = new HashMap<>();
			recoveryDriveMap.put("recoveryDrivePathKey", rrd.getPath());
			recoveryDriveMap.put("recoveryDriveSerialKey", rrd.getSerial());
			recoveryDriveMap.put("recoveryDriveLabelKey", rrd.getLabel());
			recoveryDriveMap.put("recoveryDriveSizeKey", rrd.getSize());
			// Same grouped layout as the seed export: one map of drive fields under one key.
			setTaskInstanceData(instance, "recoveryDriveMapKey", recoveryDriveMap);

			setTaskInstanceData(instance, "recoveryDiskSafesKey", selectedDS);
		} catch (PersistenceException e) {
			throw new TaskException(e, "Errors.Main.could-not-schedule-recovery-drive-import-task");
		}
		try {
			TaskExecutionContext ctx = TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, executedByInformation);
			return ctx;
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

			// Unlike the import task, the wipe stores each drive field as its own instance-data
			// entry rather than one map.
			setTaskInstanceData(instance, "recoveryDrivePathKey", rrd.getPath());
			setTaskInstanceData(instance, "recoveryDriveSerialKey", rrd.getSerial());
			setTaskInstanceData(instance, "recoveryDriveLabelKey", rrd.getLabel());
			setTaskInstanceData(instance, "recoveryDriveSizeKey", rrd.getSize());
		} catch (PersistenceException e) {
			throw new TaskException(e, "Errors.Main.could-not-schedule-recovery-drive-import-task");
		}
		try {
			TaskExecutionContext ctx = TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, executedByInformation);
			return ctx;
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
	}

	public TaskExecutionContext scheduleDatabaseRestore(DatabaseRestoreSpec spec, EncryptionKey encryptionKey,
	        TaskExecutedByInformation containerExectedByInformation) throws TaskException {

		// Runs before anything is built or persisted, so a rejected restore leaves no task rows
		// behind.
		checkForConcurrentRestores(DatabaseRestoreTask.class, containerExectedByInformation);

		// The spec must carry a disk safe pointer. The pointer is reloaded by id so the task holds
		// the stored copy rather than the one inside the spec.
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
			// The key is stored only when supplied. An absent entry stands for no encryption key.
			if (encryptionKey != null) {
				setTaskInstanceData(taskInstance, "encryptionKey", encryptionKey);
			}
		} catch (PersistenceException e) {
			throw new TaskException(e, "Errors.Main.could-not-schedule-restore");
		}

		try {
			TaskExecutionContext ctx = TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, containerExectedByInformation);
			return ctx;
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
	}

	public TaskExecutionContext scheduleExchangeRestore(VSSComponentRestoreSpec spec, EncryptionKey encryptionKey,
	        TaskExecutedByInformation whoExecuted) throws TaskException {

		checkForConcurrentRestores(ExchangeRestoreTask.class, whoExecuted);

		DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(spec.getDiskSafePointerID());

		// A disk safe deleted after the spec was built stops the restore here, before any rows are
		// written.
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

			setTaskInstanceData(taskInstance, "exchangeRestoreSpecAgentID",
			        spec.getRestoreToAgentID());
			setTaskInstanceData(taskInstance, "exchangeRestoreSpecCurrentWriter",
			        spec.getCurrentWriter());
			setTaskInstanceData(taskInstance, "exchangeRestoreSpecDSPointerID",
			        spec.getDiskSafePointerID());
			// The cast is checked at run time. A list type that isn't Serializable fails here with
			// ClassCastException, after the instance and schedule were already merged.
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
			TaskExecutionContext ctx = TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, whoExecuted);
			return ctx;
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

			setTaskInstanceData(taskInstance, "bareMetalRestoreSpec", spec);
		} catch (PersistenceException e) {
			throw new TaskException(e, "Errors.Main.could-not-schedule-restore");
		}

		try {
			TaskExecutionContext ctx = TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, whoExecuted);
			return ctx;
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
	}

	protected String getCTLURL() {
		String url = CDPServerFacade.make().getCtlCommunicationURL();
		return url;
	}

	/**
	 * A new client is built on every call from the current CTL URL, so a changed URL is picked up
	 * by the next call.
	 */
	protected DRClient getDRRestClient() {
		String url = getCTLURL();
		return new DRClient(url, CDPServerFacade.make().userHasFeatureAccess(null,
		        CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK));
	}

	public TaskExecutionContext scheduleFileExport(List<Volume> volumeList, TaskExecutedByInformation whoExecuted,
	        CreateFileExport createExport, String actionName) throws TaskException {
		// Create path: no existing exports, and forceDelete is always false.
		return this.scheduleFileExport(null, createExport, volumeList, whoExecuted, false, actionName);
	}

	public TaskExecutionContext scheduleFileExport(List<ListFileExport> exportList, TaskExecutedByInformation whoExecuted,
	        boolean forceDelete, String actionName) throws TaskException {
		// Path for acting on existing exports: nothing is created, and volumes are not stored.
		return this.scheduleFileExport(exportList, null, null, whoExecuted, forceDelete, actionName);
	}

	public TaskExecutionContext scheduleFileExport(List<ListFileExport> exportList, CreateFileExport createExport,
	        List<Volume> volumeList, TaskExecutedByInformation whoExecuted, boolean forceDelete, String actionName)
	        throws TaskException {
		TaskInstance instance = new TaskInstance();
		instance.setTaskClass(FileExportTask.class);
		// Any letter case is accepted because the name is upper-cased before valueOf. A name
		// matching no ExportName constant throws IllegalArgumentException before anything is
		// persisted. A null or empty name leaves the instance, schedule name and description null.
		instance.setName(GlobalUtil.isNullOrEmpty(actionName) ? null : FileExportTask.ExportName.valueOf(
		        actionName.toUpperCase()).toString());

		TaskSchedule schedule = new TaskSchedule();
		schedule.setFrequencyType(FrequencyType.NOW);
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
		Map map = new HashMap();
		// When both createExport and exportList are given, the export-list block below runs later
		// and overwrites rpId, agentId, rpTimeStamp, agentDescription, shareName, labels and
		// allowedHosts.
		if (createExport != null) {
			map.put("createFileExport", createExport);
			map.put("bulkOperation", false);
			map.put("rpId", createExport.getRecoveryPoint());
			map.put("agentId", createExport.getAgentId());
			Date rpDate = FileExportTask.getRecoveryPointTimeStampInDateFormat(createExport.getAgentId(),
			        createExport.getRecoveryPoint());
			// rpTimeStamp is omitted, not stored as null, when no date is found.
			if (rpDate != null) {
				map.put("rpTimeStamp", rpDate);
			}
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
			// Hosts are joined with commas, e.g. ["a", "b"] gives "a,b". commons-lang returns null
			// for a null list.
			map.put("allowedHosts", StringUtils.join(createExport.getAllowedHosts(), ','));
		}
		if (volumeList != null) {
			map.put("volumeList", (Serializable) volumeList);
		}
		if (exportList != null) {
			map.put("listFileExport", (Serializable) exportList);
			// More than one export is a bulk operation. It gets the BulkDelete label and no
			// per-export details, and no summary label is set here. An empty list stores only
			// listFileExport, so bulkOperation is absent.
			if (exportList.size() > 1) {
				map.put("bulkOperation", true);
				fileExportActionLabel = FileExportTask.getActionLabel("BulkDelete");
				map.put("fileExportActionLabel", fileExportActionLabel);
			} else if (exportList.size() == 1) {
				// A single export fills the same keys the create path uses, taken from that
				// export.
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
		// Always stored, even on paths that set nothing else. The action may be null.
		map.put("action", actionName);
		map.put("forceDelete", forceDelete);

		try {
			EntityManagerFacade.mergePOJO(instance);
			EntityManagerFacade.mergePOJO(schedule);

			// The whole map is attached in one call, unlike the per-key writes of the other
			// schedulers.
			setTaskInstanceData(instance, map);
		} catch (PersistenceException e) {
			throw new TaskException(e, "Errors.Main.could-not-schedule-restore");
		}

		try {
			TaskExecutionContext ctx = TaskSchedulerWrapper.getInstance().getTaskScheduler()
			        .queueTask(schedule, whoExecuted);
			return ctx;
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
	}
}
