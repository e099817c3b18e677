package com.dalralin.backup.server.task.manager;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.TaskException;

/**
 * Queues, tracks and cancels task executions, and releases their locks when they finish.
 */
public interface TaskManager {
	/**
	 * Queues a task for execution
	 * @param taskContext
	 * @throws TaskException
	 */
	public void queueTask(final TaskExecutionContext taskContext)
			throws TaskException;

	/**
	 * Signals that a task finished. DiskSafeTaskManager then frees its disk safe slot and agent
	 * lock and starts waiting tasks.
	 */
	public abstract void notifyComplete(TaskExecutionContext taskContext);

	/**
	 * Shuts down task manager, all pending tasks are stopped
	 */
	public abstract void shutdown();

	/**
	 * Cancels a running queued task execution
	 * @param taskContext
	 * @param timeOut time to attempt cancelation of tasks
	 * @return true on successful cancel, false otherwise
	 */
	public abstract boolean cancelTask(final TaskExecutionContext taskContext, final long timeOut);
	
	
	/**
	 * Determines whether a task instance exists in the task manager
	 * @param taskInstance
	 * @return true if a task instance exists
	 */
	public abstract boolean contains(final TaskInstance taskInstance);
	
	
	/**
	 * In DiskSafeTaskManager this matches the id of an active or waiting execution context.
	 */
	public abstract boolean contains(UUID uuid);
	
	/**
	 * Determines whether a task execution context exists in the task manager
	 * @param taskExecutionContext
	 * @return true if the task execution context exists
	 */
	public abstract boolean contains(TaskExecutionContext taskExecutionContext);
}
