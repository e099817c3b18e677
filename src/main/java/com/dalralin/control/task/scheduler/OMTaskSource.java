/*
 * Supplies the task schedule from TaskFacade for a given query time.
 */
package com.dalralin.control.task.scheduler;

import com.dalralin.control.dao.pojo.TaskSchedule;
import com.dalralin.control.facade.TaskFacade;
import com.dalralin.control.task.TaskSource;

import java.util.Collection;
import java.util.Date;

/**
 * 
 * Reads new tasks from the task schedule 
 * 
 *
 */
public class OMTaskSource implements TaskSource {

	public Collection<TaskSchedule> getNewTasks(Date lastQueryTime) {
		// A null time falls back to the current moment, so the facade never receives null.
		if(lastQueryTime == null) {
			lastQueryTime = new Date();
		}
		return TaskFacade.getSchedule(lastQueryTime);
	}

}
