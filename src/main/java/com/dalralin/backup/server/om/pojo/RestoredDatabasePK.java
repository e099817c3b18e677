/*
 * Composite key pairing a task execution context with a database name. toString and fromString
 * convert it to and from text, and fromString looks the context up again by its id through
 * EntityManagerFacade. Equality and hashing both use the name and the context object.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a restored database, mirroring the entity key: the task execution context that restored
 * it and the database name. The text form is the database name, a colon, then the context id.
 */
public class RestoredDatabasePK implements Serializable {
	static final long serialVersionUID = 1L;

	protected TaskExecutionContext taskExecutionContext;
	protected String databaseName;

	public RestoredDatabasePK() {
	}

	public RestoredDatabasePK(TaskExecutionContext taskExecutionContext, String databaseName) {
		this.taskExecutionContext = taskExecutionContext;
		this.databaseName = databaseName;
	}

	public TaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	@Override
	public String toString() {
		// The context must be set, since its id is read here rather than stored in this key.
		return databaseName + ":" + taskExecutionContext.getId();
	}

	public static RestoredDatabasePK fromString(String str) {
		// The limit of 2 splits only at the first colon, so "sales:abc" gives "sales" and "abc";
		// input with no colon yields one part and parts[1] then throws
		// ArrayIndexOutOfBoundsException.
		String[] parts = str.split(":", 2);
		TaskExecutionContext taskExecutionContext = EntityManagerFacade.findPOJO(TaskExecutionContext.class, UUID.fromString(parts[1]));
		return new RestoredDatabasePK(taskExecutionContext, parts[0]);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// Exact class comparison, so an instance of a subclass never equals an instance of this
		// class.
		if (obj.getClass() != getClass()) {
			return false;
		}
		RestoredDatabasePK rhs = (RestoredDatabasePK) obj;
		return new EqualsBuilder().append(databaseName, rhs.databaseName).append(taskExecutionContext, rhs.taskExecutionContext).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal keys get equal hash codes.
		return new HashCodeBuilder(17, 37).append(databaseName).append(taskExecutionContext).toHashCode();
	}
}
