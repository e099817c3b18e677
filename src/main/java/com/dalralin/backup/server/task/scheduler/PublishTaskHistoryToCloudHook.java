/*
 * Sends a task's history to the cloud event service when the license reports isBigSkyBuild. This
 * happens on task completion and through the static publishEvent, which the prepare hook in this
 * package also calls when a task starts running.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.facade.CloudEventException;
import com.dalralin.backup.server.facade.CloudEventFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BaseTask;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class PublishTaskHistoryToCloudHook implements TaskSchedulerTaskCompletedHook {
	protected static final mazz.i18n.Logger logger 	= LoggerFactory.getLogger(PublishTaskHistoryToCloudHook.class);
	protected static final org.apache.log4j.Logger debug = Logger.getLogger(PublishTaskHistoryToCloudHook.class);
	
	public void onTaskCompleted(TaskExecutionContext context) {
		publishEvent(context);
	}
	
	public static boolean publishEvent(TaskExecutionContext context) {
		if (context == null) { return true; }
		
		if (LicenseFacade.make().isBigSkyBuild()) {			
			// A publish failure becomes a warning alert on the task instead of propagating, so
			// publishEvent returns true on every path, including a null context.
			try {
				CloudEventFacade.make().publishTaskhistoryEvent(context);
			} catch (CloudEventException e) {
				BaseTask.alertWarnWithException(context, e, "Alerts.Main.failed-to-publish-event-on-the-cloud", "Alerts.Main.failed-to-publish-event-on-the-cloud");
			}
		}
		return true;
	}
}
