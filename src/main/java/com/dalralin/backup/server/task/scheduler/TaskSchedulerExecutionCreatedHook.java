package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.util.Date;

/**
 * Called in queueTask after the create decorators and the duplicate check. The first false ends
 * queueTask with null.
 */
public interface TaskSchedulerExecutionCreatedHook {
	/**
	 * When a task execution is created, this method will be called.
	 * 
	 * <p>It is called once the execution context has been created,
	 * before the task is queued.</p>
	 * 
	 * @param executionContext newly created execution
	 * @param lastExecutedTime last execution time of the task schedule
	 * @return false to stop the task from being executed, true to allow execution as normal
	 */
	public boolean onExecutionCreated(TaskExecutionContext executionContext, Date lastExecutedTime);
}
