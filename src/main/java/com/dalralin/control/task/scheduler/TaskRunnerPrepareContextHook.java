package com.dalralin.control.task.scheduler;

import com.dalralin.control.dao.pojo.TaskExecutionContext;

/**
 * A set of Task Runner's prepareContextHooks will be executed immediately 
 * before the task is run in the configured TaskRunner.
 * 
 * Implementations should return the TaskExecutionContext that will be 
 * used in the TaskRunner.
 *
 */
public interface TaskRunnerPrepareContextHook {
	/**
	 * The returned context replaces ctx for the later hooks and for the task itself; returning ctx
	 * keeps it unchanged.
	 */
	public TaskExecutionContext prepare(TaskExecutionContext ctx);
}
