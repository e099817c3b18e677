/*
 * Converts task schedules between persistent entities and plain objects, keyed directly by UUID,
 * with one shared instance handed out by getInstance. persist calls getNextExecutionTime on every
 * schedule whose frequency type is not NOW before passing it to the base persist, and returns the
 * same object. The conversions copy the schedule's fields one by one and convert the attached task
 * instance through TaskInstanceFacade.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;

public class TaskScheduleFacade extends
		BaseOMFacade<TaskSchedule, UUID, com.dalralin.backup.server.om.pojo.TaskSchedule, UUID> {
	/**
	 * Shared instance, created lazily and assigned only by getInstance.
	 */
	private static TaskScheduleFacade singleton = null;

	private TaskScheduleFacade() {
	}
	
	public synchronized static TaskScheduleFacade getInstance(){
		if(singleton == null) {
			singleton = new TaskScheduleFacade();
		}
		return singleton;
	}

	/**
	 * this class override persist to set the next execution time.
	 */
	@Override
	public TaskSchedule persist(TaskSchedule taskSchedule) throws PersistenceException {
		// Schedules of type NOW skip this call; for the rest, the value returned by
		// getNextExecutionTime is not kept here.
		if(taskSchedule.getFrequencyType() != FrequencyType.NOW) {
			taskSchedule.getNextExecutionTime();
		}
		super.persist(taskSchedule);
		return taskSchedule;
	}
	
	@Override
	public UUID primaryKeyFromString(String pkString) {
		// Unlike composite keys, the key text is just the UUID's string form.
		return UUID.fromString(pkString);
	}

	@Override
	public com.dalralin.backup.server.om.pojo.TaskSchedule entityToPOJO(TaskSchedule entity) {
		if (entity == null) {
			return null;
		}
		com.dalralin.backup.server.om.pojo.TaskSchedule pojo = null;
		// The id is passed to the constructor so that the object refers to the same stored
		// schedule.
		pojo = new com.dalralin.backup.server.om.pojo.TaskSchedule(entity.getId());
		pojo.setCrontabEntry(entity.getCrontabEntry());
		pojo.setDescription(entity.getDescription());
		pojo.setEnabled(entity.getEnabled());
		pojo.setFrequencyType(entity.getFrequencyType());
		pojo.setLastExecutionTime(entity.getLastExecutionTime());
		pojo.setNextExecutionTime(entity.getNextExecutionTime());
		pojo.setPriority(entity.getPriority());
		// The nested task instance is converted through its own facade rather than copied by
		// reference.
		pojo.setTaskInstance(TaskInstanceFacade.getInstance().entityToPOJO(entity.getTaskInstance()));
		pojo.setName(entity.getName());
		pojo.setExecutionWindowEnd(entity.getExecutionWindowEnd());
		pojo.setExecutionWindowStart(entity.getExecutionWindowStart());
		
		return pojo;
	}


	@Override
	public TaskSchedule pojoToEntity(com.dalralin.backup.server.om.pojo.TaskSchedule pojo) {
		if (pojo == null) {
			return null;
		}
		TaskSchedule entity = null;
		// Mirrors entityToPOJO field by field, including the execution window and the task
		// instance converted back through its facade.
		entity = new TaskSchedule(pojo.getId());
		entity.setCrontabEntry(pojo.getCrontabEntry());
		entity.setDescription(pojo.getDescription());
		entity.setEnabled(pojo.getEnabled());
		entity.setFrequencyType(pojo.getFrequencyType());
		entity.setLastExecutionTime(pojo.getLastExecutionTime());
		entity.setNextExecutionTime(pojo.getNextExecutionTime());
		entity.setPriority(pojo.getPriority());
		entity.setTaskInstance(TaskInstanceFacade.getInstance().pojoToEntity(pojo.getTaskInstance()));
		entity.setName(pojo.getName());
		entity.setExecutionWindowEnd(pojo.getExecutionWindowEnd());
		entity.setExecutionWindowStart(pojo.getExecutionWindowStart());
		return entity;
	}

	@Override
	public TaskSchedule pojoObjectToEntity(Object object) {
		if (object == null) {
			return null;
		}
		// A wrong type is rejected with a message naming both the actual and the expected class.
		if (!(object instanceof com.dalralin.backup.server.om.pojo.TaskSchedule)) {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.TaskSchedule.class.getName());
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.TaskSchedule) object);
	}

	@Override
	public com.dalralin.backup.server.om.pojo.TaskSchedule entityObjectToPOJO(Object object) {
		if (object == null) {
			return null;
		}
		// Only TaskSchedule entities are accepted; a null input returns null before this check.
		if (!(object instanceof TaskSchedule)) {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + TaskSchedule.class.getName());
		}
		return entityToPOJO((TaskSchedule) object);
	}

	@Override
	public Class<TaskSchedule> getEntityClass() {
		return TaskSchedule.class;
	}

	@Override
	public Class<com.dalralin.backup.server.om.pojo.TaskSchedule> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.TaskSchedule.class;
	}




}
