package com.dalralin.control.task.scheduler;

import com.dalralin.control.dao.pojo.TaskExecutionContext;
import com.dalralin.control.dao.pojo.TaskInstance;

/**
 * Used by TaskExecutionPool.getTaskByInstance to find the TaskInstance
 * of a TaskExecutionContext that has none set.
 *
 */
public interface TaskInstanceLookupHook {
	/**
	 * Retrieves the task instance owner of the context, or null if unknown.
	 */
	public TaskInstance getInstanceForContext(TaskExecutionContext ctx);
}
