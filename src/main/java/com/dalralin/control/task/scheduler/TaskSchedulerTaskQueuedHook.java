package com.dalralin.control.task.scheduler;

import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.dao.pojo.TaskSchedule;

/**
 * A hook for when a task has been queued
 */
public interface TaskSchedulerTaskQueuedHook {
	
	/**
	 * Executed when a task has been queued by the scheduler to run
	 * @param taskInstance
	 * @param schedule
	 * @return false to stop the scheduler from queueing this task
	 */
	public boolean onTaskQueued(TaskInstance taskInstance, TaskSchedule schedule);
}
