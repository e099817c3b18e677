package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;

/**
 * Hooks run in registration order. The first false skips the remaining hooks, and queueTask
 * returns null.
 */
public interface TaskSchedulerTaskQueuedHook {
	/**
	 * When a task is being queued, this method will be called.
	 * 
	 * <p>It is called before the task execution context is created.</p>
	 * 
	 * <p>When it returns false, the task execution will not be attempted
	 * and queueTask returns null.</p>
	 * 
	 * @param taskInstance TaskInstance about to be executed
	 * @param taskSchedule
	 * @return false to stop the task from being executed, true to attempt execution
	 */
	public boolean onTaskQueued(TaskInstance taskInstance, TaskSchedule taskSchedule);
}
