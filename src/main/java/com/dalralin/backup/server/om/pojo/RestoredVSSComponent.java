/*
 * Holds what is recorded for one restored VSS component: caption, target name, path ID, instance
 * name, an optional alert, collected error log messages and whether all children succeeded. The
 * two-argument constructor sets the task execution context and instance name, and the no-argument
 * one leaves both null. Equality and hashing rest only on id.
 */
package com.dalralin.backup.server.om.pojo;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RestoredVSSComponent
		implements
		IPOJO<com.dalralin.backup.server.om.entity.RestoredVSSComponent, Long, Long> {
	
	static final long serialVersionUID = 1L;
	protected Long id;
	
	protected TaskAlert alert = null;
	/**
	 * Starts as an empty list, so messages can be added without a null check; the getter returns
	 * this same collection, and the setter replaces it.
	 */
	protected Collection<TaskLogMessage> errorLogMessages = new ArrayList<TaskLogMessage>();
	/**
	 * Boxed, so it stays null until set, which is distinct from false.
	 */
	protected Boolean allChildrenSuccessful;
	protected String targetComponentName;
	protected String pathID;
	protected String caption;
	protected TaskExecutionContext taskExecutionContext;
	protected String instanceName;

	public RestoredVSSComponent() {
		this(null, null);
	}
	
	public RestoredVSSComponent(TaskExecutionContext ctx, String instanceName) {
		taskExecutionContext	= ctx;
		this.instanceName = instanceName;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public TaskAlert getAlert() {
		return alert;
	}

	public void setAlert(TaskAlert alert) {
		this.alert = alert;
	}

	public Collection<TaskLogMessage> getErrorLogMessages() {
		return errorLogMessages;
	}

	public void setErrorLogMessages(Collection<TaskLogMessage> errorLogMessages) {
		this.errorLogMessages = errorLogMessages;
	}

	public Boolean getAllChildrenSuccessful() {
		return allChildrenSuccessful;
	}

	public void setAllChildrenSuccessful(Boolean allChildrenSuccessful) {
		this.allChildrenSuccessful = allChildrenSuccessful;
	}

	public String getTargetComponentName() {
		return targetComponentName;
	}

	public void setTargetComponentName(String componentName) {
		this.targetComponentName = componentName;
	}

	public void setPathID(String pathID) {
		this.pathID = pathID;
	}

	public String getPathID() {
		return pathID;
	}

	public TaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
	}
	
	public String getInstanceName() {
		return instanceName;
	}
	
	public void setInstanceName(String caption) {
		this.instanceName = caption;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		if(obj == this)
			return true;
		// Exact class comparison rather than instanceof, so a subclass instance never equals a
		// base instance with the same id.
		if(obj.getClass() != getClass())
			return false;
		RestoredVSSComponent rhs = (RestoredVSSComponent) obj;
		// EqualsBuilder treats two null ids as equal, so two unsaved objects compare equal.
		return new EqualsBuilder().append(id, rhs.id).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses only id, like equals, so equal objects always get the same hash.
		return new HashCodeBuilder(17, 37).append(id).toHashCode();
	}

}
