/*
 * Updates a task's schedule when its instance is queued: stamps the last execution time, then
 * either advances the next execution time or, for a run-now schedule, clears it, and merges the
 * schedule into the datastore.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;

import java.util.Date;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class MergeTaskScheduleHook implements TaskSchedulerTaskQueuedHook {
	protected static final mazz.i18n.Logger logger 	= LoggerFactory.getLogger(MergeTaskScheduleHook.class);
	protected static final org.apache.log4j.Logger debug = Logger.getLogger(MergeTaskScheduleHook.class);

	public boolean onTaskQueued(TaskInstance instance,
			TaskSchedule schedule) {
		try {
			/* Update the schedule */
			Date now = new Date();
			schedule.setLastExecutionTime(now);
			if (schedule.getFrequencyType() != FrequencyType.NOW) {
				schedule.updateNextExecutionTime();
			} else {
				/* Clear any next execution time if the task is to execute now */
				schedule.setNextExecutionTime(null);
			}
			EntityManagerFacade.mergePOJO(schedule);
		} catch (PersistenceException e) {
			// A failed merge is logged and reported as false, while the fields set above stay
			// changed on the in-memory schedule object.
			logger.error(e, "Errors.Main.could-not-update-task-schedule");
			return false;
		}
		return true;
	}

}
