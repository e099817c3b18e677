/*
 * Converts service records, keyed by UUID, between their persistence entity and plain-object forms
 * through one shared instance from getInstance. Each conversion passes the ID to the constructor
 * and copies the stored object and its object type. The Object-typed variants check the runtime
 * class before delegating to the typed methods.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.ServiceRecord;
import com.dalralin.backup.server.om.uuid.UUID;

public class ServiceRecordFacade
		extends
			BaseOMFacade<ServiceRecord, UUID, com.dalralin.backup.server.om.pojo.ServiceRecord, UUID> {
	
	private ServiceRecordFacade() {
	}

	private static ServiceRecordFacade singleton = null;

	/**
	 * Creates the instance lazily on first call; synchronized so concurrent first calls cannot
	 * build two instances.
	 */
	public static synchronized ServiceRecordFacade getInstance() {
		if (singleton == null) {
			singleton = new ServiceRecordFacade();
		}
		return singleton;
	}
	
	/**
	 * Keys are parsed with the project's own UUID.fromString.
	 */
	@Override
	public UUID primaryKeyFromString(String primaryKey) {
		return UUID.fromString(primaryKey);
	}
	
	@Override
	public com.dalralin.backup.server.om.pojo.ServiceRecord entityToPOJO(ServiceRecord o) {
		if (o == null) return null;
		com.dalralin.backup.server.om.pojo.ServiceRecord p = new com.dalralin.backup.server.om.pojo.ServiceRecord(
				o.getId()
		);
		p.setObject(o.getObject());
		p.setObjectType(o.getObjectType());
		return p;	
	}
	
	@Override
	public ServiceRecord pojoToEntity(com.dalralin.backup.server.om.pojo.ServiceRecord p) {
		if (p == null) return null;
		ServiceRecord o = new ServiceRecord(
				p.getId()
		);
		o.setObject(p.getObject());
		o.setObjectType(p.getObjectType());
		return o;
	}
	
	/**
	 * Null yields null; any object that is not the POJO type raises IllegalArgumentException
	 * naming the actual and expected classes.
	 */
	@Override
	public ServiceRecord pojoObjectToEntity(Object p) {
		if (p == null) return null;
		if (!(p instanceof com.dalralin.backup.server.om.pojo.ServiceRecord)) {
			throw new IllegalArgumentException(
				"object:"+p+" of type:"+
				p.getClass().getName()+"; expected type: "+com.dalralin.backup.server.om.pojo.ServiceRecord.class.getName()
			);
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.ServiceRecord)p);
	}
	
	/**
	 * Null yields null; anything other than a ServiceRecord entity raises IllegalArgumentException
	 * before entityToPOJO is reached.
	 */
	@Override
	public com.dalralin.backup.server.om.pojo.ServiceRecord entityObjectToPOJO(Object o) {
		if (o == null) return null;
		if (!(o instanceof ServiceRecord)) {
			throw new IllegalArgumentException(
				"object:"+o+" of type:"+
				o.getClass().getName()+"; expected type: "+ServiceRecord.class.getName()
			);
		}
		return entityToPOJO((ServiceRecord)o);
	}
	
	@Override
	public Class<ServiceRecord> getEntityClass() {
		return ServiceRecord.class;
	}
	
	@Override
	public Class<com.dalralin.backup.server.om.pojo.ServiceRecord> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.ServiceRecord.class;
	}
}
