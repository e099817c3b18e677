package com.dalralin.control.task.scheduler;

import com.dalralin.control.dao.pojo.TaskExecutionContext;

/**
 * A hook for when a task has completed
 */
public interface TaskSchedulerTaskCompletedHook {
	
	/**
	 * Executed when a task has completed
	 * @param context
	 */
	public void onTaskCompleted(TaskExecutionContext context);
}
