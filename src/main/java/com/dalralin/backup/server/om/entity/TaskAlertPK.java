/*
 * Composite key of an alert: the task execution context the alert belongs to, plus a numeric index
 * within that context. The index may be left null at construction and filled in before persisting.
 * equals, hashCode and toString all read the index, so a key hashed before the index is set hashes
 * differently afterwards. toString also dereferences the context's id.
 */
package com.dalralin.backup.server.om.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * 
 * Alert table index management. This value is stored in 
 * order of insert.
 */
@Embeddable
public class TaskAlertPK implements Serializable{
	static final long serialVersionUID=1L;
	/**
	 * Assigned as the highest index of the context's alerts plus one when not set before persisting.  
	 */
	@Column(name="ID")
	protected Long index;
	/**
	 * Task execution context the alert belongs to.
	 */
	@ManyToOne(optional=false)
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumns({
		// These two join columns carry the context's two-column id, and optional=false makes the
		// reference required.
		@JoinColumn(name="TASKEXECUTIONCONTEXTIDLEAST",referencedColumnName="TASKEXECUTIONCONTEXTIDLEAST"),
		@JoinColumn(name="TASKEXECUTIONCONTEXTIDMOST",referencedColumnName="TASKEXECUTIONCONTEXTIDMOST")
	})
	protected TaskExecutionContext taskExecutionContext;
	
	
	/**
	 * Kept for the persistence provider, and chained by the public constructors so that both start
	 * from an empty key.
	 */
	private TaskAlertPK(){}
	/**
	 * Leaves the index null so that it can be assigned later.
	 */
	public TaskAlertPK(TaskExecutionContext taskExecutionContext){
		this();
		this.taskExecutionContext=taskExecutionContext;
	}
	
	public TaskAlertPK(TaskExecutionContext taskExecutionContext,Long index) {
		this(taskExecutionContext);
		this.index=index;
	}
	public Long getIndex() {
		return index;
	}
	public void setIndex(Long index) {
		this.index = index;
	}
	public TaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}
	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
	}
	
	@Override
	public String toString() {
		// Renders as index:contextId, or null:contextId when no index is set. Throws
		// NullPointerException if the context or its id is null.
		return index+":"+taskExecutionContext.getId().toString();
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null index adds 0, the same as index 0L, so such keys collide in hash but equals still
		// tells them apart.
		result = prime * result + ((index == null) ? 0 : index.hashCode());
		result = prime
				* result
				+ ((taskExecutionContext == null) ? 0 : taskExecutionContext
						.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TaskAlertPK other = (TaskAlertPK) obj;
		// Two keys with null indexes and the same context are equal, so unnumbered alerts of one
		// context are indistinguishable until indexed.
		if (index == null) {
			if (other.index != null)
				return false;
		} else if (!index.equals(other.index))
			return false;
		if (taskExecutionContext == null) {
			if (other.taskExecutionContext != null)
				return false;
		} else if (!taskExecutionContext.equals(other.taskExecutionContext))
			return false;
		return true;
	}
	
}
