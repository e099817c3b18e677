/*
 * Looks up the task instance ID for an execution context from the data stored on that context.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

public class BaseTaskDataInstanceIDLookupHook implements
        TaskInstanceIDLookupHook {

    @Override
    public UUID getInstanceIDForContext(TaskExecutionContext taskContext) {
        // The cast throws ClassCastException for a stored value that is not a UUID.
        return (UUID) TaskFacade.make().getTaskExecutionContextData(
                taskContext, "taskInstanceID");
    }
}
