/*
 * Converts VolumeData between its persistence entity and POJO forms, including the composite key
 * of volume plus map key, and hands the volume part to VolumeFacade. It also looks up one row by
 * volume and map key. The lookup runs inside a PersistenceContext, so it joins any transaction
 * already open on the calling thread. Callers get instances from a lazily created shared
 * singleton.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.VolumeData;
import com.dalralin.backup.server.om.entity.VolumeDataPK;
import com.dalralin.backup.server.om.pojo.IPOJO;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;

import javax.persistence.Query;

public class VolumeDataFacade extends BaseOMFacade<VolumeData, VolumeDataPK, com.dalralin.backup.server.om.pojo.VolumeData, com.dalralin.backup.server.om.pojo.VolumeDataPK> {
	private static VolumeDataFacade singleton = null;
	protected VolumeDataFacade() {	
		
	}
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static VolumeDataFacade getInstance() {
		if(singleton == null) {
			singleton = new VolumeDataFacade();
		}
		return singleton;
	}

	/**
	 * Expects mapKey:volumeUuid, where part 0 becomes the map key and part 1 is parsed as a UUID
	 * to load the Volume. A string without a colon throws ArrayIndexOutOfBoundsException, and a
	 * map key containing a colon shifts the UUID part.
	 */
	public VolumeDataPK primaryKeyFromString(String string) {
		String[] volumeIdMapKey = string.split(":");
		return new VolumeDataPK(VolumeFacade.getInstance().pojoToEntity(EntityManagerFacade.findPOJO(Volume.class, UUID.fromString(volumeIdMapKey[1]))), volumeIdMapKey[0]);
	}

	public com.dalralin.backup.server.om.pojo.VolumeData entityToPOJO(VolumeData entity) {
		if(entity == null) {
			return null;
		}
		return new com.dalralin.backup.server.om.pojo.VolumeData(entityToPOJO(entity.getId()), entity.getData());
	}

	public VolumeData pojoToEntity(com.dalralin.backup.server.om.pojo.VolumeData pojo) {
		if(pojo == null) {
			return null;
		}
		return new VolumeData(pojoToEntity(pojo.getId()), pojo.getData());
	}

	/**
	 * This method and entityObjectToPOJO are the untyped entry points: null maps to null, and any
	 * other type is rejected with IllegalArgumentException.
	 */
	public BaseEntity<?> pojoObjectToEntity(Object object) {
		if(object == null) {
			return null;
		}
		if(!(object instanceof com.dalralin.backup.server.om.pojo.VolumeData)) {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: "+ com.dalralin.backup.server.om.pojo.VolumeData.class.getName()  );
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.VolumeData) object);
	}

	public IPOJO<?,?,?> entityObjectToPOJO(Object object) {
		if(object == null) {
			return null;
		}
		if(!(object instanceof VolumeData)) {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: "+ VolumeData.class.getName()  );
		}
		return entityToPOJO((VolumeData)object);
	}

	public Class<VolumeData> getEntityClass() {
		return VolumeData.class;
	}

	public Class<com.dalralin.backup.server.om.pojo.VolumeData> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.VolumeData.class;
	}
	
	protected com.dalralin.backup.server.om.pojo.VolumeDataPK entityToPOJO(VolumeDataPK volumeDataPK) {
		return new com.dalralin.backup.server.om.pojo.VolumeDataPK(VolumeFacade.getInstance().entityToPOJO(volumeDataPK.getVolume()), volumeDataPK.getMapKey());
	}
	
	protected VolumeDataPK pojoToEntity(com.dalralin.backup.server.om.pojo.VolumeDataPK volumeDataPK) {
		return new VolumeDataPK(VolumeFacade.getInstance().pojoToEntity(volumeDataPK.getVolume()), volumeDataPK.getMapKey());
	}
	
	
	public String findByVolumeDataMapKey(Volume volume, String mapKey) {
		VolumeData volumeData = findByVolumeData(volume, mapKey);
		if(volumeData != null) {
			return volumeData.getData();
		}
		return "";
	}
	
	public VolumeData findByVolumeData(Volume volume, String mapKey) {
		// Defaults to a new empty entity, so callers get a non-null result even when volume or
		// mapKey is null or no row matches.
		VolumeData volumeData = new VolumeData();
		if(volume != null && mapKey != null) {			
			PersistenceContext pc = PersistenceContext.getPc();
			try {
				// Matches on the volume's id inside the composite key; if several rows match, only
				// the first one returned is used.
				Query query = pc.getEm().createQuery("from VolumeData as x where x.id.volume.id = :volumeId and x.id.mapKey = :mapKey").setParameter("volumeId", volume.getId()).setParameter("mapKey", mapKey);
				if(!query.getResultList().isEmpty()) {
					volumeData = (VolumeData) query.getResultList().get(0);
				}
				// Commits only if this context began the transaction; if the query throws, close
				// in the finally rolls back the uncommitted transaction.
				pc.finished();
			}finally {
				pc.close();
			}
			
		}	
		return volumeData;
	}
	
	
}
