/*
 * Deletes stored task execution contexts whose completionTime is older than the server's task
 * history limit, counted in days. run calls setUp, which creates a stats object and saves it in
 * the context, and then calls taskHistoryCleanUp. That method queries matching primary keys, then
 * loads and removes each one, firing a delete event after each removal. It logs progress every
 * REPORT_EVERY_X_TASKS keys and sets the final task state. The context is saved in a finally block
 * whatever the outcome.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskHistoryCleanUpTask extends BaseTask {
	private static final long serialVersionUID = 1L;
	public static final String CLEANUP_STATS_KEY = "taskHistoryCleanUpStats";
	/**
	 * Progress is logged once per batch of this many keys; for example, 250 keys produce progress
	 * messages at 100 and 200.
	 */
	public static final int REPORT_EVERY_X_TASKS = 100;

	protected TaskHistoryCleanUpStats cleanUpStats;

	public TaskHistoryCleanUpTask(TaskExecutionContext poro) {
		super(poro);
	}
	
	@Override
	protected void setUp() throws TaskException {
		super.setUp();
		cleanUpStats = new TaskHistoryCleanUpStats(ctx);
		setContextData(CLEANUP_STATS_KEY, cleanUpStats);	
		saveTaskExecutionContext();
	}
	
	@Override
	public void run() throws InterruptedException {
		try {
			setUp();
			taskHistoryCleanUp();
		} catch( TaskException e ) {
			// If setUp fails, an alert is raised and taskHistoryCleanUp is not run.
			this.assureAlertErrorWithException(e, "Messages.Main.failed-to-clean-task-history", "Errors.unknown-task-error");
		}
	}
	
	@Override
	public boolean scheduleable() {
		return true;
	}

	/**
	 * The cutoff is the current time minus the limit in days, with Calendar.add handling month
	 * rollover. A limit of 30 gives a cutoff 30 days before now.
	 */
	private Date getTaskHistoryCleanUpDate() throws IOException {
		ServerProperties properties = CDPServerFacade.make()
				.getServerProperties();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -properties
				.getTaskHistoryLimit());
		return c.getTime();
	}

	protected void taskHistoryCleanUp() throws InterruptedException {
		checkInterrupt();
		setRunningStatusAndLogInfo("Messages.Main.cleaning-task-history");
		int failed = 0;
		int processed = 0;
		int processedForStat = 0;
		try {
			Date d = getTaskHistoryCleanUpDate();
			// LESS_THAN keeps any context completed exactly at the cutoff.
			QueryParameter param = new QueryParameter<Date>("completionTime", "completionTime", 
					d, QueryComparisonOperator.LESS_THAN);
			List<UUID> taskHistoryKeysForCleanup = EntityManagerFacade.getPrimaryKeysForPOJO(TaskExecutionContext.class, param);
			// An empty key list logs and returns without setting a state, though the finally block
			// still updates the running status and saves the context.
			if (taskHistoryKeysForCleanup.size() == 0) {
				info("Messages.Main.no-tasks-need-cleaning");
				return;
			}
			info("Messages.Main.tasks-to-clean", taskHistoryKeysForCleanup.size());
			cleanUpStats.setAmountToClean(taskHistoryKeysForCleanup.size());
			for (UUID key : taskHistoryKeysForCleanup) {
				checkInterrupt();
				TaskExecutionContext pojo = EntityManagerFacade.findPOJO(TaskExecutionContext.class, key);
				// A key that no longer resolves to a context is counted as cleaned.
				if( pojo == null ) {
					// Already gone, count it as cleaned
					cleanUpStats.incrementSuccess();
				} else {
					try {
						EntityManagerFacade.removePOJO(pojo);
						EventFacade.make().fireTaskHistoryDeleteTask(pojo);
						cleanUpStats.incrementSuccess();
					} catch (PersistenceException e) {
						assureAlertErrorWithException(e, "Messages.Main.failed-to-clean-task-history",
								"Messages.Error.failed-to-delete-task-execution-context", pojo.getId());
						// A failed removal raises an alert and the loop moves on to the next key.
						// The local failed counter feeds only the progress message.
						failed++;
					}
				}
				processed++;
				processedForStat++;
				// processedForStat resets after each report, while processed keeps the running
				// total used in the message.
				if (processedForStat >= REPORT_EVERY_X_TASKS) {
					info("Messages.Main.processed-x-out-of-y-tasks", processed, 
							taskHistoryKeysForCleanup.size(), cleanUpStats.getSuccessfullyCleaned(), failed);
					processedForStat = 0;
				}
			}
			if (cleanUpStats.getSuccessfullyCleaned() > 0)
				info("Messages.Main.cleaned-tasks", cleanUpStats.getSuccessfullyCleaned());
			// Any failure recorded in the stats marks the task ERROR; otherwise it is FINISHED.
			if (cleanUpStats.getFailedCount() > 0) {
				info("Messages.Main.failed-to-clean-tasks", cleanUpStats.getFailedCount());
				ctx.setState(TaskState.ERROR);
			} else
				ctx.setState(TaskState.FINISHED);
		} catch (IOException e) {
			// An IOException while reading server properties alerts and marks the task ERROR
			// before any deletion happens.
			assureAlertError("Messages.Main.failed-to-clean-task-history",
					"Messages.Error.failed-to-obtain-server-properties");
			ctx.setState(TaskState.ERROR);
		} finally {
			// The finally block runs on every path, including the early return and interruption,
			// so the context is always saved.
			setRunningStatus("Messages.Main.task-history-cleanup-complete");
			saveTaskExecutionContext();
		}
	}
}
