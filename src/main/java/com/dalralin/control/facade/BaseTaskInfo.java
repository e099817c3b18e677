/*
 * Builds a serializable, display-ready snapshot of one task instance and its schedule. The
 * constructor first checks that the instance runs the task class the subclass reports through
 * getTaskClass. It then copies the instance's name, description and id, looks up its schedule
 * through TaskFacade, and copies the timing, frequency and enabled fields only when a schedule
 * exists. Subclasses supply getTaskClass and add their own task-specific fields, and plain setters
 * let callers fill or adjust any field afterwards.
 */
package com.dalralin.control.facade;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.FrequencyType;
import com.dalralin.control.dao.Task;
import com.dalralin.control.dao.hibernate.entity.CrontabEntry;
import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.dao.pojo.TaskSchedule;
import com.dalralin.control.task.TaskException;

import java.io.Serializable;
import java.util.Date;

/**
 * Contains common information extracted from a {@link TaskInstance}, {@link TaskSchedule}, and {@link CrontabEntry} for user consumption.
 * Subclasses contain task-specific information extracted from a {@link Task} subclass.
 *
 */
abstract public class BaseTaskInfo implements Serializable {
	static final long serialVersionUID = 1L;
	
	protected Boolean enabled;
	protected String name;
	protected String description;
	protected CrontabEntry crontabEntry;
	protected Date lastExecutionTime;
	protected Date nextExecutionTime;
	protected UUID taskInstanceID;
	protected UUID taskScheduleID;
	protected FrequencyType frequencyType;
	
	/**
	 * Leaves every field null, for callers that fill the object through setters.
	 */
	public BaseTaskInfo() {}
	
	public BaseTaskInfo(TaskInstance taskInstance) throws TaskException {
		// getTaskClass runs here, before the subclass's own fields are initialized. An override
		// must therefore return a fixed class that does not depend on instance fields.
		if (!taskInstance.getTaskClass().equals(getTaskClass())) {
			throw new IllegalArgumentException("TaskInstance must be for a " + getTaskClass().getName());
		}
		this.name = taskInstance.getName();
		this.description = taskInstance.getDescription();
		this.taskInstanceID = taskInstance.getId();
		TaskSchedule schedule = TaskFacade.getTaskScheduleByTaskInstance(taskInstance);
		// Without a schedule, enabled, both execution times, the schedule id, the frequency type
		// and the crontab entry all stay null, even if the instance itself is enabled.
		if (schedule != null) {
			this.nextExecutionTime = schedule.getNextExecutionTime();
			this.lastExecutionTime = schedule.getLastExecutionTime();
			this.frequencyType = schedule.getFrequencyType();
			this.taskScheduleID = schedule.getId();
			this.crontabEntry = schedule.getCrontabEntry();
			// The task is enabled only when both flags are true. For example, an enabled instance
			// with a disabled schedule gives false.
			this.enabled = taskInstance.getEnabled() && schedule.getEnabled();
		}
	}
	
	/**
	 * Provides the {@link Class} object of the {@link Task} subclass.
	 * @return a Class object
	 */
	abstract protected Class<? extends Task> getTaskClass();

	public Boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public CrontabEntry getCrontabEntry() {
		return crontabEntry;
	}
	public void setCrontabEntry(CrontabEntry crontabEntry) {
		this.crontabEntry = crontabEntry;
	}
	public Date getLastExecutionTime() {
		return lastExecutionTime;
	}
	public void setLastExecutionTime(Date lastExecutionTime) {
		this.lastExecutionTime = lastExecutionTime;
	}
	public Date getNextExecutionTime() {
		return nextExecutionTime;
	}
	public void setNextExecutionTime(Date nextExecutionTime) {
		this.nextExecutionTime = nextExecutionTime;
	}
	public UUID getTaskInstanceID() {
		return taskInstanceID;
	}
	public void setTaskInstanceID(UUID taskInstanceID) {
		this.taskInstanceID = taskInstanceID;
	}
	public UUID getTaskScheduleID() {
		return taskScheduleID;
	}
	public void setTaskScheduleID(UUID taskScheduleID) {
		this.taskScheduleID = taskScheduleID;
	}
	
	
	public FrequencyType getFrequencyType() {
		return frequencyType;
	}

	public void setFrequencyType(FrequencyType frequencyType) {
		this.frequencyType = frequencyType;
	}
}
