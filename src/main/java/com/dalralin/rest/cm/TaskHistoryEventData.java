/*
 * Reports one finished task to the cloud manager. A caller fills it through setters, and Jackson
 * writes it from the annotated private fields. It nests a ProtectedServerBackupInformation for the
 * server and its devices and a CloudReportingTaskAlert, each set as a whole object. Primitive
 * fields go out as 0 or false when never set, while the boxed recoverypoint and the object and
 * string fields stay null.
 */
package com.dalralin.rest.cm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.UUID;

/**
 * Body of PUT /r1cm/event/taskhistory/{server}: a task that finished, with what it did and its alerts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskHistoryEventData {

	@JsonProperty("taskId")
	private UUID taskId;

	@JsonProperty("taskType")
	private String taskType;

	@JsonProperty("taskState")
	private String taskState;

	@JsonProperty("name")
	private String name;

	@JsonProperty("description")
	private String description;

	@JsonProperty("scheduledTime")
	private Date scheduledTime;

	@JsonProperty("executionTime")
	private Date executionTime;

	@JsonProperty("completionTime")
	private Date completionTime;

	/**
	 * Primitive long, so a task whose run time was never set reports 0; no unit is fixed by this
	 * class.
	 */
	@JsonProperty("jobRunTime")
	private long jobRunTime;

	/**
	 * Boxed Long, unlike the other numeric fields, so it can stay null when none is set.
	 */
	@JsonProperty("recoverypoint")
	private Long recoverypoint;

	@JsonProperty("recoverypointTime")
	private Date recoverypointTime;

	/**
	 * Primitive long, so it reads 0 until set.
	 */
	@JsonProperty("totalSizeInBytes")
	private long totalSizeInBytes;

	/**
	 * Set as a whole object; the event keeps the reference it is given.
	 */
	@JsonProperty("protectedServerBackupInformation")
	private ProtectedServerBackupInformation protectedServerBackupInformation;

	@JsonProperty("cloudReportingTaskAlert")
	private CloudReportingTaskAlert cloudReportingTaskAlert;

	/**
	 * Independent flags: nothing here ties hasAlerts or hasWarnings to cloudReportingTaskAlert
	 * being non-null.
	 */
	@JsonProperty("hasAlerts")
	private boolean hasAlerts;

	@JsonProperty("hasWarnings")
	private boolean hasWarnings;

	/**
	 * Free-form string carried with the event; this class gives it no structure.
	 */
	@JsonProperty("extraData")
	private String extraData;

	public TaskHistoryEventData() {
	}

	public void setTaskId(UUID taskId) {
		this.taskId = taskId;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public void setTaskState(String taskState) {
		this.taskState = taskState;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setScheduledTime(Date scheduledTime) {
		this.scheduledTime = scheduledTime;
	}

	public void setExecutionTime(Date executionTime) {
		this.executionTime = executionTime;
	}

	public void setCompletionTime(Date completionTime) {
		this.completionTime = completionTime;
	}

	public void setJobRunTime(long jobRunTime) {
		this.jobRunTime = jobRunTime;
	}

	public void setRecoverypoint(Long recoverypoint) {
		this.recoverypoint = recoverypoint;
	}

	public void setRecoverypointTime(Date recoverypointTime) {
		this.recoverypointTime = recoverypointTime;
	}

	public void setTotalSizeInBytes(long totalSizeInBytes) {
		this.totalSizeInBytes = totalSizeInBytes;
	}

	public void setProtectedServerBackupInformation(ProtectedServerBackupInformation protectedServerBackupInformation) {
		this.protectedServerBackupInformation = protectedServerBackupInformation;
	}

	public void setCloudReportingTaskAlert(CloudReportingTaskAlert cloudReportingTaskAlert) {
		this.cloudReportingTaskAlert = cloudReportingTaskAlert;
	}

	public void setHasAlerts(boolean hasAlerts) {
		this.hasAlerts = hasAlerts;
	}

	public void setHasWarnings(boolean hasWarnings) {
		this.hasWarnings = hasWarnings;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}
}
