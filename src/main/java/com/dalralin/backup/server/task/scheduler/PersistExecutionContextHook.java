/*
 * Saves a newly created task execution context and seeds its stored data. The context is persisted
 * first, and the instance returned by the persist call is the one that receives a copy of every
 * task instance data entry, plus the previous execution time when one is given.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class PersistExecutionContextHook implements TaskSchedulerExecutionCreatedHook {
	protected static final mazz.i18n.Logger logger 	= LoggerFactory.getLogger(PersistExecutionContextHook.class);
	protected static final org.apache.log4j.Logger debug = Logger.getLogger(PersistExecutionContextHook.class);

	public boolean onExecutionCreated(TaskExecutionContext context, Date previousExecutionTime) {
		TaskExecutionContext executionContext = null;
		try {
			/* Upon task creation, save a copy of the execution context in the datastore */
			executionContext = EntityManagerFacade.persistPOJO(context);

			/* If the task was a duplicate, log that it is being aborted */
			if (executionContext.getState() == TaskState.DUPLICATE) {
				TaskFacade.make().newINFOLogMessage(executionContext, "Errors.Main.duplicate-instance-of-task-aborting");
			}
			
			/* Persist our task instance data */
			for (Map.Entry<String, Serializable> e : TaskFacade.make().getTaskInstanceDataMap(executionContext.getTaskInstance()).entrySet() ) {
				TaskFacade.make().putTaskExecutionContextData(executionContext, e.getKey(), e.getValue());
			}
			
			/* Place the previous execution time */
			if (previousExecutionTime != null) {
				TaskFacade.make().putTaskExecutionContextData(executionContext, "previousExecutionTime", previousExecutionTime);
			}
		} catch (PersistenceException e) {
			logger.error(e, "Messages.Main.could-not-save-task-execution-context");
			return false;
		}

		return true;
	}

}
