/*
 * Identifier pairing a recovery point number with the task execution context it belongs to, with
 * the context joined through two columns. It turns into a "recoveryPointID:contextId" string and
 * parses back from one. Parsing loads the context through EntityManagerFacade, so it needs that
 * persistence access. Equality and hashing use both fields, so two instances match only when the
 * number and the context both match.
 */
package com.dalralin.backup.server.om.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

public class MergedRecoveryPointID implements Serializable {
	
	static final long serialVersionUID = 1L;
	
	@Column
	protected Long recoveryPointID;
	
	/**
	 * Both TASKEXECUTIONCONTEXTID columns are needed to reach the context row; NotFound IGNORE
	 * makes a missing row load as a null context instead of raising an error.
	 */
	@ManyToOne(
			optional=false)
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name = "TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST"),
        @JoinColumn(name = "TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST") })
	protected TaskExecutionContext taskExecutionContext;

	public MergedRecoveryPointID() { }
	
	public MergedRecoveryPointID(TaskExecutionContext taskExecutionContext, Long recoveryPointID) {
		this.taskExecutionContext = taskExecutionContext;
		this.recoveryPointID = recoveryPointID;
	}
	
	public Long getRecoveryPointID() {
		return recoveryPointID;
	}

	public void setRecoveryPointID(Long recoveryPointID) {
		this.recoveryPointID = recoveryPointID;
	}

	public TaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
	}

	/**
	 * Converts the MergedRecoveryPointID to a String
	 * The String will be a concatenation of the recovery point id and task execution context id seperated by a :
	 */
	@Override
	public String toString() {
		// Calls getId on the context, so an instance whose context is null throws
		// NullPointerException here.
		return recoveryPointID + ":" + taskExecutionContext.getId();
	}
	
	/**
	 * Converts a String to a MergedRecoveryPointID
	 * 
	 * @param idString String to convert in the format RECOVERYPOINTID:TASKEXECUTIONCONTEXTID
	 */
	public static MergedRecoveryPointID fromString(String idString) {
		// "42:abc" splits into ["42", "abc"], and "abc" is the id looked up; input with no colon
		// throws ArrayIndexOutOfBoundsException at keys[1], and a non-numeric first part throws
		// NumberFormatException.
		String[] keys = idString.split(":");
		TaskExecutionContext taskExecutionContext = EntityManagerFacade.find(TaskExecutionContext.class, keys[1]);
		return new MergedRecoveryPointID(taskExecutionContext, new Long(keys[0]));
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null)	return false;
		if(obj == this) return true;
		// Exact class comparison, so an instance of a subclass never equals an instance of this
		// class.
		if(obj.getClass() != getClass()) return false;
		
		MergedRecoveryPointID mergedRecoveryPointID = (MergedRecoveryPointID)obj;
		// The contexts are compared with their own equals method, not by identity.
		return new EqualsBuilder()
			.append(recoveryPointID, mergedRecoveryPointID.recoveryPointID)
			.append(taskExecutionContext, mergedRecoveryPointID.taskExecutionContext)
			.isEquals();
	}
	
	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal identifiers always hash alike;
		// 17 and 37 are the seed and multiplier HashCodeBuilder uses.
		return new HashCodeBuilder(17, 37)
			.append(recoveryPointID)
			.append(taskExecutionContext)
			.toHashCode();
	}
	
	
}
