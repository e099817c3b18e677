/*
 * Sets the execution context's agent from the disk safe pointer of a disk-safe task instance;
 * other instances, and disk-safe instances without a pointer, leave the context as it is.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;

public class DiskSafeTaskExecutionContextDecorator implements TaskExecutionContextDecorator {

	@Override
	public void decorate(TaskInstance taskInstance, TaskSchedule taskSchedule, TaskExecutionContext taskExecutionContext) {
		// Instances of any other type, and null, skip the whole block.
		if (taskInstance instanceof DiskSafeTaskInstance) {
			DiskSafeTaskInstance ati = (DiskSafeTaskInstance) taskInstance;
			// Resolve the Agent associated with this DiskSafeTaskInstance
			if (ati.getDiskSafePointer() != null) {
				taskExecutionContext.setAgent(ati.getDiskSafePointer().getAgent());
			}
		}
	}
}
