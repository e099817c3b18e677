/*
 * Mutable serializable bean with a no-argument constructor and one plain getter/setter pair per
 * field; every field starts null and nothing is validated or derived.
 */
package com.dalralin.backup.server.api.taskhistory;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * One run of a task, as the API shows it: the task instance it ran for, its agent, when it was
 * scheduled, started and ended, its state and its type.
 */
public class TaskExecutionContext implements Serializable {

	/**
	 * Java serialization compares this value when reading a stream, so changing it makes earlier
	 * serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private UUID id;

	private UUID agentId;

	private UUID taskInstanceId;

	/**
	 * The Date setters keep the reference they are given, so a caller that later mutates that Date
	 * also changes the value held here.
	 */
	private Date scheduledTime;

	private Date executionTime;

	private Date completionTime;

	private TaskState taskState;

	private TaskType taskType;

	public TaskExecutionContext() {
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public UUID getAgentId() {
		return agentId;
	}

	public void setAgentId(UUID agentId) {
		this.agentId = agentId;
	}

	public UUID getTaskInstanceId() {
		return taskInstanceId;
	}

	public void setTaskInstanceId(UUID taskInstanceId) {
		this.taskInstanceId = taskInstanceId;
	}

	public Date getScheduledTime() {
		return scheduledTime;
	}

	public void setScheduledTime(Date scheduledTime) {
		this.scheduledTime = scheduledTime;
	}

	public Date getExecutionTime() {
		return executionTime;
	}

	public void setExecutionTime(Date executionTime) {
		this.executionTime = executionTime;
	}

	public Date getCompletionTime() {
		return completionTime;
	}

	public void setCompletionTime(Date completionTime) {
		this.completionTime = completionTime;
	}

	public TaskState getTaskState() {
		return taskState;
	}

	public void setTaskState(TaskState taskState) {
		this.taskState = taskState;
	}

	public TaskType getTaskType() {
		return taskType;
	}

	public void setTaskType(TaskType taskType) {
		this.taskType = taskType;
	}
}
