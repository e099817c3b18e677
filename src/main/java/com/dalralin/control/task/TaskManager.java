/*
 * Queues task execution contexts, takes their completion notices, cancels them, checks for a task
 * instance and shuts down.
 */
package com.dalralin.control.task;

import com.dalralin.control.dao.pojo.TaskExecutionContext;
import com.dalralin.control.dao.pojo.TaskInstance;

public interface TaskManager {
	public void queueTask(TaskExecutionContext taskExecutionContext);
	public void notifyComplete(TaskExecutionContext taskExecutionContext);
	public boolean cancelTask(TaskExecutionContext taskExecutionContext);
	public boolean contains(TaskInstance ti);
	public void shutdown();
}
