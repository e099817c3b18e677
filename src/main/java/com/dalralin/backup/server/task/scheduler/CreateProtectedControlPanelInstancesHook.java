/*
 * When an execution is created for a DataProtectionPolicyTask, creates a protected control-panel
 * instance for each control-panel instance linked to the policy's task instance, passing the new
 * execution context to TaskFacade. Other task classes are left alone.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.util.misc.UIInsulator;

import java.util.Date;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class CreateProtectedControlPanelInstancesHook implements
		TaskSchedulerExecutionCreatedHook {
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(CreateProtectedControlPanelInstancesHook.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger
			.getLogger(CreateProtectedControlPanelInstancesHook.class);

	@Override
	public boolean onExecutionCreated(TaskExecutionContext context,
			Date previousExecutionDate) {
		try {
			// Standard edition returns true at once, so no records are created there for any task
			// class.
			if (UIInsulator.getInstance().isStandardEdition())
				return true;
			else if (context.getTaskClass().equals(
					DataProtectionPolicyTask.class)) {
				for (ControlPanelInstance cpInstance : TaskFacade.make()
						.getControlPanelInstances(context.getTaskInstance())) {
					TaskFacade.make().createProtectedControlPanelInstance(
							context, cpInstance);
				}
			}

			return true;
		} catch (PersistenceException e) {
			logger.error(e,
					"Messages.Main.could-not-save-task-execution-context");

			return false;
		}
	}
}
