package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.task.TaskSignal;

import java.util.Date;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class RefreshAndMergeExecutionContextHook implements TaskRunnerPrepareContextHook {
	protected static final mazz.i18n.Logger logger 	= LoggerFactory.getLogger(RefreshAndMergeExecutionContextHook.class);
	protected static final org.apache.log4j.Logger debug = Logger.getLogger(RefreshAndMergeExecutionContextHook.class);

	/**
	 * Reloads the context, marks it RUNNING with the current time, and returns the stored copy to
	 * the runner.
	 */
	public TaskExecutionContext prepare(TaskExecutionContext context) {
		// The signal is taken from the caller's object and set on the merged copy that is
		// returned.
		TaskSignal sig = context.getTaskSignal();
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(context.getClass(), context.getId());
		ctx.setExecutionTime(new Date());
		ctx.setState(TaskState.RUNNING);
		try {
			/* It is possible for the merge to fail, though unlikely. Thus, be sure to handle that gracefully */
			ctx = EntityManagerFacade.mergePOJO(ctx);
			ctx.setTaskSignal(sig);
			
			/* Update our metadata cache */
			ctx.setRunningTaskData(TaskFacade.make().getTaskExecutionContextDataMap(ctx));
			
			/* Publish the event to our cloud service, if possible */
			PublishTaskHistoryToCloudHook.publishEvent(ctx);
		} catch (PersistenceException e) {
			/* Unable to update the task execution context. Do not block the task from running */
			logger.error(e, "Messages.Main.could-not-save-task-execution-context");
		}
		return ctx;
	}

}
