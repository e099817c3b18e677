/*
 * Composite key made of a map key string and a TaskExecutionContext. Its text form is
 * "mapKey:contextId". fromString splits that text back apart and looks the context up through
 * EntityManagerFacade by its UUID. equals and hashCode use both fields and dereference them
 * without a null check.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

public class TaskExecutionContextDataID implements Serializable {

	// Serial Version UID of Class
	static final long serialVersionUID = 1L;
	
	/**
	 * Leaves both fields null; they must be filled through the setters before equals, hashCode or
	 * toString are called.
	 */
	public TaskExecutionContextDataID() {

	}

	public TaskExecutionContextDataID(TaskExecutionContext taskExecutionContext, String mapkey){
		this.taskExecutionContext = taskExecutionContext;
		this.mapKey = mapkey;
	}
	
	protected String mapKey;

	public String getMapKey() {
		return mapKey;
	}

	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}

	protected TaskExecutionContext taskExecutionContext;

	public TaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
	}

	
	/**
	 * A null context throws here; a null map key prints as "null".
	 */
	public String toString(){
		return this.mapKey + ":" + this.taskExecutionContext.getId(); 
	}
	
	
	public static TaskExecutionContextDataID fromString(String in){
		// The text before the first colon becomes the map key. The text between the first and
		// second colon is parsed as the context UUID. Input without a colon throws
		// ArrayIndexOutOfBoundsException on aryIn[1].
		String aryIn[] = in.split(":");
		
		TaskExecutionContext taskExecutionContext = EntityManagerFacade.findPOJO(TaskExecutionContext.class, UUID.fromString(aryIn[1]));
		return new TaskExecutionContextDataID(taskExecutionContext, aryIn[0]);
	}
	
	@Override
	public boolean equals(Object obj) {
		
		if (obj == null){
			return false;
		}
		
		if ( !( obj instanceof TaskExecutionContextDataID) ){
			return false;
		}
		
		TaskExecutionContextDataID id = (TaskExecutionContextDataID)obj;
		
		// Both fields of this object must be non-null; the other object's fields are passed as
		// arguments to equals.
		return (this.mapKey.equals(id.mapKey) && this.taskExecutionContext.equals(id.taskExecutionContext));
		
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Seeds with 7 and mixes in the key first, then the context.
		int result = 7;

		result = prime * result + this.mapKey.hashCode();
		result = prime * result + this.taskExecutionContext.hashCode();

		return result;
	}

	
	
}
