/*
 * Copies the agent of an agent-bound task instance onto the execution context and leaves the
 * context untouched for any other kind of instance; the schedule argument is not used.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.pojo.AgentTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;

public class AgentTaskExecutionContextDecorator implements TaskExecutionContextDecorator {

	@Override
	public void decorate(TaskInstance taskInstance, TaskSchedule taskSchedule, TaskExecutionContext taskExecutionContext) {
		// A null instance also fails this check, so nothing is set.
		if (taskInstance instanceof AgentTaskInstance) {
			AgentTaskInstance ati = (AgentTaskInstance) taskInstance;
			taskExecutionContext.setAgent(ati.getAgent());
		}
	}
}
