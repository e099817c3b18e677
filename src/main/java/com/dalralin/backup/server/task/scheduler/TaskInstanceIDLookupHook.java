package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

/**
 * {@link TaskInstanceIDLookupHook} is used to inform the {@link TaskExecutionPool}
 * how to lookup the ID of a TaskInstance in a {@link TaskExecutionContext}
 */
public interface TaskInstanceIDLookupHook {

	/**
	 * Return null when the context holds no known instance ID. The pool then cannot match that
	 * runner by ID.
	 */
	public UUID getInstanceIDForContext(TaskExecutionContext executionContext);
	
}
