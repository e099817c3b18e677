/*
 * Converts Hyper-V instance records between their entity and POJO forms, using Long keys. Both
 * directions copy the id, enabled flag, instance ID and description, and convert the nested task
 * instance through TaskInstanceFacade. The untyped entry points check the runtime type before
 * delegating to them.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.entity.HyperVInstance;
import com.dalralin.backup.server.om.pojo.IPOJO;

public class HyperVFacade extends BaseOMFacade<HyperVInstance, Long, com.dalralin.backup.server.om.pojo.HyperVInstance, Long> 
{
	/**
	 * Lazily created by the synchronized getInstance; the private constructor leaves that method
	 * as the only source of instances.
	 */
	private static HyperVFacade instance = null;
	
	private HyperVFacade()
	{
	}
	
	public synchronized static HyperVFacade getInstance()
	{
		try {
			if(instance == null) {
				instance = new HyperVFacade();
			}
			return instance;
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}
	
	/**
	 * Long.valueOf throws NumberFormatException for text that is not a decimal long.
	 */
	public Long primaryKeyFromString(String id)
	{
		return Long.valueOf(id);
	}
	
	/**
	 * Null gives null. The id and the converted task instance go through the POJO constructor and
	 * the remaining fields through setters; the task instance conversion is left entirely to
	 * TaskInstanceFacade.
	 */
	public com.dalralin.backup.server.om.pojo.HyperVInstance entityToPOJO(HyperVInstance entity)
    {
    	try {
			if(entity == null) return null;
		} catch (IllegalArgumentException se) {
			throw se;
		}
    	com.dalralin.backup.server.om.pojo.HyperVInstance hvi = new com.dalralin.backup.server.om.pojo.HyperVInstance(
    			entity.getId(), 
    			TaskInstanceFacade.getInstance().entityToPOJO(entity.getTaskInstance())
    	); 
    	hvi.setEnabled(entity.getEnabled());
    	hvi.setInstanceID(entity.getInstanceID());
    	hvi.setInstanceDescription(entity.getInstanceDescription());
    	return hvi;
    }
	
	/**
	 * Reverse of entityToPOJO, building the nested task entity with
	 * TaskInstanceFacade.pojoToEntity and copying the same fields; null gives null.
	 */
	public HyperVInstance pojoToEntity(com.dalralin.backup.server.om.pojo.HyperVInstance pojo)
	{
		try {
			if(pojo == null) return null;
		} catch (IllegalArgumentException se) {
			throw se;
		}
		HyperVInstance hvi = new HyperVInstance();
		hvi.setId(pojo.getId());
		hvi.setTaskInstance(TaskInstanceFacade.getInstance().pojoToEntity(pojo.getTaskInstance()));
		hvi.setEnabled(pojo.getEnabled());
		hvi.setInstanceID(pojo.getInstanceID());
		hvi.setInstanceDescription(pojo.getInstanceDescription());
		return hvi;
	}
	
    /**
     * Null gives null; anything but a HyperVInstance POJO raises IllegalArgumentException naming
     * the actual and expected types.
     */
    public BaseEntity<?> pojoObjectToEntity(Object object)
    {
    	try {
			if(object == null) return null;
		} catch (IllegalArgumentException se) {
			throw se;
		}
    	
    	try {
			if(object instanceof com.dalralin.backup.server.om.pojo.HyperVInstance == false) {
				throw new IllegalArgumentException(
						"object:" + object + 
						" of type:" + object.getClass().getName() +
						"; expected type: " + com.dalralin.backup.server.om.pojo.HyperVInstance.class.getName()	
				);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
		return pojoToEntity(
				(com.dalralin.backup.server.om.pojo.HyperVInstance) object
		);
    }
      
    /**
     * Same check for the entity type before delegating to entityToPOJO.
     */
    public IPOJO<?, ?, ?> entityObjectToPOJO(Object entityObject)
    {
    	try {
			if(entityObject == null) return null;
		} catch (IllegalArgumentException se) {
			throw se;
		}
    	
    	try {
			if(entityObject instanceof HyperVInstance == false) {
				throw new IllegalArgumentException(
						"object:" + entityObject + 
						" of type:" + entityObject.getClass().getName() +
						"; expected type: " + HyperVInstance.class.getName()	
				);
			}
		} catch(IllegalArgumentException e) {
			throw e;
		}
		return entityToPOJO(
				(HyperVInstance) entityObject
		);
    }
    
    /**
     * Class tokens for the entity and POJO types this facade converts between.
     */
    public Class<HyperVInstance> getEntityClass()
    {
    	return HyperVInstance.class;
    }
    public Class<com.dalralin.backup.server.om.pojo.HyperVInstance> getPOJOClass()
    {
    	return com.dalralin.backup.server.om.pojo.HyperVInstance.class;
    }
}
