/*
 * Builds a serializable snapshot of one data protection policy from its policy task instance,
 * ready for a caller to read or edit. The constructor reads the policy's primary task schedule,
 * the task's stored data (last result, error and warning lists and the policy spec) and, when no
 * spec is stored, the policy that PolicyFacade keeps for the disk safe. It then resolves the merge
 * and verification tasks named by the settings, the archive tasks under the policy task and its
 * control panel instances. Most getters turn a null field into a default, and Date accessors hand
 * out copies. Two instances are equal when their task instance IDs match.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint.ArchiveType;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.DataProtectionPolicySpec;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask.DataProtectionPolicyState;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DPPInfo implements Serializable {
	static final long serialVersionUID = 1L;


	/**
	 * Takes message keys plus arguments, such as the invalid-spec key logged by the constructor
	 * with the policy name.
	 */
	protected static final Logger logger = LoggerFactory.getLogger(DPPInfo.class);

	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DPPInfo.class);

	/**
	 * Starts true and stays true when the policy task has no primary schedule; otherwise the
	 * constructor sets it from both the task and the schedule.
	 */
	protected Boolean enabled = true;

	protected Boolean forceMD5 = false;

	protected Boolean skipAllVSSWriters = false;

	/**
	 * Defaults to true here, but getExcludeKnownDiskSafes turns a null into false, so a null set
	 * through the setter reads back false.
	 */
	protected Boolean excludeKnownDiskSafes = true;

	protected Boolean verifyChecksums = false;

	protected Boolean multiVolumeSnapshot = false;

	protected DiskSafePointer pointer;

	protected String name;

	protected String description;

	protected String backingFileLocation = null;

	/**
	 * Set from the task's lastExecutionResult data, falling back to UNKNOWN when nothing was
	 * recorded.
	 */
	protected DataProtectionPolicyState state = DataProtectionPolicyState.UNKNOWN;

	/**
	 * Filled by splitting the task's comma-separated policyErrors data; a set, so a repeated code
	 * is kept once.
	 */
	protected Set<String> errors = new HashSet<String>();

	protected Set<String> warnings = new HashSet<String>();

	/**
	 * Only a stored spec can change this; readStoredPolicy leaves it at COUNT_BASED.
	 */
	protected DataProtectionPolicySpec.RecoveryPointRotationType rotationType = DataProtectionPolicySpec.RecoveryPointRotationType.COUNT_BASED;

	/**
	 * Used as-is when neither a spec nor a stored policy is found; a spec or stored policy that
	 * returns null leaves it null, since the getter applies no default.
	 */
	protected Integer recoveryPointLimit = 10;

	protected User lastEditedBy;

	protected Date lastEditedOn;

	protected Date lastExecutionTime;

	protected Date nextExecutionTime;

	protected Date mergeLastExecutionTime;

	protected Date mergeNextExecutionTime;
	
	protected Date diskSafeVerificationLastExecutionTime;

	protected Date diskSafeVerificationNextExecutionTime;
	

	protected UUID taskInstanceID;

	protected UUID taskScheduleID;

	protected FrequencyType dppFrequencyType;

	protected FrequencyType mergeFrequencyType;
	
	protected FrequencyType diskSafeVerificationFrequencyType;

	protected CrontabEntry dppCrontabEntry;

	protected CrontabEntry mergeCrontabEntry;
	
	protected CrontabEntry diskSafeVerificationCrontabEntry;
	

	/**
	 * A null ID makes the constructor give the merge a NOW frequency and crontab entry instead of
	 * looking up a task.
	 */
	protected UUID mergeTaskInstanceID = null;
	
	protected UUID diskSafeVerificationTaskInstanceID = null;
	

	/**
	 * One entry for each ArchiveTask child of the policy task, built in the constructor.
	 */
	protected List<ArchiveScheduleInfo> archivingSchedules;

	protected List<FileExclusion> advancedExcludes;

	/**
	 * These three flags are asked of DiskSafeFacade only when a disk safe pointer is present;
	 * otherwise they stay null and their getters report false.
	 */
	protected Boolean isArchivingEnabled;

	/**
	 * Local retention archiving (archive points kept by count per period) and its replication to
	 * the cloud, each with its schedule and retention counts.
	 */
	protected Boolean complexArchivingEnabled = false;
	/**
	 * The constructor never fills these complex and cloud archiving fields, and their getters
	 * apply no defaults, so they hold only what callers set and may return null.
	 */
	protected FrequencyType complexArchivingFrequencyType;
	protected CrontabEntry complexArchivingCrontabEntry;
	protected ArchiveTask.ComplexArchivingSpec complexArchivingSpec;
	protected Boolean complexArchivingReplicationEnabled = false;
	protected FrequencyType cloudArchivingFrequencyType;
	protected CrontabEntry cloudArchivingCrontabEntry;
	protected ArchiveTask.ComplexArchivingSpec cloudArchivingSpec;
	protected Boolean isFileExcludeEnabled;
	protected Boolean isControlPanelEnabled;

	protected Set<ControlPanelInstance> controlPanelInstances = new HashSet<ControlPanelInstance>();

	protected Boolean backUpAllSQLServerInstances = false;
	
	
	protected Boolean backUpAllExchangeInstances = false;
	/**
	 * Returned as NEVER_VERIFY by the getter whenever null, without storing that default.
	 */
	protected ExchangeVerifyFrequency exchangeVerifyFrequency = ExchangeVerifyFrequency.NEVER_VERIFY;
	protected Boolean truncateExchangeLogs = false;
	/**
	 * Reads back as 0 when null.
	 */
	protected Integer verifyAllFrequency = 0;
	
	protected Boolean hyperVBackupEnabled = false;
	protected Boolean hyperVBackupAll = false;
	protected Boolean hyperVAutoAddVMs = false;
	protected Boolean excludeVirtuosoRoots = false;

	/**
	 * Leaves every field at its declared default, for callers that assemble a policy through the
	 * setters.
	 */
	public DPPInfo(){}

	/**
	 * Checks run in order: a null task fails first, then a task whose class is not
	 * DataProtectionPolicyTask, then one that is not a DiskSafeTaskInstance, so the cast below
	 * cannot fail.
	 */
	public DPPInfo(TaskInstance policyDiskSafeTaskInst){
		if (policyDiskSafeTaskInst == null) {
			throw new NullPointerException("TaskInstance cannot be null");
		}

		if(!policyDiskSafeTaskInst.getTaskClass().equals(DataProtectionPolicyTask.class)){
			throw new IllegalArgumentException("TaskInstance must be for a DataProtectionPolicyTask");
		}
		
		if( !(policyDiskSafeTaskInst instanceof DiskSafeTaskInstance)){
			throw new RuntimeException("Task Instance is not a Disk Safe Task Instance");
		}
		
		DiskSafeTaskInstance dpp = (DiskSafeTaskInstance) policyDiskSafeTaskInst;
		
		this.pointer = dpp.getDiskSafePointer();
		this.name = dpp.getName();
		this.description = dpp.getDescription();
		this.taskInstanceID = dpp.getId();
		
		// Each call makes a fresh DiskSafeFacade; with no pointer the three flags stay null and
		// their getters later store and return false.
		if(pointer != null){
			isArchivingEnabled = DiskSafeFacade.make().isArchivingEnabled(pointer);
			isFileExcludeEnabled = DiskSafeFacade.make().isFileExcludesEnabled(pointer);
			isControlPanelEnabled = DiskSafeFacade.make().isControlPanelsEnabled(pointer);
		}

		
		// Without a primary schedule the next and last run times, the schedule ID, the frequency
		// and the crontab entry stay null, and enabled keeps its default of true.
		TaskSchedule taskSchedule = TaskFacade.make().getPrimaryTaskSchedule(dpp);
		if (taskSchedule != null) {
			this.nextExecutionTime = taskSchedule.getNextExecutionTime();
			this.lastExecutionTime = taskSchedule.getLastExecutionTime();
			this.taskScheduleID = taskSchedule.getId();
			// Both must be true: a task enabled with its schedule disabled reads as disabled.
			this.enabled = dpp.getEnabled() && taskSchedule.getEnabled();
			this.dppFrequencyType = taskSchedule.getFrequencyType();
			this.dppCrontabEntry = taskSchedule.getCrontabEntry();
		}

		Serializable dppState = TaskFacade.make().getTaskInstanceData(policyDiskSafeTaskInst, "lastExecutionResult");
		// Any non-null stored value is cast to a policy state, so a value of another type raises
		// ClassCastException here.
		this.state = dppState != null ? (DataProtectionPolicyState)dppState : DataProtectionPolicyState.UNKNOWN;
		
		Serializable dppErrors = TaskFacade.make().getTaskInstanceData(policyDiskSafeTaskInst, "policyErrors");
		if(dppErrors != null){
			// commons-lang split drops empty tokens and does not trim, so "E1,,E2" yields E1 and
			// E2, while "E1, E2" yields E1 and " E2" with its leading space.
			String[] errors = StringUtils.split(dppErrors.toString(), ",");
			for(String error: errors){
				this.errors.add(error);
			}
		}
		
		Serializable dppWarnings = TaskFacade.make().getTaskInstanceData(policyDiskSafeTaskInst, "policyWarnings");
		if(dppWarnings != null){
			String[] warnings = StringUtils.split(dppWarnings.toString(), ",");
			for(String warning : warnings){
				this.warnings.add(warning);
			}
		}
		
		// The spec is the first source of policy settings; when it is present the stored policy is
		// not read at all.
		DataProtectionPolicySpec dps = (DataProtectionPolicySpec) TaskFacade.make().getTaskInstanceData(dpp, "dataProtectionPolicySpec");
		if (dps != null) {
			this.rotationType = dps.getRecoveryPointRotationType();
			this.recoveryPointLimit = dps.getRecoveryPointLimit();
			this.lastEditedOn = dps.getLastEdited();
			this.forceMD5 = dps.getForceMD5();
			this.skipAllVSSWriters = dps.getSkipAllVSSWriters();
			this.excludeKnownDiskSafes = dps.getExcludeKnownDiskSafes();
			this.verifyChecksums = dps.getVerifyChecksums();
			this.advancedExcludes = dps.getAdvancedExcludes();
			this.backingFileLocation = dps.getBackingFileLocation();
			this.multiVolumeSnapshot = dps.getMultiVolumeSnapshot();
			this.mergeTaskInstanceID = dps.getMergeTaskInstanceID();
			this.diskSafeVerificationTaskInstanceID = dps.getDiskSafeVerificationTaskInstanceID();
			this.backUpAllSQLServerInstances = dps.getBackUpAllSQLServerDatabases();
			
			this.backUpAllExchangeInstances = dps.getBackUpAllExchangeInstances();
			this.exchangeVerifyFrequency = dps.getExchangeVerifyFrequency();
			this.verifyAllFrequency = dps.getVerifyAllFrequency();
			this.truncateExchangeLogs = dps.getTruncateExchangeLogs();
			
			this.hyperVBackupEnabled = dps.getHyperVBackupEnabled();
			this.hyperVBackupAll = dps.getHyperVBackupAll();
			this.hyperVAutoAddVMs = dps.getHyperVAutoAddVMs();
			this.excludeVirtuosoRoots = dps.getExcludeVirtuosoRoots();
			
		// Without a spec in the task data, the policy is the one PolicyFacade keeps with the disk safe.
		} else if (!readStoredPolicy()) {
			// With neither a spec nor a readable stored policy, the edit time becomes now, the
			// error is logged and every other setting keeps its field default.
			this.lastEditedOn = new Date(System.currentTimeMillis());
			logger.error("Messages.Error.policy-has-invalid-spec", new Object[] { this.name });
		}
		
		// When the ID is set but the task no longer exists or has no primary schedule, the merge
		// times, frequency and crontab stay null rather than falling back to NOW.
		if (mergeTaskInstanceID != null) {
			TaskInstance mergeTI = EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, mergeTaskInstanceID);
			if (mergeTI != null) {
				TaskSchedule mTaskSchedule = TaskFacade.make().getPrimaryTaskSchedule(mergeTI);
				if (mTaskSchedule != null) {
					this.mergeNextExecutionTime = mTaskSchedule.getNextExecutionTime();
					this.mergeLastExecutionTime = mTaskSchedule.getLastExecutionTime();
					this.mergeFrequencyType = mTaskSchedule.getFrequencyType();
					this.mergeCrontabEntry = mTaskSchedule.getCrontabEntry();
				}
			}
		} else {
			try {
				this.mergeFrequencyType = FrequencyType.NOW;
				// The NOW crontab string is parsed here; a parse failure is rethrown unchecked,
				// which aborts construction.
				this.mergeCrontabEntry = new CrontabEntry(FrequencyType.getNOWCrontabString());
			} catch (ParseException e) {
				throw new IllegalStateException("Failed to prepare merge crontab entry.", e);
			}
		}
		
		
		// Resolved the same way as the merge task: found task with a schedule fills the four
		// fields, a missing task or schedule leaves them null, and a null ID gives NOW.
		if (diskSafeVerificationTaskInstanceID != null) {
			TaskInstance diskSafeVerificationTI = EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, diskSafeVerificationTaskInstanceID);
			if (diskSafeVerificationTI != null) {
				TaskSchedule mTaskSchedule = TaskFacade.make().getPrimaryTaskSchedule(diskSafeVerificationTI);
				if (mTaskSchedule != null) {
					this.diskSafeVerificationNextExecutionTime = mTaskSchedule.getNextExecutionTime();
					this.diskSafeVerificationLastExecutionTime = mTaskSchedule.getLastExecutionTime();
					this.diskSafeVerificationFrequencyType = mTaskSchedule.getFrequencyType();
					this.diskSafeVerificationCrontabEntry = mTaskSchedule.getCrontabEntry();
				}
			}
		} else {
			try {
				this.diskSafeVerificationFrequencyType = FrequencyType.NOW;
				this.diskSafeVerificationCrontabEntry = new CrontabEntry(FrequencyType.getNOWCrontabString());
			} catch (ParseException e) {
				throw new IllegalStateException("Failed to prepare merge crontab entry.", e);
			}
		}
	
		

		// Only children whose task class is ArchiveTask are kept; the type, retention count and
		// replicate flag are cast from task data and may be null when that data is absent.
		this.archivingSchedules = new ArrayList<ArchiveScheduleInfo>();
		for (TaskInstance taskInstance : TaskFacade.make().getTaskInstancesByParentID(policyDiskSafeTaskInst.getId())) {
			if (taskInstance.getTaskClass().equals(ArchiveTask.class)) {
				ArchiveScheduleInfo archiveSchedule = new ArchiveScheduleInfo();
				archiveSchedule.setId(taskInstance.getId());
				archiveSchedule.setArchiveType((ArchiveType) TaskFacade.make().getTaskInstanceData(taskInstance, "archiveType"));
				archiveSchedule.setRetentionCount((Integer) TaskFacade.make().getTaskInstanceData(taskInstance, "archivePointLimit"));
				archiveSchedule.setReplicate((Boolean) TaskFacade.make().getTaskInstanceData(taskInstance, "replicateDiskSafe"));

				// An archive task without a primary schedule is still listed, with no crontab
				// entry.
				TaskSchedule taskSchedule2 = TaskFacade.make().getPrimaryTaskSchedule(taskInstance);
				if (taskSchedule2 != null) {
					archiveSchedule.setCrontabEntry(taskSchedule2.getCrontabEntry());
				}
				this.archivingSchedules.add(archiveSchedule);
			}
		}
		// Adds to the set created at field initialisation, so instances already present are kept
		// and duplicates collapse.
		controlPanelInstances.addAll(TaskFacade.make().getControlPanelInstances(dpp));

	}

	/**
	 * Reads the settings of the policy that PolicyFacade stores for this disk safe.
	 *
	 * @return false when the disk safe holds none or it can't be read
	 */
	private boolean readStoredPolicy() {
		// Called from the constructor only when no spec is stored; on success it overwrites the
		// name and description taken from the task instance.
		DataProtectionPolicy stored;
		try {
			// A null pointer skips the PolicyFacade call and counts as no stored policy.
			stored = (pointer == null) ? null : PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer);
		} catch (PolicyException ex) {
			// The failure is logged with the exception's own message key and arguments, and the
			// caller then treats the policy as having no valid settings.
			logger.error(ex, ex.getMsgKey(), ex.getVarArgs());
			return false;
		}
		if (stored == null) {
			return false;
		}
		// Rotation type and last-edited user are not copied, so they keep their field values.
		this.name = stored.getName();
		this.description = stored.getDescription();
		this.recoveryPointLimit = stored.getRecoveryPointLimit();
		this.lastEditedOn = stored.getLastEditedOn();
		this.forceMD5 = stored.getForceMD5();
		this.skipAllVSSWriters = stored.getSkipAllVSSWriters();
		this.excludeKnownDiskSafes = stored.getExcludeKnownDiskSafes();
		this.verifyChecksums = stored.getVerifyChecksums();
		this.advancedExcludes = stored.getAdvancedFileExcludes();
		this.backingFileLocation = stored.getBackingFileLocation();
		this.multiVolumeSnapshot = stored.getMultiVolumeSnapshot();
		this.mergeTaskInstanceID = stored.getMergeTaskInstanceID();
		this.diskSafeVerificationTaskInstanceID = stored.getVerificationTaskInstanceID();
		this.backUpAllSQLServerInstances = stored.getBackupAllSQLServerInstances();
		this.backUpAllExchangeInstances = stored.getBackupAllExchangeInstances();
		this.exchangeVerifyFrequency = stored.getExchangeVerifyFrequency();
		this.verifyAllFrequency = stored.getExchangeVerifyAllFrequency();
		this.truncateExchangeLogs = stored.getTruncateExchangeLogs();
		this.hyperVBackupEnabled = stored.getHyperVBackupEnabled();
		this.hyperVBackupAll = stored.getHyperVBackupAll();
		this.hyperVAutoAddVMs = stored.getHyperVAutoAddVMs();
		this.excludeVirtuosoRoots = stored.getExcludeVirtuozzoRoots();
		return true;
	}

	/**
	 * Creates and keeps an empty list when none is set, so changes to the returned list change
	 * this object.
	 */
	public List<FileExclusion> getAdvancedExcludes() {
		if(this.advancedExcludes == null){
			this.advancedExcludes = new ArrayList<FileExclusion>();
		}
		return advancedExcludes;
	}

	public void setAdvancedExcludes(List<FileExclusion> advancedExcludes) {
		this.advancedExcludes = advancedExcludes;
	}


	/**
	 * A null set through the setter is replaced by false and stored, so later reads skip the
	 * check.
	 */
	public Boolean getEnabled() {
		if(this.enabled == null){
			this.enabled = false;
		}
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getForceMD5() {
		if(this.forceMD5 == null){
			this.forceMD5 = false;
		}
		return forceMD5;
	}

	public void setForceMD5(Boolean forceMD5) {
		this.forceMD5 = forceMD5;
	}

	public Boolean getSkipAllVSSWriters() {
		if(this.skipAllVSSWriters == null){
			this.skipAllVSSWriters = false;
		}
		return skipAllVSSWriters;
	}

	public void setSkipAllVSSWriters(Boolean skipAllVSSWriters) {
		this.skipAllVSSWriters = skipAllVSSWriters;
	}

	public Boolean getExcludeKnownDiskSafes() {
		if(this.excludeKnownDiskSafes == null){
			this.excludeKnownDiskSafes = false;
		}
		return excludeKnownDiskSafes;
	}

	public void setExcludeKnownDiskSafes(Boolean excludeKnownDiskSafes) {
		this.excludeKnownDiskSafes = excludeKnownDiskSafes;
	}

	public Boolean getVerifyChecksums() {
		if(this.verifyChecksums == null){
			this.verifyChecksums = false;
		}
		return verifyChecksums;
	}

	public void setVerifyChecksums(Boolean verifyChecksums) {
		this.verifyChecksums = verifyChecksums;
	}

	/**
	 * Returns null when no disk safe pointer is set instead of failing.
	 */
	public Agent getAgent() {
		return this.pointer != null ? this.pointer.getAgent() : null;
	}

	public DiskSafePointer getPointer() {
		return pointer;
	}

	public void setPointer(DiskSafePointer pointer) {
		this.pointer = pointer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


	public String getBackingFileLocation() {
		return backingFileLocation;
	}




	public void setBackingFileLocation(String backingFileLocation) {
		this.backingFileLocation = backingFileLocation;
	}


	public Boolean getMultiVolumeSnapshot() {
		if(this.multiVolumeSnapshot == null){
			this.multiVolumeSnapshot = false;
		}
		return multiVolumeSnapshot;
	}


	public void setMultiVolumeSnapshot(Boolean multiVolumeSnapshot) {
		this.multiVolumeSnapshot = multiVolumeSnapshot;
	}


	/**
	 * A null rotation type is repaired to COUNT_BASED, matching the field's initial value.
	 */
	public DataProtectionPolicySpec.RecoveryPointRotationType getRotationType() {
		if (this.rotationType == null) {
			this.rotationType = DataProtectionPolicySpec.RecoveryPointRotationType.COUNT_BASED;
		}
		return this.rotationType;
	}

	public void setRotationType(DataProtectionPolicySpec.RecoveryPointRotationType rotationType) {
		this.rotationType = rotationType;
	}

	public Integer getRecoveryPointLimit() {
		return recoveryPointLimit;
	}

	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		this.recoveryPointLimit = recoveryPointLimit;
	}


	public User getLastEditedBy() {
		return lastEditedBy;
	}

	public void setLastEditedBy(User lastEditedBy) {
		this.lastEditedBy = lastEditedBy;
	}

	/**
	 * Returns a copy, so changing the returned Date leaves this object unchanged; the setter
	 * copies its argument for the same reason, and the other Date accessors below do the same.
	 */
	public Date getLastEditedOn() {
		return (this.lastEditedOn == null ? null : new Date(this.lastEditedOn.getTime()));
	}

	public void setLastEditedOn(Date date) {
		this.lastEditedOn = (date == null ? null : new Date(date.getTime()));
	}

	public Date getLastExecutionTime() {
		return (this.lastExecutionTime == null ? null : new Date(this.lastExecutionTime.getTime()));
	}

	public void setLastExecutionTime(Date date) {
		this.lastExecutionTime = (date == null ? null : new Date(date.getTime()));
	}

	public Date getNextExecutionTime() {
		return (this.nextExecutionTime == null ? null : new Date(this.nextExecutionTime.getTime()));
	}

	public void setNextExecutionTime(Date date) {
		this.nextExecutionTime = (date == null ? null : new Date(date.getTime()));
	}

	public Date getMergeLastExecutionTime() {
		return (this.mergeLastExecutionTime == null ? null : new Date(this.mergeLastExecutionTime.getTime()));
	}

	public void setMergeLastExecutionTime(Date date) {
		this.mergeLastExecutionTime = (date == null ? null : new Date(date.getTime()));
	}

	public Date getMergeNextExecutionTime() {
		return (this.mergeNextExecutionTime == null ? null : new Date(this.mergeNextExecutionTime.getTime()));
	}

	public void setMergeNextExecutionTime(Date date) {
		this.mergeNextExecutionTime = (date == null ? null : new Date(date.getTime()));
	}

	public Date getDiskSafeVerificationNextExecutionTime() {
		return (this.diskSafeVerificationNextExecutionTime == null ? null : new Date(this.diskSafeVerificationNextExecutionTime.getTime()));
	}

	public void setDiskSafeVerificationNextExecutionTime(Date date) {
		this.diskSafeVerificationNextExecutionTime = (date == null ? null : new Date(date.getTime()));
	}
	
	
	public Date getDiskSafeVerificationLastExecutionTime() {
		return (this.diskSafeVerificationLastExecutionTime == null ? null : new Date(this.diskSafeVerificationLastExecutionTime.getTime()));
	}

	public void setDiskSafeVerificationLastExecutionTime(Date date) {
		this.diskSafeVerificationLastExecutionTime = (date == null ? null : new Date(date.getTime()));
	}
	
	
	
	public UUID getTaskInstanceID() {
		return taskInstanceID;
	}

	public void setTaskInstanceID(UUID taskInstanceID) {
		this.taskInstanceID = taskInstanceID;
	}

	public UUID getTaskScheduleID() {
		return taskScheduleID;
	}

	public void setTaskScheduleID(UUID taskScheduleID) {
		this.taskScheduleID = taskScheduleID;
	}

	/**
	 * Null when the policy task had no primary schedule at construction.
	 */
	public FrequencyType getDPPScheduleFrequencyType(){
		return this.dppFrequencyType;
	}

	public void setDPPScheduleFrequencyType(FrequencyType type){
		this.dppFrequencyType = type;
	}


	public CrontabEntry getDPPScheduleCrontabEntry(){
		return this.dppCrontabEntry;
	}
	
	public void setDPPScheduleCrontabEntry(CrontabEntry entry){
		this.dppCrontabEntry = entry;
	}
	
	
	public FrequencyType getMergeScheduleFrequencyType(){
		return this.mergeFrequencyType;
	}

	public void setMergeScheduleFrequencyType(FrequencyType type){
		this.mergeFrequencyType = type;
	}
	
	public FrequencyType getDiskSafeVerificationScheduleFrequencyType(){
		return this.diskSafeVerificationFrequencyType;
	}

	public void setDiskSafeVerificationScheduleFrequencyType(FrequencyType type){
		this.diskSafeVerificationFrequencyType = type;
	}

	public CrontabEntry getMergeScheduleCrontabEntry(){
		return this.mergeCrontabEntry;
	}
	
	public void setMergeScheduleCrontabEntry(CrontabEntry entry){
		this.mergeCrontabEntry = entry;
	}

	public CrontabEntry getDiskSafeVerificationScheduleCrontabEntry(){
		return this.diskSafeVerificationCrontabEntry;
	}
	
	public void setDiskSafeVerificationScheduleCrontabEntry(CrontabEntry entry){
		this.diskSafeVerificationCrontabEntry = entry;
	}
	

	public UUID getMergeTaskInstanceID() {
		return mergeTaskInstanceID;
	}

	public void setMergeTaskInstanceID(UUID mergeTaskInstanceID) {
		this.mergeTaskInstanceID = mergeTaskInstanceID;
	}

	public UUID getDiskSafeVerificationTaskInstanceID() {
		return diskSafeVerificationTaskInstanceID;
	}

	public void setDiskSafeVerificationTaskInstanceID(UUID diskSafeVerificationTaskInstanceID) {
		this.diskSafeVerificationTaskInstanceID = diskSafeVerificationTaskInstanceID;
	}

	
	
	/**
	 * Creates and stores an empty list when none is set, so callers can add to it directly.
	 */
	public List<ArchiveScheduleInfo> getArchivingSchedules() {
		if (this.archivingSchedules == null) {
			this.archivingSchedules = new ArrayList<ArchiveScheduleInfo>();
		}
		return this.archivingSchedules;
	}

	public void setArchivingSchedules(List<ArchiveScheduleInfo> archivingSchedules) {
		this.archivingSchedules = archivingSchedules;
	}


	/**
	 * Ignores the cached schedule details and looks each archive task up again, so the answer
	 * reflects current schedules. With three entries whose first task is gone, second schedule
	 * disabled and third enabled, the loop skips the first two and returns true at the third.
	 */
	public boolean hasArchiveScheduled() {
		if (this.archivingSchedules == null || this.archivingSchedules.isEmpty()) {
			return false;
		} else {
			boolean hasAtLeastOneEnabledArchiveSchedule = false;
			for (ArchiveScheduleInfo asi : this.archivingSchedules) {
				// Entries whose task can no longer be found are passed over rather than counted.
				TaskInstance findPOJO = EntityManagerFacade.findPOJO(TaskInstance.class, asi.getId());
				if (findPOJO != null) {
					TaskSchedule tsArchive = TaskFacade.make().getPrimaryTaskSchedule(findPOJO);
					if (tsArchive != null && tsArchive.getEnabled()) {
						hasAtLeastOneEnabledArchiveSchedule = true;
						break;
					}
				}
			}
			return hasAtLeastOneEnabledArchiveSchedule;
		}
	}

	/**
	 * Returns the live set, so edits made through it reach this object.
	 */
	public Set<ControlPanelInstance> getControlPanelInstances() {
		if (controlPanelInstances == null) {
			controlPanelInstances = new HashSet<ControlPanelInstance>();
		}
		return controlPanelInstances;
	}


	public void setControlPanelInstances(Set<ControlPanelInstance> controlPanelInstances) {
		this.controlPanelInstances = controlPanelInstances;
	}


	/**
	 * Unlike the other is-methods this returns a primitive, after storing false in place of null.
	 */
	public boolean isArchivingEnabled() {
		if(this.isArchivingEnabled == null){
			this.isArchivingEnabled = false;
		}
		return this.isArchivingEnabled;
	}

	public void setArchivingEnabled(Boolean value) {
		this.isArchivingEnabled = value;
	}

	public Boolean isFileExcludeEnabled() {
		if(this.isFileExcludeEnabled == null){
			this.isFileExcludeEnabled = false;
		}
		return this.isFileExcludeEnabled;
	}

	public void setFileExcludeEnabled(Boolean value) {
		this.isFileExcludeEnabled = value;
	}

	public Boolean isControlPanelEnabled() {
		if(this.isControlPanelEnabled == null){
			this.isControlPanelEnabled = false;
		}
		return this.isControlPanelEnabled;
	}

	public void setControlPanelEnabled(Boolean value) {
		this.isControlPanelEnabled = value;
	}
	
	
	public DataProtectionPolicyState getState() {
		if(this.state == null){
			this.state = DataProtectionPolicyState.UNKNOWN;
		}
		return state;
	}

	public void setState(DataProtectionPolicyState state) {
		this.state = state;
	}

	/**
	 * No setter exists; callers change errors through the returned live set, created when the
	 * field is null.
	 */
	public Set<String> getErrors() {
		if(this.errors == null){
			this.errors = new HashSet<String>();
		}
		return errors;
	}
	
	public Set<String> getWarnings() {
		if(this.warnings == null){
			this.warnings = new HashSet<String>();
		}
		return warnings;
	}

	public void setBackUpAllSQLServerInstances(Boolean backUpAllSQLServerInstances) {
		this.backUpAllSQLServerInstances = backUpAllSQLServerInstances;
	}

	public Boolean getBackUpAllSQLServerInstances() {
		if(this.backUpAllSQLServerInstances == null){
			this.backUpAllSQLServerInstances = false;
		}
		return backUpAllSQLServerInstances;
	}

	public Boolean getBackUpAllExchangeInstances() {
		if(this.backUpAllExchangeInstances == null){
			this.backUpAllExchangeInstances = false;
		}
		return backUpAllExchangeInstances;
	}

	public void setBackUpAllExchangeInstances(Boolean backUpAllExchangeInstances) {
		this.backUpAllExchangeInstances = backUpAllExchangeInstances;
	}


	/**
	 * Applies the default on read without storing it, so the field itself can stay null.
	 */
	public ExchangeVerifyFrequency getExchangeVerifyFrequency() {
		return exchangeVerifyFrequency == null? ExchangeVerifyFrequency.NEVER_VERIFY : exchangeVerifyFrequency;
	}

	public void setExchangeVerifyFrequency(ExchangeVerifyFrequency exchangeVerifyFrequency) {
		this.exchangeVerifyFrequency = exchangeVerifyFrequency;
	}

	public Boolean getTruncateExchangeLogs() {
		if(this.truncateExchangeLogs == null){
			this.truncateExchangeLogs = false;
		}
		return truncateExchangeLogs;
	}

	public void setTruncateExchangeLogs(Boolean truncateExchangeLogs) {
		this.truncateExchangeLogs = truncateExchangeLogs;
	}

	/**
	 * A null reads as 0 but the field stays null.
	 */
	public Integer getVerifyAllFrequency() {
		return verifyAllFrequency == null? 0 : verifyAllFrequency;
	}

	public void setVerifyAllFrequency(Integer verifyAllFrequency) {
		this.verifyAllFrequency = verifyAllFrequency;
	}
	
	public Boolean getHyperVBackupAll() {
		if(this.hyperVBackupAll == null){
			this.hyperVBackupAll = false;
		}
		return hyperVBackupAll;
	}

	public void setHyperVBackupAll(Boolean hyperVBackupAll) {
		this.hyperVBackupAll = hyperVBackupAll;
	}

	public Boolean getHyperVAutoAddVMs() {
		if(this.hyperVAutoAddVMs == null){
			this.hyperVAutoAddVMs = false;
		}
		return hyperVAutoAddVMs;
	}

	public void setHyperVAutoAddVMs(Boolean hyperVAutoAddVMs) {
		this.hyperVAutoAddVMs = hyperVAutoAddVMs;
	}

	public Boolean getHyperVBackupEnabled() {
		if(this.hyperVBackupEnabled == null){
			this.hyperVBackupEnabled = false;
		}
		return hyperVBackupEnabled;
	}

	public void setHyperVBackupEnabled(Boolean hyperVBackupEnabled) {
		this.hyperVBackupEnabled = hyperVBackupEnabled;
	}

	public Boolean getExcludeVirtuosoRoots() {
		if(this.excludeVirtuosoRoots == null){
			this.excludeVirtuosoRoots = false;
		}
		return excludeVirtuosoRoots;
	}

	public void setExcludeVirtuosoRoots(Boolean excludeVirtuosoRoots) {
		this.excludeVirtuosoRoots = excludeVirtuosoRoots;
	}

	/**
	 * Hashes only the task instance ID, consistent with equals; all instances with a null ID share
	 * one hash code.
	 */
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.taskInstanceID).toHashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Compares exact runtime classes, so a subclass instance is never equal to a DPPInfo with
		// the same ID.
		if ((obj == null) || (obj.getClass() != getClass())) {
			return false;
		}
		DPPInfo rhs = (DPPInfo)obj;
		// Only the task instance ID decides equality; two snapshots of the same policy taken at
		// different times are equal even when their settings differ.
		return new EqualsBuilder().append(this.taskInstanceID, rhs.taskInstanceID).isEquals();
	}

	/**
	 * No default is applied, so a null set through the setter reads back as null.
	 */
	public Boolean getComplexArchivingEnabled() {
		return complexArchivingEnabled;
	}

	public void setComplexArchivingEnabled(Boolean complexArchivingEnabled) {
		this.complexArchivingEnabled = complexArchivingEnabled;
	}

	public FrequencyType getComplexArchivingFrequencyType() {
		return complexArchivingFrequencyType;
	}

	public void setComplexArchivingFrequencyType(FrequencyType complexArchivingFrequencyType) {
		this.complexArchivingFrequencyType = complexArchivingFrequencyType;
	}

	public CrontabEntry getComplexArchivingCrontabEntry() {
		return complexArchivingCrontabEntry;
	}

	public void setComplexArchivingCrontabEntry(CrontabEntry complexArchivingCrontabEntry) {
		this.complexArchivingCrontabEntry = complexArchivingCrontabEntry;
	}

	public ArchiveTask.ComplexArchivingSpec getComplexArchivingSpec() {
		return complexArchivingSpec;
	}

	public void setComplexArchivingSpec(ArchiveTask.ComplexArchivingSpec complexArchivingSpec) {
		this.complexArchivingSpec = complexArchivingSpec;
	}

	/**
	 * Starts false but, like the other complex archiving getters, returns whatever was last set,
	 * null included.
	 */
	public Boolean getComplexArchivingReplicationEnabled() {
		return complexArchivingReplicationEnabled;
	}

	public void setComplexArchivingReplicationEnabled(Boolean complexArchivingReplicationEnabled) {
		this.complexArchivingReplicationEnabled = complexArchivingReplicationEnabled;
	}

	public FrequencyType getCloudArchivingFrequencyType() {
		return cloudArchivingFrequencyType;
	}

	public void setCloudArchivingFrequencyType(FrequencyType cloudArchivingFrequencyType) {
		this.cloudArchivingFrequencyType = cloudArchivingFrequencyType;
	}

	public CrontabEntry getCloudArchivingCrontabEntry() {
		return cloudArchivingCrontabEntry;
	}

	public void setCloudArchivingCrontabEntry(CrontabEntry cloudArchivingCrontabEntry) {
		this.cloudArchivingCrontabEntry = cloudArchivingCrontabEntry;
	}

	public ArchiveTask.ComplexArchivingSpec getCloudArchivingSpec() {
		return cloudArchivingSpec;
	}

	public void setCloudArchivingSpec(ArchiveTask.ComplexArchivingSpec cloudArchivingSpec) {
		this.cloudArchivingSpec = cloudArchivingSpec;
	}
}
