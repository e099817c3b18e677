/*
 * Carries a report definition between the web service and ReportingUtil: identity, owner, who may
 * view and who receives it, mail settings, result filters and schedule. The nested TaskType enum
 * ties each public task-type name to a task implementation class. Its class-keyed map lets filter
 * values stored as classes be turned back into those names. All accessors are plain field reads
 * and writes with no validation, and list setters keep the caller's list object itself.
 */
package com.dalralin.backup.server.api.reporting;

import com.dalralin.backup.server.api.common.FrequencyValues;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.BareMetalRestoreTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DatabaseRestoreTask;
import com.dalralin.backup.server.task.DeleteArchivePointsTask;
import com.dalralin.backup.server.task.EmailReportingTask;
import com.dalralin.backup.server.task.FileRestoreTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveTask;
import com.dalralin.backup.server.task.TaskHistoryCleanUpTask;
import com.dalralin.backup.server.task.VacuumTask;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * This class represents a report on this server.
 */
public class Report {

	/**
	 * The API string for a task type is the constant's name, for example "VACUUM" for
	 * VacuumTask.class, produced by toString in translateTaskTypeFromOM.
	 */
	public static enum TaskType {
		DATA_PROTECTION_POLICY(DataProtectionPolicyTask.class), 
		FILE_RESTORE(FileRestoreTask.class),
		MERGE_RECOVERY_POINTS(MergeRecoveryPointsTask.class),
		VACUUM(VacuumTask.class),
		DATABASE_RESTORE(DatabaseRestoreTask.class),
		BARE_METAL_RESTORE(BareMetalRestoreTask.class),
		EMAIL_REPORT(EmailReportingTask.class),
		ARCHIVE(ArchiveTask.class),
		DELETE_ARCHIVE_POINTS(DeleteArchivePointsTask.class),
		RESTORE_CONTROL_PANEL_USER_DATA(StreamControlPanelUsersArchiveTask.class),
		TASK_HISTORY_CLEANUP(TaskHistoryCleanUpTask.class);
		
		/**
		 * Keyed by task class so that fromTaskClass is a single map lookup. If two constants ever
		 * shared a class, the one declared later would replace the earlier entry.
		 */
		static final Map<Class<? extends Task>, TaskType> TASK_CLASS_MAP = new HashMap<Class<? extends Task>, TaskType>();
		
		static {
			// The map is filled here rather than in the constructor because enum constants are
			// constructed before the enum's other static fields are initialised. Inside the
			// constructor TASK_CLASS_MAP would still be null.
			for( TaskType tt : TaskType.values() ) {
				TASK_CLASS_MAP.put( tt.getTaskClass(), tt );
			}
		}
		
		/**
		 * Set once by the constructor and never changed afterwards.
		 */
		private Class<? extends Task> taskClass;
		
		private TaskType( Class<? extends Task> taskClass ) {
			this.taskClass = taskClass;
		}

		public Class<? extends Task> getTaskClass() {
			return taskClass;
		}
		
		/**
		 * Returns null for any Task class that has no constant above.
		 */
		public static TaskType fromTaskClass( Class<? extends Task> taskClass ) {
			return TASK_CLASS_MAP.get( taskClass );
		}
	}
	
	/**
	 * The id of this report (assigned by the server)
	 */
	protected UUID id;
	/**
	 * Whether this report is enabled
	 */
	protected Boolean enabled = true;
	/**
	 * The name of this report
	 * A unique name for this report on a server.
	 */
	protected String name;
	/**
	 * A description of the report.
	 */
	protected String description;
	/**
	 * The subject line of this report.
	 */
	protected String subject;
	/**
	 * The "from" email address for the "from" field of this report.
	 */
	protected String fromAddress;
	/**
	 * The owner of this report. (Only this user or an administrator can make modifications to it)
	 */
	protected UUID reportOwnerID;
	/**
	 * The list of users who can view this report
	 */
	protected List<UUID> viewUserIDs;
	/**
	 * The list of groups who can view this report.
	 */
	protected List<UUID> viewGroupIDs;
	/**
	 * The list of users who will receive a copy of this report.
	 */
	protected List<UUID> recipientUserIDs;
	/**
	 * The list of groups who will receive a copy of this report.
	 */
	protected List<UUID> recipientGroupIDs;
	/**
	 * Whether to send out this report if it is empty.
	 */
	protected Boolean sendIfEmpty = false;
	/**
	 * Whether this report needs to be sent out to each recipients individually or as a group.
	 */
	protected Boolean sendIndividualEmails = true;
	/**
	 * A List of Agent IDs to filter on for this report.
	 */
	protected List<UUID> agentIDsFilterList;
	/**
	 * A List of Task states to filter on for this report. 
	 */
	protected List<String> taskStateFilterList;
	/**
	 * A List of Task Types to filter on for this report.
	 */
	protected List<String> taskTypeFilterList;
	/**
	 * A List of Log levels to filter on for this report.
	 */
	protected List<String> logLevelFilterList;
	/**
	 * Whether to filter tasks that only have alerts.
	 */
	protected Boolean taskWithAlertsFilter;
	/**
	 * the type of Frequency event the report task will run upon.
	 */
	protected FrequencyValues.FrequencyType reportFrequencyType;
	/**
	 * The timing the report frequency type will run upon.
	 */
	protected FrequencyValues reportFrequencyValues;
	/**
	 * The last Date this report was sent.
	 */
	protected Date lastExecutionTime;
	/**
	 * The next Date this report is scheduled to send.
	 */
	protected Date nextExecutionTime;
	
