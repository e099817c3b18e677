/*
 * Converts task-instance data records, including their composite keys, between the persistence
 * entity type and the plain-object type by overriding the BaseOMFacade hooks. One lazily created
 * instance is handed out through a synchronized accessor. Key conversion hands the embedded task
 * instance to the TaskInstanceFacade singleton and keeps the map key unchanged, so converting a
 * record also converts its owning task instance.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.TaskInstanceData;
import com.dalralin.backup.server.om.entity.TaskInstanceDataPK;

public class TaskInstanceDataFacade extends BaseOMFacade<TaskInstanceData, TaskInstanceDataPK, com.dalralin.backup.server.om.pojo.TaskInstanceData, com.dalralin.backup.server.om.pojo.TaskInstanceDataPK>{
	/**
	 * Set on the first getInstance call; the private constructor means no other instance can be
	 * created.
	 */
	private static TaskInstanceDataFacade singleton = null;
	/**
	 * Synchronized so two threads making the first call at once cannot each create an instance.
	 */
	public static synchronized TaskInstanceDataFacade getInstance(){
		if(singleton == null){
			singleton = new TaskInstanceDataFacade();	
		}
		return singleton;
	}
	private TaskInstanceDataFacade(){
		
	}
	@Override
	public TaskInstanceDataPK primaryKeyFromString(String pk){
		return TaskInstanceDataPK.fromString(pk);
	} 
	
	@Override
	public com.dalralin.backup.server.om.pojo.TaskInstanceData entityToPOJO(TaskInstanceData pojo) {
		if(pojo == null){
			return null;
		}
		com.dalralin.backup.server.om.pojo.TaskInstanceData ent = new com.dalralin.backup.server.om.pojo.TaskInstanceData(entityIDToPOJOID(pojo.getId()));
		ent.setData(pojo.getData());
		return ent;
	}
	

	@Override
	public TaskInstanceData pojoToEntity(com.dalralin.backup.server.om.pojo.TaskInstanceData ent) {
		if(ent == null){
			return null;
		}
		TaskInstanceData pojo = new TaskInstanceData(pojoIDToEntityID(ent.getId()));
		pojo.setData(ent.getData());
		return pojo;
	}

	@Override
	public TaskInstanceData pojoObjectToEntity(Object ent) {
		if(ent == null){
			return null;
		}
		if( ent instanceof com.dalralin.backup.server.om.pojo.TaskInstanceData == false){
			throw new IllegalArgumentException("object:"+ent+" of type:"+ent.getClass().getName()+"; expected type: "+com.dalralin.backup.server.om.pojo.TaskInstanceData.class.getName());
		}
		
		return pojoToEntity((com.dalralin.backup.server.om.pojo.TaskInstanceData)ent);
	}

	@Override
	public com.dalralin.backup.server.om.pojo.TaskInstanceData entityObjectToPOJO(Object pojo) {
		if(pojo == null){
			return null;
		}
		if( pojo instanceof TaskInstanceData == false){
			throw new IllegalArgumentException("object:"+pojo+" of type:"+pojo.getClass().getName()+"; expected type: "+TaskInstanceData.class.getName());
		}
		return entityToPOJO((TaskInstanceData)pojo);
	}

	@Override
	public TaskInstanceDataPK pojoIDToEntityID(com.dalralin.backup.server.om.pojo.TaskInstanceDataPK pk) {
		if(pk == null){
			return null;
		}
		TaskInstanceFacade taskInstanceFacade = TaskInstanceFacade.getInstance();
		
		return new TaskInstanceDataPK(taskInstanceFacade.pojoToEntity(pk.getTaskInstance()),pk.getMapKey());
	}

	@Override
	public com.dalralin.backup.server.om.pojo.TaskInstanceDataPK entityIDToPOJOID(TaskInstanceDataPK pk) {
		if(pk == null){
			return null;
		}
		TaskInstanceFacade taskInstanceFacade = TaskInstanceFacade.getInstance();
		
		return new com.dalralin.backup.server.om.pojo.TaskInstanceDataPK(taskInstanceFacade.entityToPOJO(pk.getTaskInstance()),pk.getMapKey());
	}
	
	

	@Override
	public Class<TaskInstanceData> getEntityClass() {
		return TaskInstanceData.class;
	}

	@Override
	public Class<com.dalralin.backup.server.om.pojo.TaskInstanceData> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.TaskInstanceData.class;
	}
	
}
