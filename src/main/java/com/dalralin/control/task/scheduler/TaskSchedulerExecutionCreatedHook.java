package com.dalralin.control.task.scheduler;

import com.dalralin.control.dao.pojo.TaskExecutionContext;

import java.util.Date;

/**
 * A hook for when a task execution is created
 */
public interface TaskSchedulerExecutionCreatedHook {
	
	/**
	 * Executed when a task execution is created by the scheduler
	 * @param executionContext
	 * @param lastExecutionTime
	 * @return false to stop the scheduler from going on with this execution
	 */
	public boolean onExecutionCreated(TaskExecutionContext executionContext, Date lastExecutionTime);
}
