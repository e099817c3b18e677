/*
 * Keeps running totals for selected task types after each successful run. When a tracked task
 * finishes, its disk-safe task instance's data map gets the job run time added to totalRunTime and
 * successfulExecutions raised by one, and the map is written back through TaskFacade. Both values
 * are stored as Long, so an average per run is the total divided by the count. Runs that end in
 * any state other than FINISHED, tasks of other classes, and instances that are missing or are not
 * disk-safe instances leave the stored totals unchanged.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DiskSafeExportTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.NativeTaskHistoryCleanUpTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class AverageRunTimeTaskCompletedHook implements TaskSchedulerTaskCompletedHook {
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(AverageRunTimeTaskCompletedHook.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger
			.getLogger(AverageRunTimeTaskCompletedHook.class);

	/**
	 * Matched with List.contains, so a task class must be exactly one of these; a subclass of a
	 * listed task does not match, because Class equality is identity.
	 */
	protected static final List<Class<? extends Task>> TASK_CLASSES_TO_TRACK = new ArrayList<Class<? extends Task>>();

	static {
		TASK_CLASSES_TO_TRACK.add(DataProtectionPolicyTask.class);
		TASK_CLASSES_TO_TRACK.add(MergeRecoveryPointsTask.class);
		TASK_CLASSES_TO_TRACK.add(DiskSafeVerificationTask.class);
		TASK_CLASSES_TO_TRACK.add(DiskSafeExportTask.class);
		TASK_CLASSES_TO_TRACK.add(NativeTaskHistoryCleanUpTask.class);
	}

	public static final String TOTAL_RUN_TIME_KEY = "totalRunTime";
	public static final String SUCCESSFUL_EXECUTIONS_KEY = "successfulExecutions";

	@Override
	public void onTaskCompleted(TaskExecutionContext context) {
		if (!AverageRunTimeTaskCompletedHook.TASK_CLASSES_TO_TRACK
				.contains(context.getTaskClass()))
			return;
		else if (!TaskState.FINISHED.equals(context.getState()))
			return;

		TaskFacade facade = TaskFacade.make();
		TaskInstance taskInstance = facade.getTaskInstanceById(context
				.getTaskID());

		// A missing instance, or one that is not a DiskSafeTaskInstance, is skipped silently with
		// no log entry.
		if (taskInstance == null)
			return;
		else if (!(taskInstance instanceof DiskSafeTaskInstance))
			return;

		debug.trace("AverageRunTimeTaskCompletedHook: onTaskCompleted: Found a successfully completed task of type "
				+ taskInstance.getClass().getSimpleName()
				+ " ("
				+ taskInstance.getId() + ")");

		Map<String, Serializable> dataMap = facade
				.getTaskInstanceDataMap(taskInstance);

		// A key present with a null value is treated the same as an absent key, so the total
		// restarts from this run's time.
		if (dataMap.containsKey(TOTAL_RUN_TIME_KEY)
				&& dataMap.get(TOTAL_RUN_TIME_KEY) != null) {
			Long totalRunTime = (Long) dataMap.get(TOTAL_RUN_TIME_KEY);

			debug.trace("AverageRunTimeTaskCompletedHook: onTaskCompleted: Found existing run time for task "
					+ taskInstance.getId() + ": " + totalRunTime);

			// Example: a stored total of 120000 and a job run time of 30000 give 150000.
			long newValue = totalRunTime != null ? (totalRunTime + context
					.getJobRunTime()) : context.getJobRunTime();

			dataMap.put(TOTAL_RUN_TIME_KEY, newValue);

			debug.trace("AverageRunTimeTaskCompletedHook: onTaskCompleted: New run time value for task "
					+ taskInstance.getId()
					+ ": "
					+ dataMap.get(TOTAL_RUN_TIME_KEY));
		} else {
			debug.trace("AverageRunTimeTaskCompletedHook: onTaskCompleted: Creating new run time data for task "
					+ taskInstance.getId() + ": " + context.getJobRunTime());

			dataMap.put(TOTAL_RUN_TIME_KEY, context.getJobRunTime());
		}

		// The count follows the same rule: absent or null starts at 1, otherwise the stored value
		// is raised by one, so 4 becomes 5.
		if (dataMap.containsKey(SUCCESSFUL_EXECUTIONS_KEY)
				&& dataMap.get(SUCCESSFUL_EXECUTIONS_KEY) != null) {
			Long successfulExecCount = (Long) dataMap
					.get(SUCCESSFUL_EXECUTIONS_KEY);

			debug.trace("AverageRunTimeTaskCompletedHook: onTaskCompleted: Found existing successful executions for task "
					+ taskInstance.getId() + ": " + successfulExecCount);

			long newValue = successfulExecCount != null ? (successfulExecCount + 1)
					: 1L;

			dataMap.put(SUCCESSFUL_EXECUTIONS_KEY, newValue);

			debug.trace("AverageRunTimeTaskCompletedHook: onTaskCompleted: New successful executions value for task "
					+ taskInstance.getId()
					+ ": "
					+ dataMap.get(SUCCESSFUL_EXECUTIONS_KEY));
		} else {
			debug.trace("AverageRunTimeTaskCompletedHook: onTaskCompleted: Creating new successful executions for task "
					+ taskInstance.getId() + ": " + 1);

			dataMap.put(SUCCESSFUL_EXECUTIONS_KEY, 1L);
		}

		try {
			debug.debug("AverageRunTimeTaskCompletedHook: onTaskCompleted: Saving average run time stats for task "
					+ taskInstance.getId()
					+ "; total run time: "
					+ dataMap.get(TOTAL_RUN_TIME_KEY)
					+ "; successful executions: "
					+ dataMap.get(SUCCESSFUL_EXECUTIONS_KEY));

			// The whole map, holding both updated entries, is written in one call.
			facade.setTaskInstanceData(taskInstance, dataMap);
		} catch (PersistenceException e1) {
			// A failed save is only logged and the hook returns normally, so this run's time and
			// count are not recorded and the stored totals stay as they were.
			logger.error(
					e1,
					"Messages.could-not-update-average-run-time-data-for-task",
					taskInstance.getName(), taskInstance.getId());
		}
	}
}
