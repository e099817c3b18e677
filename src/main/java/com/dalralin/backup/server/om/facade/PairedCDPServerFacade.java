/*
 * Converts paired CDP server records between their entity and pojo forms, with one shared instance
 * serving all callers. The typed methods copy fields through constructors, and the Object-taking
 * methods check the type before delegating to them.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.entity.PairedCDPServer;
import com.dalralin.backup.server.om.pojo.IPOJO;
import com.dalralin.backup.server.om.uuid.UUID;

/**
 * Entity and POJO use the same UUID type as key, so IDs pass between the two forms unchanged.
 */
public class PairedCDPServerFacade extends BaseOMFacade<PairedCDPServer, UUID, com.dalralin.backup.server.om.pojo.PairedCDPServer, UUID>{

	/**
	 * Stays null until the first getInstance call creates the one shared instance.
	 */
	private static PairedCDPServerFacade singleton = null;

	private PairedCDPServerFacade(){
		
	}
	
	/**
	 * Synchronized so that two threads calling this before any instance exists still get the same
	 * object.
	 */
	public synchronized static PairedCDPServerFacade getInstance(){
		if(singleton==null){
			singleton = new PairedCDPServerFacade();
		}
		return singleton;
	}

	@Override
	public UUID primaryKeyFromString(final String pk) {
		// The key string goes straight to UUID.fromString, with no null or format check made here.
		return UUID.fromString(pk);
	}
	
	@Override
	public com.dalralin.backup.server.om.pojo.PairedCDPServer entityToPOJO(final PairedCDPServer PairedCDPServer) {
		// A null entity maps to null rather than throwing, and pojoToEntity does the same in the
		// other direction.
		if(PairedCDPServer == null) return null;
		// Both directions copy the same five fields through the constructor, so they stay
		// symmetric only if they are changed together.
		return new com.dalralin.backup.server.om.pojo.PairedCDPServer(PairedCDPServer.getId(), PairedCDPServer.getName(), PairedCDPServer.getHostname(), PairedCDPServer.getRemoteReplicationPort(), PairedCDPServer.getPublicKey());
	}

	@Override
	public PairedCDPServer pojoToEntity(final com.dalralin.backup.server.om.pojo.PairedCDPServer PairedCDPServer) {
		if(PairedCDPServer == null) return null;
		return new PairedCDPServer(PairedCDPServer.getId(), PairedCDPServer.getName(), PairedCDPServer.getHostname(), PairedCDPServer.getRemoteReplicationPort(), PairedCDPServer.getPublicKey());
	}

	@Override
	public BaseEntity<?> pojoObjectToEntity(final Object pojo) {
		if(pojo==null) return null;
		// Null has already returned null, so only a non-null object of another type reaches this
		// throw, with a message naming its actual and expected type.
		if(!(pojo instanceof com.dalralin.backup.server.om.pojo.PairedCDPServer)){
			throw new IllegalArgumentException("object:"+pojo + " of type:"+pojo.getClass().getName()+"; expected type: "+com.dalralin.backup.server.om.pojo.PairedCDPServer.class.getName());
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.PairedCDPServer)pojo);
	}


	@Override
	public IPOJO<?, ?, ?> entityObjectToPOJO(final Object obj) {
		if(obj==null) return null;
		// Same check as pojoObjectToEntity, mirrored for the entity type.
		if(!(obj instanceof PairedCDPServer)){
			throw new IllegalArgumentException("object:"+obj + " of type:"+obj.getClass().getName()+"; expected type: "+PairedCDPServer.class.getName());
		}
		return entityToPOJO((PairedCDPServer)obj);
	}


	
	@Override
	public Class<PairedCDPServer> getEntityClass() {
		return PairedCDPServer.class;
	}
	@Override
	public Class<com.dalralin.backup.server.om.pojo.PairedCDPServer> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.PairedCDPServer.class;
	}

}
