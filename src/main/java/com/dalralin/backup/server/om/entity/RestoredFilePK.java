/*
 * Composite key for a restored file: a numeric index stored in column ID plus the owning task
 * execution context, joined through two context columns. toString renders "index:contextId".
 * fromString reverses it by parsing the index as a long and the id as a UUID, then loading the
 * context through EntityManagerFacade. Hand-written equals and hashCode compare the same two
 * fields and tolerate nulls in either.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Embeddable
public class RestoredFilePK implements Serializable {
	static final long serialVersionUID = 1L;

	@Column(name="ID")
	protected Long index;

	/**
	 * A missing context row loads as null rather than raising an error.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE )
	@JoinColumns(value={
			@JoinColumn(name="TASKEXECUTIONCONTEXTIDLEAST",referencedColumnName="TASKEXECUTIONCONTEXTIDLEAST"),
			@JoinColumn(name="TASKEXECUTIONCONTEXTIDMOST",referencedColumnName="TASKEXECUTIONCONTEXTIDMOST")
	})
	protected TaskExecutionContext taskExecutionContext;
	
	/**
	 * Reachable only through the other constructors and reflection, so callers outside the class
	 * must supply a context.
	 */
	private RestoredFilePK() {}

	public RestoredFilePK(TaskExecutionContext tec) {
		this();
		this.taskExecutionContext = tec;
	}

	/**
	 * Chains to the one-argument constructor, which sets the context before the index is assigned.
	 */
	public RestoredFilePK(TaskExecutionContext tec, Long index) {
		this(tec);
		this.index = index;
	}

	public Long getIndex() {
		return this.index;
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
		// Both fields must be non-null here, otherwise a NullPointerException is thrown.
		return index.toString() + ":" + taskExecutionContext.getId().toString();
	}
	
	public static RestoredFilePK fromString(String str) {
		String[] parts = str.split(":");
		TaskExecutionContext tec = EntityManagerFacade.find(TaskExecutionContext.class,UUID.fromString(parts[1]));
		// parseLong throws NumberFormatException unless the first segment is a whole number; e.g.
		// "42:" followed by a UUID gives index 42.
		return new RestoredFilePK(tec,Long.parseLong(parts[0]));
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null fields count as 0, so with both fields null the result is 31 * (31 * 1 + 0) + 0 =
		// 961.
		result = prime * result + ((index == null) ? 0 : index.hashCode());
		result = prime
				* result
				+ ((taskExecutionContext == null) ? 0 : taskExecutionContext
						.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RestoredFilePK other = (RestoredFilePK) obj;
		// Two null indexes match; otherwise Long.equals compares the values.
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
