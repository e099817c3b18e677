/*
 * Composite embeddable key that identifies a protected control panel instance by its owning
 * TaskExecutionContext plus an instance UUID. The context is a many-to-one join over the two
 * halves of its ID, and the UUID's two halves are remapped to their own columns. Equality and
 * hashing both use exactly these two parts, so keys behave consistently in hash collections and as
 * persistence identities.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Embeddable
public class ProtectedControlPanelInstancePK implements Serializable{
	
	
	static final long serialVersionUID = 1L;
	/**
	 * Joins on both ID-half columns; with NotFoundAction.IGNORE, a missing context row yields a
	 * null reference instead of a load failure.
	 */
	@ManyToOne
	@JoinColumns(value = { 
			@JoinColumn(name = "TASKEXECUTIONCONTEXTIDLEAST", 
					referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST"),
			@JoinColumn(name = "TASKEXECUTIONCONTEXTIDMOST",			
					referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST") })
	@NotFound(action=NotFoundAction.IGNORE)
	protected TaskExecutionContext taskExecutionContext;
	
	/**
	 * Renames the UUID's leastSignificantBits and mostSignificantBits properties so they don't
	 * clash with the context's join columns.
	 */
	@AttributeOverrides(value = { 
			@AttributeOverride(name = "leastSignificantBits", 
					column = @Column(name = "PROTECTEDCPINSTANCEIDLEAST") ),
			@AttributeOverride(name = "mostSignificantBits", 
					column = @Column(name = "PROTECTEDCPINSTANCEIDMOST") ) })
	protected UUID instanceID;
	
	/**
	 * No-argument constructor that the persistence provider uses to instantiate the embeddable.
	 */
	protected ProtectedControlPanelInstancePK() {
		
	}
	
	public ProtectedControlPanelInstancePK(TaskExecutionContext in_ctx, UUID in_instanceID) {
		this();
		taskExecutionContext = in_ctx;
		instanceID = in_instanceID;
		
	}

	/** Get the TaskExecutionContext referenced by the key */
	public TaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	/**
	 * Set the TaskExecutionContext referenced by the key
	 * 
	 * @param in_ctx
	 *            TaskExecutionContext to use as the key
	 */
	public void setTaskExecutionContext(TaskExecutionContext in_ctx) {
		taskExecutionContext = in_ctx;
	}

	public UUID getInstanceID() {
		return instanceID;
	}

	public void setInstanceID(UUID instanceID) {
		this.instanceID = instanceID;
	}

	public String toString() {
		// Produces "contextId:instanceId", using the context's ID rather than the context itself.
		return taskExecutionContext.getId().toString() + ":" + instanceID.toString();
	}
	
	/**
	 * Hashes the same two fields that equals compares, keeping equal keys in the same bucket.
	 */
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(instanceID).append(
				taskExecutionContext).toHashCode();
	}

	public boolean equals(Object obj) {
		if (obj == this)
			return true;

		// Exact class comparison means a subclass instance never equals a base-class key.
		if ((obj == null) || (obj.getClass() != getClass())) {
			return false;
		}

		ProtectedControlPanelInstancePK rhs = (ProtectedControlPanelInstancePK) obj;

		return new EqualsBuilder().append(instanceID,rhs.instanceID).append(taskExecutionContext,
				rhs.taskExecutionContext).isEquals();
	}

}
