/*
 * Holds one serializable value stored under a pair of an execution context and a map key. The pair
 * lives in a TaskExecutionContextDataID, and the map key and context accessors read and write
 * through that id, so the id must be set before they are called. Equality and hashing combine the
 * id with the stored value.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;

public class TaskExecutionContextData implements IPOJO<com.dalralin.backup.server.om.entity.TaskExecutionContextData, com.dalralin.backup.server.om.entity.TaskExecutionContextDataID, TaskExecutionContextDataID>, TaskData{
	private static final long serialVersionUID = 1L;
	
	protected TaskExecutionContextDataID id;
	
	private Serializable data;
	
	/**
	 * Leaves id null, so the delegating accessors and hashCode would throw a NullPointerException
	 * until setId is called.
	 */
	private TaskExecutionContextData(){
		
	}
	
	public TaskExecutionContextData(TaskExecutionContextDataID id){
		this();
		this.id = id;
	}
	
	/**
	 * Builds a new id from the context and key before storing the value, so the accessors work
	 * right away.
	 */
	public TaskExecutionContextData(TaskExecutionContext taskExecutionContext, String mapKey, Serializable data){
		this(new TaskExecutionContextDataID(taskExecutionContext, mapKey));
		this.data = data;
	}

	public Serializable getData() {
		return data;
	}

	public void setData(Serializable data) {
		this.data = data;
	}

	/**
	 * Reads from the id; it throws a NullPointerException if no id has been set.
	 */
	public String getMapKey() {
		return this.id.getMapKey();
	}

	public void setMapKey(String mapKey) {
		this.id.setMapKey(mapKey);
	}

	public TaskExecutionContext getTaskExecutionContext() {
		return this.id.getTaskExecutionContext();
	}

	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		this.id.setTaskExecutionContext(taskExecutionContext);
	}
	
	@Override
	public TaskExecutionContextDataID getId(){
		return this.id;
	}
	
	public void setId(TaskExecutionContextDataID id){
		this.id = id;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null){
			return false;
		}
		
		if ( !( obj instanceof TaskExecutionContextData) ){
			return false;
		}
		
		TaskExecutionContextData data = (TaskExecutionContextData)obj;
		
		// Both the key pair and the value must match. A null value only equals another null value;
		// for example, two objects with the same id and data "a" and null are not equal.
		return (this.id.equals(data.id) && 
				(this.data == null ? data.data == null : this.data.equals(data.data)));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		// A null id throws here, while a null value adds 0.
		result = prime * result + id.hashCode();
		result = prime * result + ( ( data == null ) ? 0 : data.hashCode() );
		
		return result;
	}
}
