/*
 * A serializable base for task summaries. A subclass names its Task class, and the constructor
 * checks that the given TaskInstance is of that class. It then copies the instance's name,
 * description and id, and looks up the primary schedule through TaskFacade. When a schedule
 * exists, its timing, frequency, crontab and id are copied too. Without one, those fields stay
 * null and enabled keeps its default of true. The no-argument constructor and the setters let the
 * fields be filled directly instead.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.Date;

public abstract class BaseTaskInfo  implements Serializable {
	static final long serialVersionUID = 1L;
	/**
	 * Defaults to true, which is what remains when the instance has no primary schedule or the
	 * no-argument constructor is used.
	 */
	protected Boolean enabled = true;
	protected String name;
	protected String description;
	protected CrontabEntry crontabEntry; 
	protected Date lastExecutionTime;
	protected Date nextExecutionTime;
	protected UUID taskInstanceID;
	protected UUID taskScheduleID;
	protected FrequencyType frequencyType;
	
	public BaseTaskInfo(TaskInstance taskInstance) {
		
		// getTaskClass is called from this constructor before subclass fields are initialised, so
		// implementations should return a constant rather than read their own fields.
		if(!taskInstance.getTaskClass().equals(getTaskClass())){
			throw new IllegalArgumentException("TaskInstance must be for a "+getTaskClass().getName()); 
		}
		
		this.name = taskInstance.getName();
		this.description = taskInstance.getDescription();
		this.taskInstanceID = taskInstance.getId();
		TaskSchedule taskSchedule =  TaskFacade.make().getPrimaryTaskSchedule(taskInstance);
		// Leaves the schedule fields null and enabled at its default.
		if(taskSchedule == null){
			return; 
		}
		
		nextExecutionTime = taskSchedule.getNextExecutionTime();
		lastExecutionTime = taskSchedule.getLastExecutionTime();
		this.frequencyType = taskSchedule.getFrequencyType();
		this.taskScheduleID = taskSchedule.getId();
		this.crontabEntry = taskSchedule.getCrontabEntry();
		// Enabled only when both the instance and its schedule are enabled; for example, an
		// enabled instance with a disabled schedule gives false.
		this.enabled = taskInstance.getEnabled() && taskSchedule.getEnabled();

	}
	public BaseTaskInfo() {
	}
	protected abstract Class<? extends Task> getTaskClass();
	
	public Boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(Boolean enable) {
		this.enabled = enable;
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
	/**
	 * The date getters and setters copy the Date, so neither the caller's object nor the returned
	 * one shares state with this instance.
	 */
	public Date getLastExecutionTime() {
		if(lastExecutionTime == null){
			return null;
		}else{
			return new Date(lastExecutionTime.getTime());
		}
	}
	public void setLastExecutionTime(Date lastExecutionTime) {
		if(lastExecutionTime == null){
			this.lastExecutionTime = null;
		}else{
			this.lastExecutionTime = new Date(lastExecutionTime.getTime());
		}
	}
	public Date getNextExecutionTime() {
		if(nextExecutionTime == null){
			return null;
		}else{
			return new Date(nextExecutionTime.getTime());
		}
	}
	public void setNextExecutionTime(Date nextExecutionTime) {
		if(nextExecutionTime == null){
			this.nextExecutionTime=null;
		}else{
			this.nextExecutionTime = new Date(nextExecutionTime.getTime());
		}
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
