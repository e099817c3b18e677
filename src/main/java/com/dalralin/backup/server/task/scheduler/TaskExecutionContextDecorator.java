/*
 * Declares one hook that fills in an execution context from a task instance and its schedule by
 * changing the passed context in place and returning nothing.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;

public interface TaskExecutionContextDecorator {

	public void decorate(TaskInstance taskInstance, TaskSchedule taskSchedule, TaskExecutionContext executionContext);

}