	/**
	 * @return the id
	 */
	public UUID getId() {
		// Null on a report that has not been saved yet; updateReport and the delete operations
		// rely on it being filled in.
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(UUID id) {
		this.id = id;
	}
	/**
	 * @return the enabled
	 */
	public Boolean getEnabled() {
		// Defaults to true. Because the field is a Boolean, a caller may set null, and
		// translateFromAPI passes the value on to the server-side report unchanged.
		return enabled;
	}
	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}
	/**
	 * @param subject the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}
	/**
	 * @return the fromAddress
	 */
	public String getFromAddress() {
		return fromAddress;
	}
	/**
	 * @param fromAddress the fromAddress to set
	 */
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}
	/**
	 * @return the reportOwnerID
	 */
	public UUID getReportOwnerID() {
		// translateFromAPI resolves this id through UserFacade. translateFromOm leaves it null
		// when the server-side report has no owner.
		return reportOwnerID;
	}
	/**
	 * @param reportOwnerID the reportOwnerID to set
	 */
	public void setReportOwnerID(UUID reportOwnerID) {
		this.reportOwnerID = reportOwnerID;
	}
	/**
	 * @return the viewUserIDs
	 */
	public List<UUID> getViewUserIDs() {
		// A null or empty list means no view users. Every id in it must resolve to an existing
		// user, or translation stops with an UnknownObjectFault naming that id.
		return viewUserIDs;
	}
	/**
	 * @param viewUserIDs the viewUserIDs to set
	 */
	public void setViewUserIDs(List<UUID> viewUserIDs) {
		// The list object itself is stored, not a copy, so later changes the caller makes to it
		// are visible through the getter.
		this.viewUserIDs = viewUserIDs;
	}
	/**
	 * @return the viewGroupIDs
	 */
	public List<UUID> getViewGroupIDs() {
		return viewGroupIDs;
	}
	/**
	 * @param viewGroupIDs the viewGroupIDs to set
	 */
	public void setViewGroupIDs(List<UUID> viewGroupIDs) {
		this.viewGroupIDs = viewGroupIDs;
	}
	/**
	 * @return the recipientUserIDs
	 */
	public List<UUID> getRecipientUserIDs() {
		// The same rules as for the view lists apply: null or empty means none, and an unknown id
		// fails the whole request.
		return recipientUserIDs;
	}
	/**
	 * @param recipientUserIDs the recipientUserIDs to set
	 */
	public void setRecipientUserIDs(List<UUID> recipientUserIDs) {
		this.recipientUserIDs = recipientUserIDs;
	}
	/**
	 * @return the recipientGroupIDs
	 */
	public List<UUID> getRecipientGroupIDs() {
		return recipientGroupIDs;
	}
	/**
	 * @param recipientGroupIDs the recipientGroupIDs to set
	 */
	public void setRecipientGroupIDs(List<UUID> recipientGroupIDs) {
		this.recipientGroupIDs = recipientGroupIDs;
	}
	/**
	 * @return the sendIfEmpty
	 */
	public Boolean getSendIfEmpty() {
		// Defaults to false, so a report whose new Report object never sets this flag is not sent
		// when empty.
		return sendIfEmpty;
	}
	/**
	 * @param sendIfEmpty the sendIfEmpty to set
	 */
	public void setSendIfEmpty(Boolean sendIfEmpty) {
		this.sendIfEmpty = sendIfEmpty;
	}
	/**
	 * @return the sendIndividualEmails
	 */
	public Boolean getSendIndividualEmails() {
		// Defaults to true, so recipients get separate mails unless a caller switches this off.
		return sendIndividualEmails;
	}
	/**
	 * @param sendIndividualEmails the sendIndividualEmails to set
	 */
	public void setSendIndividualEmails(Boolean sendIndividualEmails) {
		this.sendIndividualEmails = sendIndividualEmails;
	}
	/**
	 * @return the agentIDs
	 */
	public List<UUID> getAgentIDsFilterList() {
		// Filled by translateFromOm from the "agent" query parameter of the report's data-table
		// specs. Whenever at least one spec exists it is set, to an empty list if no spec has
		// agents.
		return agentIDsFilterList;
	}
	/**
	 * @param agentIDs the agentIDs to set
	 */
	public void setAgentIDsFilterList(List<UUID> agentIDs) {
		this.agentIDsFilterList = agentIDs;
	}
	/**
	 * @return the taskStateFilterList
	 */
	public List<String> getTaskStateFilterList() {
		// The values are the names of the API's task-history TaskState constants, taken from the
		// "state" query parameter.
		return taskStateFilterList;
	}
	/**
	 * @param taskStateFilterList the taskStateFilterList to set
	 */
	public void setTaskStateFilterList(List<String> taskStateFilterList) {
		this.taskStateFilterList = taskStateFilterList;
	}
	/**
	 * @return the taskTypeFilterList
	 */
	public List<String> getTaskTypeFilterList() {
		// The values are TaskType constant names, for example "ARCHIVE", taken from the
		// "taskClass" query parameter.
		return taskTypeFilterList;
	}
	/**
	 * @param taskTypeFilterList the taskTypeFilterList to set
	 */
	public void setTaskTypeFilterList(List<String> taskTypeFilterList) {
		this.taskTypeFilterList = taskTypeFilterList;
	}
	/**
	 * @return the logLevelFilterList
	 */
	public List<String> getLogLevelFilterList() {
		// The values are LogLevel names, taken from the "logMessageLevels" query parameter.
		return logLevelFilterList;
	}
	/**
	 * @param logLevelFilterList the logLevelFilterList to set
	 */
	public void setLogLevelFilterList(List<String> logLevelFilterList) {
		this.logLevelFilterList = logLevelFilterList;
	}
	/**
	 * @return the taskWithAlertsFilter
	 */
	public Boolean getTaskWithAlertsFilter() {
		return taskWithAlertsFilter;
	}
	/**
	 * @param taskWithAlertsFilter the taskWithAlertsFilter to set
	 */
	public void setTaskWithAlertsFilter(Boolean taskWithAlertsFilter) {
		this.taskWithAlertsFilter = taskWithAlertsFilter;
	}
	/**
	 * @return the reportFrequencyType
	 */
	public FrequencyValues.FrequencyType getReportFrequencyType() {
		// Must agree with reportFrequencyValues. translateFromAPI validates the pair and raises an
		// OperationFailedFault when they do not match.
		return reportFrequencyType;
	}
	/**
	 * @param reportFrequencyType the reportFrequencyType to set
	 */
	public void setReportFrequencyType(FrequencyValues.FrequencyType reportFrequencyType) {
		this.reportFrequencyType = reportFrequencyType;
	}
	/**
	 * @return the reportFrequencyValues
	 */
	public FrequencyValues getReportFrequencyValues() {
		// Together with the frequency type, translateFromAPI turns these values into a crontab
		// entry. translateFromOm rebuilds them from that entry.
		return reportFrequencyValues;
	}
	/**
	 * @param reportFrequencyValues the reportFrequencyValues to set
	 */
	public void setReportFrequencyValues(FrequencyValues reportFrequencyValues) {
		this.reportFrequencyValues = reportFrequencyValues;
	}
	/**
	 * @param lastExecutionTime the lastExecutionTime to set
	 */
	public void setLastExecutionTime(Date lastExecutionTime) {
		this.lastExecutionTime = lastExecutionTime;
	}
	/**
	 * @return the lastExecutionTime
	 */
	public Date getLastExecutionTime() {
		// Copied from the server-side report in translateFromOm.
		return lastExecutionTime;
	}
	/**
	 * @param nextExecutionTime the nextExecutionTime to set
	 */
	public void setNextExecutionTime(Date nextExecutionTime) {
		this.nextExecutionTime = nextExecutionTime;
	}
	/**
	 * @return the nextExecutionTime
	 */
	public Date getNextExecutionTime() {
		// Copied from the server-side report in translateFromOm, next to the last execution time.
		return nextExecutionTime;
	}
}
