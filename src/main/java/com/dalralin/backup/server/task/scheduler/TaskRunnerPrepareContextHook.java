package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

/**
 * {@link TaskRunnerPrepareContextHook} is used to inform the {@link TaskRunner}
 * of custom task execution preparation necessary for a environment's task
 */
public interface TaskRunnerPrepareContextHook {

	/**
	 * The returned context replaces the argument and is passed to the next hook. The last result
	 * is set on the task before it runs.
	 */
	public TaskExecutionContext prepare(TaskExecutionContext executionContext);
	
}
