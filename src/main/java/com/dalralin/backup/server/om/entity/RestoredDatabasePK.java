/*
 * Composite key identifying a restored database by its name together with the task execution
 * context it belongs to, joined through two context columns. toString writes the key as
 * "name:contextId", and fromString reads that text back, looking the context up through
 * EntityManagerFacade. equals and hashCode compare the same two fields, so equal keys behave alike
 * in hash-based collections.
 */
package com.dalralin.backup.server.om.entity;

import java.io.Serializable;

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
public class RestoredDatabasePK implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * With IGNORE, a context row that no longer exists leaves this field null on load instead of
	 * failing.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE )
	@JoinColumns(value={
			@JoinColumn(name="TASKEXECUTIONCONTEXTIDLEAST",referencedColumnName="TASKEXECUTIONCONTEXTIDLEAST"),
			@JoinColumn(name="TASKEXECUTIONCONTEXTIDMOST",referencedColumnName="TASKEXECUTIONCONTEXTIDMOST")
	})
	protected TaskExecutionContext taskExecutionContext;
	
	@Column(name="DATABASENAME")
	protected String databaseName;

	public RestoredDatabasePK() {
	}


	public RestoredDatabasePK(TaskExecutionContext taskExecutionContext,
			String databaseName) {
		this();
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
		// Requires a non-null context; e.g. name "sales" gives "sales:" followed by the context
		// id.
		return databaseName + ":" + taskExecutionContext.getId();
	}
	
	public static RestoredDatabasePK fromString(String str) {
		// Splits on every colon, reading segment 0 as the name and segment 1 as the context key;
		// input without a colon throws ArrayIndexOutOfBoundsException.
		String[] parts = str.split(":");
		TaskExecutionContext tec = EntityManagerFacade.find(TaskExecutionContext.class, parts[1]);
		return new RestoredDatabasePK(tec,parts[0]);
	}

	public boolean equals(Object other) {
		if (other == null)
			return false;
		if (other == this)
			return true;
		if (other.getClass() != this.getClass())
			return false;
		RestoredDatabasePK r = (RestoredDatabasePK) other;
		return new EqualsBuilder().append(this.databaseName,r.databaseName)
				.append(this.taskExecutionContext,r.taskExecutionContext)
				.isEquals();
	}

	public int hashCode() {
		// Uses the same fields as equals, so equal keys hash alike; the builder accepts null
		// fields.
		return new HashCodeBuilder(17, 37).append(this.databaseName)
				.append(this.taskExecutionContext).toHashCode();
	}
}
