/*
 * Composite key of a TaskExecutionContext and a Long index for log messages. equals and hashCode
 * accept null in either field. For example, two keys for the same context with no index yet are
 * equal and hash alike. toString prints "index:contextId" and needs a non-null context.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;

public class TaskLogMessagePK implements Serializable {

	// Serial Version UID of Class
	static final long serialVersionUID = 1L;

	/**
	 * Private, so every key is created with a context argument, even though that argument may
	 * itself be null.
	 */
	private TaskLogMessagePK(){
		
	}
	
	public TaskLogMessagePK(TaskExecutionContext taskExecutionContext) {
		this();
		this.taskExecutionContext = taskExecutionContext;
	}
	
	
	/**
	 * Sets the context through the one-argument constructor, then adds the index.
	 */
	public TaskLogMessagePK(TaskExecutionContext taskExecutionContext, Long index) {
		this(taskExecutionContext);
		this.index = index;
	}
	
	protected Long index;

	public Long getIndex() {
		return this.index;
	}

	public void setIndex(Long index) {
		this.index = index;
	}

	protected TaskExecutionContext taskExecutionContext;

	public TaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
	}

	
	public String toString(){
		// A null index prints as "null", while a null context throws a NullPointerException.
		return this.index + ":" + this.taskExecutionContext.getId().toString(); 
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field contributes 0, so a key with both fields null hashes to 31 * (31 * 1 + 0) +
		// 0 = 961.
		result = prime * result + ((index == null) ? 0 : index.hashCode());
		result = prime * result
				+ ((taskExecutionContext == null) ? 0 : taskExecutionContext.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TaskLogMessagePK other = (TaskLogMessagePK) obj;
		// Two null indexes count as equal, as do two null contexts.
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
