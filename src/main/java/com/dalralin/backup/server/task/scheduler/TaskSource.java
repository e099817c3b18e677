/*
 * Declares two lookups of task schedules: one returning all of them, one taking a last-time date.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.pojo.TaskSchedule;

import java.util.Collection;
import java.util.Date;

public interface TaskSource {

	public Collection<TaskSchedule> getAllTasks( );

	public Collection<TaskSchedule> getNewTasks( Date lastTime );
}
