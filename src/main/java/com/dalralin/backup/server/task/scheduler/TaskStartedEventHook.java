/*
 * Execution-creation hook that passes the new execution context to
 * PublishTaskHistoryToCloudHook.publishEvent and returns its boolean result.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.util.Date;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Sends the task started event
 */
public class TaskStartedEventHook implements TaskSchedulerExecutionCreatedHook {
	protected static final mazz.i18n.Logger			logger									= LoggerFactory.getLogger(TaskStartedEventHook.class);
	protected static final Logger	debug									= Logger.getLogger(TaskStartedEventHook.class);
	
	public TaskStartedEventHook ( ) {
	
	}
	
	public boolean onExecutionCreated ( TaskExecutionContext contex, Date scheduledTime ) {
		// The scheduledTime argument plays no part; only the context is forwarded.
		return PublishTaskHistoryToCloudHook.publishEvent(contex);
		
	}
}
