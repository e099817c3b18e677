/*
 * Declares one callback that takes a task execution context and returns nothing.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

public interface TaskSchedulerTaskCompletedHook {
	public void onTaskCompleted(TaskExecutionContext context);
}
