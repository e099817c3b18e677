/*
 * Embeddable composite key that identifies one entry by a string map key plus its owning
 * TaskExecutionContext. toString writes the key as "mapKey:contextId", and fromString reverses
 * this by splitting the text and loading the context through EntityManagerFacade. equals and
 * hashCode both use the same two fields.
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

@Embeddable
public class TaskExecutionContextDataID implements Serializable {	
	static final long serialVersionUID = 1L;

	public TaskExecutionContextDataID() {
		
	}
	
	public TaskExecutionContextDataID(TaskExecutionContext ctx, String mapKey) {
		this.taskExecutionContext = ctx;
		this.mapKey = mapKey;
	}
	
	@Column(name="MAPKEY")
	protected String mapKey;
	
	/**
	 * Joins on two columns whose names match the context's own id columns; NotFound IGNORE makes
	 * Hibernate leave the reference null instead of failing when the row is missing.
	 */
	@ManyToOne(optional=false)
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(
				name="TASKEXECUTIONCONTEXTIDLEAST",
				referencedColumnName="TASKEXECUTIONCONTEXTIDLEAST"
				),
		@JoinColumn(
				name="TASKEXECUTIONCONTEXTIDMOST",
				referencedColumnName="TASKEXECUTIONCONTEXTIDMOST"
				),
	})
	protected TaskExecutionContext taskExecutionContext;

	public String getMapKey() {
		return mapKey;
	}
	
	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}
	
	public TaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}
	
	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
	}
	
	@Override
	public String toString() {
		// For key "a" and context id "X", this yields "a:X", the form fromString expects.
		return this.mapKey + ":" + this.taskExecutionContext.getId();
	}
	
	public static TaskExecutionContextDataID fromString(String string) {
		String[] split = string.split(":");
		// split[1] holds the context id and split[0] the map key.
		TaskExecutionContext ctx = EntityManagerFacade.find(TaskExecutionContext.class, split[1]);
		
		return new TaskExecutionContextDataID(ctx, split[0]);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof TaskExecutionContextDataID == false) {
			return false;
		}
		
		TaskExecutionContextDataID i = (TaskExecutionContextDataID)obj;
		return this.mapKey.equals(i.mapKey) && this.taskExecutionContext.equals(i.taskExecutionContext);
	}
	
	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal keys hash alike.
		int hash = 7;
        hash = hash * 31 + this.mapKey.hashCode();
        hash = hash * 31 + this.taskExecutionContext.hashCode();

        return hash;
	}
}
