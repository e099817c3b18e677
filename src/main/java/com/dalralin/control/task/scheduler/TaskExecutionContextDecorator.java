/*
 * Declares one callback that is handed a task instance, its schedule and a task execution context
 * together.
 */
package com.dalralin.control.task.scheduler;

import com.dalralin.control.dao.pojo.TaskExecutionContext;
import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.dao.pojo.TaskSchedule;

public interface TaskExecutionContextDecorator {
	public void decorate(TaskInstance instance, TaskSchedule schedule,TaskExecutionContext task);
}
