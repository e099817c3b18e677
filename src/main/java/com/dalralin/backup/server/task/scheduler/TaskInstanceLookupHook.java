package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;

/**
 * {@link TaskInstanceLookupHook} is used to inform the {@link TaskExecutionPool}
 * how to lookup a {@link TaskInstance} in a {@link TaskExecutionContext}
 */
public interface TaskInstanceLookupHook {

	/**
	 * Return null when no instance is found; the pool then tries the next hook.
	 */
	public TaskInstance getInstanceForContext(TaskExecutionContext executionContext);
	
}
