/*
 * Converts agent data records, and their composite keys of an agent plus a map key, between the
 * persistence entity form and the plain object form. A single lazily created instance serves all
 * callers. The agent part of each record or key is converted by the agent facade's singleton,
 * while the map key and data are passed through unchanged. The Object-typed entry points return
 * null for null, reject other types, then hand off to the typed converters.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.AgentData;
import com.dalralin.backup.server.om.entity.AgentDataPK;

public class AgentDataFacade
		extends BaseOMFacade<AgentData,AgentDataPK,com.dalralin.backup.server.om.pojo.AgentData,com.dalralin.backup.server.om.pojo.AgentDataPK>
{
	/**
	 * Created on the first getInstance call; the private constructor leaves getInstance as the
	 * only way to obtain an instance.
	 */
	private static AgentDataFacade singleton = null;
	private AgentDataFacade(){}
	
	
	/**
	 * Synchronized so that concurrent first calls cannot each create their own instance.
	 */
	public static synchronized AgentDataFacade getInstance()
	{
		try {
			if ( singleton == null )
				singleton = new AgentDataFacade();
		}catch(IllegalArgumentException e) {
			throw e;
		}
		return AgentDataFacade.singleton;
	}
	
	@Override
	public AgentDataPK primaryKeyFromString(String pkString)
    {
        
        // Parsing of the key text is left entirely to AgentDataPK.fromString.
        return AgentDataPK.fromString(pkString);
    }
	
	@Override
	public com.dalralin.backup.server.om.pojo.AgentData entityToPOJO(AgentData data)
	{
		try {
			if (data == null)
				return null;
			// A null entity yields null; otherwise the agent is converted through AgentFacade and
			// the map key and data are copied as they are.
			return new com.dalralin.backup.server.om.pojo.AgentData( AgentFacade.getInstance().entityToPOJO(data.getAgent()) , data.getMapKey(), data.getData());
		}catch(IllegalArgumentException e) {
			throw e;
		}
	}

	
	@Override
	public AgentData pojoToEntity(com.dalralin.backup.server.om.pojo.AgentData data)
	{
		try {
			if ( data == null )
				return null;
			
			// Mirrors entityToPOJO in the other direction, so a round trip keeps the map key and
			// data as they were.
			return new AgentData( AgentFacade.getInstance().pojoToEntity(data.getAgent()), data.getMapKey(), data.getData() );
		}catch(IllegalArgumentException e) {
			throw e;
		}
	}

	@Override
	public AgentData pojoObjectToEntity(Object pojoObject)
	{
		try {
			if ( pojoObject == null )
				return null;
		}catch(IllegalArgumentException e) {
			throw e;
		}
		try {
			// A null argument has already returned null, so only a non-null object of the wrong
			// type reaches this check; the message names both the actual and the expected class.
			if (!( pojoObject instanceof com.dalralin.backup.server.om.pojo.AgentData )) 
				throw new IllegalArgumentException("object:"+pojoObject+" of type:"+pojoObject.getClass().getName()
						+"; expected type: " + com.dalralin.backup.server.om.pojo.AgentData.class.getName() );
		}catch(IllegalArgumentException e) {
			throw e;
		}
		
		return pojoToEntity((com.dalralin.backup.server.om.pojo.AgentData)pojoObject);
	}
	
	@Override
	public com.dalralin.backup.server.om.pojo.AgentData entityObjectToPOJO(Object entityObject)
	{
		try {
			if ( entityObject == null )
				return null;
		}catch(IllegalArgumentException e) {
			throw e;
		}
	
		try {
			// Same guard as pojoObjectToEntity, applied to the entity type.
			if (!( entityObject instanceof AgentData )) 
				throw new IllegalArgumentException("object:"+entityObject+" of type:"+entityObject.getClass().getName()
						+"; expected type: " + AgentData.class.getName() );
		}catch(IllegalArgumentException e) {
			throw e;
		}
			
		return entityToPOJO((AgentData)entityObject);
	}
	
	@Override
	public Class<AgentData> getEntityClass(){ return AgentData.class; }
	
	@Override
	public Class<com.dalralin.backup.server.om.pojo.AgentData> getPOJOClass(){ return com.dalralin.backup.server.om.pojo.AgentData.class; }

	@Override
	public com.dalralin.backup.server.om.pojo.AgentDataPK entityIDToPOJOID(AgentDataPK id)
	{
		// The id must be non-null, because its agent is read directly with no null guard.
		return new com.dalralin.backup.server.om.pojo.AgentDataPK( AgentFacade.getInstance().entityToPOJO(id.getAgent()), id.getMapKey() );
	}

	@Override
	public AgentDataPK pojoIDToEntityID(com.dalralin.backup.server.om.pojo.AgentDataPK id)
	{
		return new AgentDataPK( AgentFacade.getInstance().pojoToEntity(id.getAgent()), id.getMapKey() );
	}

	@Override
	public Object pojoIDObjectToEntityID(Object pojoIDObject)
	{
		try {
			if ( pojoIDObject == null )
				return null;
		}catch(IllegalArgumentException e) {
			throw e;
		}
		
		try {
			if (!( pojoIDObject instanceof com.dalralin.backup.server.om.pojo.AgentDataPK )) 
				throw new IllegalArgumentException("object:"+pojoIDObject+" of type:"+pojoIDObject.getClass().getName()
						+"; expected type: " + com.dalralin.backup.server.om.pojo.AgentDataPK.class.getName() );
		}catch(IllegalArgumentException e) {
			throw e;
		}
		
		// The key is typed as Object on return, although the value is always an AgentDataPK built
		// by pojoIDToEntityID.
		return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.AgentDataPK)pojoIDObject);
	}
	
	
	
}
