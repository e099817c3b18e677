/*
 * Returns the task schedules that are new for a given schedule date.
 */
package com.dalralin.control.task;

import com.dalralin.control.dao.pojo.TaskSchedule;

import java.util.Collection;
import java.util.Date;

public interface TaskSource {
	public Collection<TaskSchedule> getNewTasks(Date dateSchedule);

}
