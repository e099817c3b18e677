/*
 * Describes one task within an SBMPolicyData: its type, three points in time and the error
 * messages gathered for it. It is set through the setters and the list getter, and Jackson writes
 * it from the annotated fields.
 */
package com.dalralin.rest.reporting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A task of a policy report: since when it fails or runs, its last good backup and its errors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SBMPolicyTaskData {

	@JsonProperty("taskType")
	private String taskType;

	/**
	 * The JSON key keeps the spelling lastSuccessFullBackup, so a consumer must look for that
	 * exact key.
	 */
	@JsonProperty("lastSuccessFullBackup")
	private Date lastSuccessFullBackup;

	@JsonProperty("taskFailingSince")
	private Date taskFailingSince;

	@JsonProperty("taskRunningSince")
	private Date taskRunningSince;

	/**
	 * Starts empty and is returned by reference, so callers append messages to it directly.
	 */
	@JsonProperty("errorMessageList")
	private List<String> errorMessageList = new ArrayList<String>();

	public SBMPolicyTaskData() {
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public void setLastSuccessFullBackup(Date lastSuccessFullBackup) {
		this.lastSuccessFullBackup = lastSuccessFullBackup;
	}

	public void setTaskFailingSince(Date taskFailingSince) {
		this.taskFailingSince = taskFailingSince;
	}

	public void setTaskRunningSince(Date taskRunningSince) {
		this.taskRunningSince = taskRunningSince;
	}

	public List<String> getErrorMessageList() {
		return errorMessageList;
	}
}
