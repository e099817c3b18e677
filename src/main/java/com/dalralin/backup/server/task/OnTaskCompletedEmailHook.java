/*
 * Sends an email report when a task finishes, but only for task classes in TASKS_WITH_EMAIL. The
 * list starts with just the long-term-archiving download task. The hook reads the
 * "notifyEmailAddress" entry of the execution context data, splits it into addresses and passes
 * them to the reporting facade. A missing or empty entry is only logged, as is a failure to send.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.ReportingFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.task.scheduler.TaskSchedulerTaskCompletedHook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class OnTaskCompletedEmailHook implements TaskSchedulerTaskCompletedHook {
	private static final Logger logger = LoggerFactory.getLogger(OnTaskCompletedEmailHook.class);
	/**
	 * Filled in the static block below; onTaskCompleted matches the completed task's class against
	 * it with equals, so subclasses are not included.
	 */
	protected static List<Class<? extends Task>> TASKS_WITH_EMAIL;

	static {
		TASKS_WITH_EMAIL = new ArrayList<Class<? extends Task>>();
		TASKS_WITH_EMAIL.add(LongTermArchivingDownloadTask.class);
	}

	public OnTaskCompletedEmailHook() {
	}
	
	@Override
	public void onTaskCompleted(TaskExecutionContext context) {
		if (!TASKS_WITH_EMAIL.contains(context.getTaskClass()))
			return;
		
		String notificationEmailAddresses = (String) TaskFacade.make().getTaskExecutionContextData(context, "notifyEmailAddress");
		if (notificationEmailAddresses == null || notificationEmailAddresses.isEmpty()) {
			logger.info("Errors.UI.no-email-address-provided");
			return;
		}
		
		// Addresses are separated by ";", so "a;b" gives two recipients; because split drops
		// trailing empty strings, "a;b;" also gives two.
		String[] emails = notificationEmailAddresses.split(";");
		try {
			ReportingFacade.make().sendTaskCompletionEmail(context, Arrays.asList(emails));
		} catch (com.dalralin.backup.server.facade.TaskException e) {
			logger.error(e, "Errors.Main.failed-to-send-email-report");
		}
	}

}
