/*
 * Result record for one database restored during a task, keyed by a RestoredDatabasePK built from
 * the task execution context and the source database name. The context and name accessors read and
 * write through that key object, so changing them changes the identity used by equals and
 * hashCode. The record also carries an alert, collected error log messages, two success flags and
 * the target database name. Its flag getters replace null with defaults.
 */
package com.dalralin.backup.server.om.pojo;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RestoredDatabase implements IPOJO<com.dalralin.backup.server.om.entity.RestoredDatabase, com.dalralin.backup.server.om.entity.RestoredDatabasePK, RestoredDatabasePK> {

	static final long serialVersionUID = 1L;

	protected RestoredDatabasePK id;

	protected TaskAlert alert = null;

	protected Collection<TaskLogMessage> errorLogMessages = new ArrayList<TaskLogMessage>();

	protected Boolean successful = false;

	protected Boolean allChildrenSuccessful = false;

	protected String targetDatabaseName;

	protected Boolean displayAllDetails = true;

	/**
	 * Even the no-argument constructor creates a key, with null context and null name, so the
	 * delegating accessors have an object to work on unless setId is given null.
	 */
	public RestoredDatabase() {
		this(null, null);
	}

	public RestoredDatabase(TaskExecutionContext taskExecutionContext, String databaseName) {
		super();
		this.id = new RestoredDatabasePK(taskExecutionContext, databaseName);
	}

	@Override
	public RestoredDatabasePK getId() {
		return this.id;
	}

	public void setId(RestoredDatabasePK id) {
		this.id = id;
	}

	public TaskExecutionContext getTaskExecutionContext() {
		return this.id.getTaskExecutionContext();
	}

	public void setTaskExecutionContext(TaskExecutionContext context) {
		this.id.setTaskExecutionContext(context);
	}

	public String getDatabaseName() {
		return this.id.getDatabaseName();
	}

	public void setDatabaseName(String name) {
		this.id.setDatabaseName(name);
	}

	public TaskAlert getAlert() {
		return this.alert;
	}

	public void setAlert(TaskAlert alert) {
		this.alert = alert;
	}

	public Collection<TaskLogMessage> getErrorLogMessages() {
		return this.errorLogMessages;
	}

	public void setErrorLogMessages(Collection<TaskLogMessage> errorLogMessages) {
		this.errorLogMessages = errorLogMessages;
	}

	/**
	 * A null flag is turned into false and written back, so the field holds false from then on
	 * until it is set again.
	 */
	public Boolean getSuccessful() {
		if (this.successful == null) {
			this.successful = false;
		}
		return this.successful;
	}

	public void setSuccessful(Boolean successful) {
		this.successful = successful;
	}

	public Boolean getAllChildrenSuccessful() {
		if (this.allChildrenSuccessful == null) {
			this.allChildrenSuccessful = false;
		}
		return this.allChildrenSuccessful;
	}

	public void setAllChildrenSuccessful(Boolean allChildrenSuccessful) {
		this.allChildrenSuccessful = allChildrenSuccessful;
	}

	public String getTargetDatabaseName() {
		return this.targetDatabaseName;
	}

	public void setTargetDatabaseName(String targetDatabaseName) {
		this.targetDatabaseName = targetDatabaseName;
	}

	/**
	 * Takes a primitive. The getter below still treats a null field as true but, unlike
	 * getSuccessful, does not write that default back.
	 */
	public void setDisplayAllDetails(boolean displayAllDetails) {
		this.displayAllDetails = displayAllDetails;
	}

	public boolean getDisplayAllDetails() {
		return (this.displayAllDetails == null) ? true : this.displayAllDetails.booleanValue();
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else if (o == this) {
			return true;
		} else if (o.getClass() != this.getClass()) {
			return false;
		} else {
			final RestoredDatabase other = (RestoredDatabase) o;
			return new EqualsBuilder().append(this.id, other.id).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// With a null id, HashCodeBuilder gives 17 * 37 = 629; otherwise the result is 629 plus
		// the key's hashCode. This matches equals, which compares only the key.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}
}
