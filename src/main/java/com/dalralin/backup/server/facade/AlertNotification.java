/*
 * Serializable, Jackson-mapped alert about one task execution. It holds the alert text lines, the
 * execution id, the server name, the agent id, the task class, the task state, a warning flag and
 * the alert time. Unknown JSON properties are skipped when reading. Equality and hashing look only
 * at the agent id and the task type, so alerts that differ in time, state, text or execution id
 * still count as the same.
 */
package com.dalralin.backup.server.facade;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.task.Task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@JsonIgnoreProperties(ignoreUnknown=true)
public class AlertNotification implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts as an empty list, so it is non-null unless setAlertString passes null.
	 */
	@JsonProperty("alertString")
	protected List<String> alertString = new ArrayList<>();
	
	@JsonProperty("taskExecutionID")
	UUID taskExecutionID;
	
	@JsonProperty("serverName")
	String serverName;
	
	@JsonProperty("agentID")
	UUID agentID;
	
	@JsonProperty("taskType")
	Class<? extends Task> taskType;
	
	@JsonProperty("taskState")
	TaskState taskState;
	
	@JsonProperty("hasWarning")
	boolean hasWarning;
	
	@JsonProperty("alertTime")
	protected Date alertTime;
	
	public List<String> getAlertString() {
		return alertString;
	}
	public void setAlertString(List<String> alertString) {
		this.alertString = alertString;
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public UUID getAgentID() {
		return agentID;
	}
	public void setAgentID(UUID agentID) {
		this.agentID = agentID;
	}
	public Class<? extends Task> getTaskType() {
		return taskType;
	}
	public void setTaskType(Class<? extends Task> taskType) {
		this.taskType = taskType;
	}
	public TaskState getTaskState() {
		return taskState;
	}
	public void setTaskState(TaskState taskState) {
		this.taskState = taskState;
	}
	public boolean isHasWarning() {
		return hasWarning;
	}
	public void setHasWarning(boolean hasWarning) {
		this.hasWarning = hasWarning;
	}
	public UUID getTaskExecutionID() {
		return taskExecutionID;
	}
	public void setTaskExecutionID(UUID taskExecutionID) {
		this.taskExecutionID = taskExecutionID;
	}
	public Date getAlertTime() {
		return alertTime;
	}
	public void setAlertTime(Date alertTime) {
		this.alertTime = alertTime;
	}
	
	/**
	 * Compares only agentID and taskType; hashCode below uses exactly these two fields so equal
	 * objects hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if(obj == this)
			return true;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// AlertNotification.
		if(obj.getClass() != getClass())
			return false;
		
		AlertNotification rhs = (AlertNotification)obj;
		// Example: two alerts with the same agentID and taskType but different alertTime are
		// equal, so a HashSet keeps only the first one added; null ids on both sides also match.
		return new EqualsBuilder()
			.append(this.getAgentID(), rhs.getAgentID())
			.append(this.getTaskType(), rhs.getTaskType())
			.isEquals();
	}
	
	@Override
	public int hashCode() {
		// HashCodeBuilder needs odd, non-zero seeds; 17 is the starting value and 37 the
		// multiplier.
		return new HashCodeBuilder(17,37)
			.append(this.getAgentID())
			.append(this.getTaskType())
			.toHashCode();
	}
	
}
