/*
 * Converts between the Hibernate DiskSafe entity and the DiskSafe pojo, and persists disk safes
 * together with the devices that belong to them. The converters copy the settings and convert the
 * CDP, agent and volume through their own DAOs, but never touch the device list. Devices are
 * attached only by loadFullDetails, which fetches them through DeviceDAO.findByDiskSafe.
 * saveOrUpdate and remove treat devices as owned by their disk safe, writing or deleting them in
 * the same transaction. Each persistence method opens a DAOTransaction, commits on success and
 * closes it in a finally block.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.DAO;
import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.hibernate.entity.Policy;
import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.dao.pojo.DiskSafe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class DiskSafeDAO implements DAO<DiskSafe, UUID>
{
	private static DiskSafeDAO instance = new DiskSafeDAO();
	
	private DiskSafeDAO()
	{
		
	}
	
	/**
	 * Quota fields change names across the boundary: the entity's quotaType, softQuota and
	 * hardQuota become volumeQuotaType, softQuotaValue and hardQuotaValue on the pojo, and
	 * pojoToEntity maps them back. Null input gives null.
	 */
	public static DiskSafe entityToPojo(com.dalralin.control.dao.hibernate.entity.DiskSafe diskSafe)
	{
		if (diskSafe == null) {

			return null;
		}
		
		DiskSafe returnVal = new DiskSafe();
		
		returnVal.setId(diskSafe.getId());
		returnVal.setCdp(CDPDAO.entityToPojo(diskSafe.getCdp()));
		returnVal.setAgent(AgentDAO.entityToPojo(diskSafe.getAgent()));
		returnVal.setVolume(VolumeDAO.entityToPojo(diskSafe.getVolume()));
		
		returnVal.setCompressionType(diskSafe.getCompressionType());
		returnVal.setCompressionLevel(diskSafe.getCompressionLevel());
		returnVal.setName(diskSafe.getName());
		returnVal.setOpen(diskSafe.getOpen());
		returnVal.setPath(diskSafe.getPath());
		returnVal.setBackupAllDevices(diskSafe.getBackupAllDevices());
		returnVal.setBackupPartitionTables(diskSafe.getBackupPartitionTables());
		returnVal.setBackupUnmountedDevices(diskSafe.getBackupUnmountedDevices());
		returnVal.setReplicationEnabled(diskSafe.getReplicationEnabled());
		returnVal.setReplicationPath(diskSafe.getReplicationPath());
		returnVal.setReplicationAction(diskSafe.getReplicationAction());
		returnVal.setReplicationCommand(diskSafe.getReplicationCommand());
		returnVal.setAmazonGlacierVault(diskSafe.getAmazonGlacierVault());
		returnVal.setAmazonGlacierEndPoint(diskSafe.getAmazonGlacierEndPoint());
		returnVal.setAmazonGlacierAccessKey(diskSafe.getAmazonGlacierAccessKey());
		returnVal.setAmazonGlacierSecretKey(diskSafe.getAmazonGlacierSecretKey());
		returnVal.setFileExcludes(diskSafe.getFileExcludes());
		returnVal.setControlPanels(diskSafe.getControlPanels());
		returnVal.setDatabaseBackupsEnabled(diskSafe.getDatabaseBackupsEnabled());
		returnVal.setReplicationLimit(diskSafe.getReplicationLimit());
		returnVal.setRecoveryPointLimit(diskSafe.getRecoveryPointLimit());
		returnVal.setVolumeQuotaType(diskSafe.getQuotaType());
		returnVal.setSoftQuotaValue(diskSafe.getSoftQuota());
		returnVal.setHardQuotaValue(diskSafe.getHardQuota());
    returnVal.setEncryptionType(diskSafe.getEncryptionType());
    returnVal.setDedupEnabled(diskSafe.getDedupEnabled());

		return returnVal;
	}

	/**
	 * The name is the only field passed through HibernateUtil.truncate, with a limit of 255, on
	 * the way into the entity; entityToPojo copies it back as stored. The entity built here has no
	 * devices, so saveOrUpdate writes them separately.
	 */
	public static com.dalralin.control.dao.hibernate.entity.DiskSafe pojoToEntity(DiskSafe diskSafe)
	{
		if (diskSafe == null) {
			
			return null;
		}
		
		com.dalralin.control.dao.hibernate.entity.DiskSafe returnVal = new com.dalralin.control.dao.hibernate.entity.DiskSafe();
		
		returnVal.setId(diskSafe.getId());
		returnVal.setCdp(CDPDAO.pojoToEntity(diskSafe.getCdp()));
		returnVal.setAgent(AgentDAO.pojoToEntity(diskSafe.getAgent()));
		returnVal.setVolume(VolumeDAO.pojoToEntity(diskSafe.getVolume()));
		
		returnVal.setCompressionType(diskSafe.getCompressionType());
		returnVal.setCompressionLevel(diskSafe.getCompressionLevel());
		returnVal.setName(HibernateUtil.truncate(diskSafe.getName(), 255));
		returnVal.setOpen(diskSafe.getOpen());
		returnVal.setPath(diskSafe.getPath());
		returnVal.setBackupAllDevices(diskSafe.getBackupAllDevices());
		returnVal.setBackupPartitionTables(diskSafe.getBackupPartitionTables());
		returnVal.setBackupUnmountedDevices(diskSafe.getBackupUnmountedDevices());
		returnVal.setReplicationEnabled(diskSafe.getReplicationEnabled());
		returnVal.setReplicationPath(diskSafe.getReplicationPath());
		returnVal.setReplicationAction(diskSafe.getReplicationAction());
		returnVal.setReplicationCommand(diskSafe.getReplicationCommand());
		returnVal.setAmazonGlacierVault(diskSafe.getAmazonGlacierVault());
		returnVal.setAmazonGlacierEndPoint(diskSafe.getAmazonGlacierEndPoint());
		returnVal.setAmazonGlacierAccessKey(diskSafe.getAmazonGlacierAccessKey());
		returnVal.setAmazonGlacierSecretKey(diskSafe.getAmazonGlacierSecretKey());
		returnVal.setFileExcludes(diskSafe.getFileExcludes());
		returnVal.setControlPanels(diskSafe.getControlPanels());
		returnVal.setDatabaseBackupsEnabled(diskSafe.getDatabaseBackupsEnabled());
		returnVal.setReplicationLimit(diskSafe.getReplicationLimit());
		returnVal.setRecoveryPointLimit(diskSafe.getRecoveryPointLimit());
		returnVal.setQuotaType(diskSafe.getVolumeQuotaType());
		returnVal.setSoftQuota(diskSafe.getSoftQuotaValue());
		returnVal.setHardQuota(diskSafe.getHardQuotaValue());
    returnVal.setEncryptionType(diskSafe.getEncryptionType());
    returnVal.setDedupEnabled(diskSafe.getDedupEnabled());
    
		return returnVal;
	}

	public static DiskSafeDAO getInstance()
	{
		return instance;
	}

  @Override
  public DiskSafe saveOrUpdate(DiskSafe pojo) throws HibernateException
  {
    DAOTransaction daoT = new DAOTransaction();
    
    try {
      
      Session session = daoT.getSession();
      
      com.dalralin.control.dao.hibernate.entity.DiskSafe entity = pojoToEntity(pojo);
      
      session.saveOrUpdate(entity);
      
      DiskSafe newDS = entityToPojo(entity);
      
      // Devices stored before this save; any still left in this list after the loop below are
      // deleted.
      List<Device> oldDevices = DeviceDAO.getInstance().findByDiskSafe(entity);

      if (pojo.getDevices() != null) {

        // Example: devices A and B are stored and the pojo lists B and C. B is taken off
        // oldDevices, B and C are saved, and A is deleted below. The removal depends on
        // Device.equals matching the stored copy.
        for (Device newDevice : pojo.getDevices()) {

          // Points each device's key at this disk safe before conversion, so every saved device
          // entity is keyed to the disk safe being saved, whatever disk safe the caller set on it.
          newDevice.getId().setDiskSafe(pojo);
          
          oldDevices.remove(newDevice);

          session.saveOrUpdate(DeviceDAO.pojoToEntity(newDevice));
        }
        
        // The returned pojo gets the caller's device list as given. When the caller passed no list
        // it gets an empty one, and every stored device is deleted below.
        newDS.setDevices(pojo.getDevices());
      } else {
        
        newDS.setDevices(new ArrayList<Device>());
      }
      
      for (Device oldDevice : oldDevices) {

        session.delete(DeviceDAO.pojoToEntity(oldDevice));
      }
      
      daoT.commit();
      
      return newDS;
    } finally {
      
      daoT.close();
    }
  }

  @Override
  public void remove(DiskSafe pojo) throws HibernateException
  {
    DAOTransaction daoT = new DAOTransaction();
    
    try {
      
      Session session = daoT.getSession();
      
      // Loaded through the session so the policy query below can match on it; a missing id fails
      // with IllegalStateException before anything is changed.
      com.dalralin.control.dao.hibernate.entity.DiskSafe entity = (com.dalralin.control.dao.hibernate.entity.DiskSafe) session.get(com.dalralin.control.dao.hibernate.entity.DiskSafe.class, pojo.getId());
      
      if (entity == null) {

        throw new IllegalStateException("Disk safe with ID "+pojo.getId()+" does not exist in the object model.");
      }

      // Policies that point at this disk safe are kept but unlinked by setting their disk safe to
      // null. Its devices are deleted next, and the disk safe itself is deleted last.
      Query selectPolicies = session.createQuery("SELECT x FROM Policy AS x WHERE x.diskSafe = :diskSafe");
      
      selectPolicies.setParameter("diskSafe", entity);
      
      for (Policy policy : ((List<Policy>) selectPolicies.list())) {
        
        policy.setDiskSafe(null);
        
        session.saveOrUpdate(policy);
      }
      
      for (Device device : DeviceDAO.getInstance().findByDiskSafe(entity)) {

        session.delete(DeviceDAO.pojoToEntity(device));
      }

      session.delete(entity);
      
      daoT.commit();
    } finally {
      
      daoT.close();
    }    
  }

  @Override
  public DiskSafe findById(UUID id) throws HibernateException
  {
    DAOTransaction daoT = new DAOTransaction();
    
    try {
      
      Session session = daoT.getSession();
      
      // The first row, if any, is taken; no row gives null without calling loadFullDetails.
      List<?> list = session.createQuery("from DiskSafe AS x WHERE x.id = :id").setParameter("id", id).list();
      
      Iterator<?> iterator = list.iterator();
      
      com.dalralin.control.dao.hibernate.entity.DiskSafe entity = (com.dalralin.control.dao.hibernate.entity.DiskSafe) (iterator.hasNext() ? iterator.next() : null);
      
      DiskSafe pojo = entity == null ? null : this.loadFullDetails(session, entity);

      daoT.commit();
      
      return pojo;
    } finally {
      
      daoT.close();
    }
  }

  @Override
  public List<DiskSafe> findAll() throws HibernateException
  {
    DAOTransaction daoT = new DAOTransaction();
    
    try {
      
      Session session = daoT.getSession();
      
      ArrayList<DiskSafe> pojos = new ArrayList<DiskSafe>();
      
      List<?> eDiskSafes = session.createQuery("from DiskSafe").list();
      
      Iterator<?> eDiskSafeIterator = eDiskSafes.iterator();
      
      while (eDiskSafeIterator.hasNext()) {
        
        com.dalralin.control.dao.hibernate.entity.DiskSafe entity = (com.dalralin.control.dao.hibernate.entity.DiskSafe) eDiskSafeIterator.next();
        // Each disk safe is loaded with its devices, so this runs one device query per disk safe.
        pojos.add(loadFullDetails(session, entity));
      }
      
      daoT.commit();
      
      return pojos;
    } finally {
      
      daoT.close();
    }
  }

	@Override
	public DiskSafe loadFullDetails(Session session, OMEntity<?> omEntity)
	{
		// Rejects anything but a DiskSafe entity. The devices come from DeviceDAO.findByDiskSafe
		// in its own transaction, not from the session argument, which is unused.
		if (!(omEntity instanceof com.dalralin.control.dao.hibernate.entity.DiskSafe)) {
			
			throw new IllegalArgumentException("Must load full details for an DiskSafe entity");
		}
		
		DiskSafe result = entityToPojo((com.dalralin.control.dao.hibernate.entity.DiskSafe)omEntity);
		
		result.setDevices(DeviceDAO.getInstance().findByDiskSafe((com.dalralin.control.dao.hibernate.entity.DiskSafe)omEntity));
		
		return result;
	}

	@Override
	public DiskSafe loadShallowDetails(Session session, OMEntity<?> omEntity)
	{
		// Shallow and full loads are identical here, so both include the device list.
		return loadFullDetails(session, omEntity);
	}

}
