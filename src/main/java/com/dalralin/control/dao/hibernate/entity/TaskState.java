/*
 * States a task can be in, each carrying a label equal to its constant name.
 */
package com.dalralin.control.dao.hibernate.entity;

public enum TaskState {
	FINISHED("FINISHED"),
	RUNNING("RUNNING"),
	QUEUED("QUEUED"),
	CANCELLED("CANCELLED"),
	ERROR("ERROR"),
	DUPLICATE("DUPLICATE");
	
	private String label;

	private TaskState(String label){
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
