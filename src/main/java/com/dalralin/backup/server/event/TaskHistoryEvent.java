/*
 * Event carrying a TaskExecutionContext payload; getTaskExecutionContext returns the payload from
 * getData, so both give the same object.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

public class TaskHistoryEvent extends Event<TaskExecutionContext>{
	private static final long serialVersionUID = 1L;
	
	public TaskHistoryEvent(String type, TaskExecutionContext data){
		super(type, data);
	}

	public TaskExecutionContext getTaskExecutionContext() {
		return getData();
	}

}
