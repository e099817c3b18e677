/*
 * Fills an execution context's running task data cache with the data map TaskFacade holds for that
 * context, the same refresh the prepare hook does after merging.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;

public class TaskDataMapExecutionContextDecorator implements TaskExecutionContextDecorator {

	public void decorate(TaskInstance instance, TaskSchedule schedule,
			TaskExecutionContext context) {
		context.setRunningTaskData(TaskFacade.make().getTaskExecutionContextDataMap(context));
	}

}
