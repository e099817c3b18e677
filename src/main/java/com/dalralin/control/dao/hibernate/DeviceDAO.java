/*
 * Converts between the Hibernate Device entity and the Device pojo, and runs the queries and
 * writes for devices. A device is keyed by a composite DevicePK made of a disk safe plus a unique
 * id, so each device or key conversion also converts the disk safe through DiskSafeDAO's static
 * converters. Each persistence method opens its own DAOTransaction, works on that session,
 * commits, and closes the transaction in a finally block. Entities are turned into pojos before
 * the commit, so callers only ever receive pojos. DiskSafeDAO calls findByDiskSafe and
 * pojoToEntity while saving, loading and removing disk safes.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.control.dao.DAO;
import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.dao.pojo.DevicePK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class DeviceDAO implements DAO<Device, DevicePK>
{
	/**
	 * Single shared instance created when the class loads; the private constructor leaves
	 * getInstance as the only way to reach it.
	 */
	private static final DeviceDAO instance = new DeviceDAO();
	
	private DeviceDAO()
	{
		
	}
	
	public static DeviceDAO getInstance()
	{
		return instance;
	}

	/**
	 * Null input gives null. The disk safe inside the key goes through DiskSafeDAO.entityToPojo,
	 * which fills in no device list, so the nested disk safe of a returned device carries no
	 * devices.
	 */
	public static Device entityToPojo(com.dalralin.control.dao.hibernate.entity.Device device)
	{
		if (device == null) {
			
			return null;
		}
		
		Device returnValue = new Device(DiskSafeDAO.entityToPojo(device.getId().getDiskSafe()), device.getId().getUniqueId());
		
		returnValue.setContentType(device.getContentType());
		returnValue.setDeviceState(device.getDeviceState());
		returnValue.setDeviceType(device.getDeviceType());
		returnValue.setLastDevicePath(device.getLastDevicePath());
		returnValue.setLastDeviceSize(device.getLastDeviceSize());
    returnValue.setMountPoints(device.getMountPoints());
		
		return returnValue;
	}
	
	/**
	 * Builds a new entity object rather than loading one, so callers pass the result to
	 * session.saveOrUpdate or session.delete themselves.
	 */
	public static com.dalralin.control.dao.hibernate.entity.Device pojoToEntity(Device device)
	{
		if (device == null) {
			
			return null;
		}
		
		com.dalralin.control.dao.hibernate.entity.Device returnValue = new com.dalralin.control.dao.hibernate.entity.Device(DiskSafeDAO.pojoToEntity(device.getId().getDiskSafe()), device.getId().getUniqueId());
		
		returnValue.setContentType(device.getContentType());
		returnValue.setDeviceState(device.getDeviceState());
		returnValue.setDeviceType(device.getDeviceType());
		returnValue.setLastDevicePath(device.getLastDevicePath());
		returnValue.setLastDeviceSize(device.getLastDeviceSize());
    returnValue.setMountPoints(device.getMountPoints());
    
		return returnValue;
	}

	/**
	 * Key converters used by findById; null maps to null, so a missing key stays missing.
	 */
	public static DevicePK entityToPojo(com.dalralin.control.dao.hibernate.entity.DevicePK devicePK) {
		
		if (devicePK == null) {
			
			return null;
		}
		
		DevicePK returnValue = new DevicePK(DiskSafeDAO.entityToPojo(devicePK.getDiskSafe()), devicePK.getUniqueId());
		
		return returnValue;
	}
	
	public static com.dalralin.control.dao.hibernate.entity.DevicePK pojoToEntity(DevicePK devicePK) {
		
		if (devicePK == null) {
			
			return null;
		}
		
		com.dalralin.control.dao.hibernate.entity.DevicePK returnValue = new com.dalralin.control.dao.hibernate.entity.DevicePK(DiskSafeDAO.pojoToEntity(devicePK.getDiskSafe()), devicePK.getUniqueId());
		
		return returnValue;
	}
  
  @Override
  public Device saveOrUpdate(Device pojo) throws HibernateException
  {
		// The returned pojo is rebuilt from the entity after saveOrUpdate, not taken from the
		// argument.
		com.dalralin.control.dao.hibernate.entity.Device entity = pojoToEntity(pojo);
		
		DAOTransaction daoT = new DAOTransaction();
		
		try {
			
			Session session = daoT.getSession();
			session.saveOrUpdate(entity);
			Device retVal = entityToPojo(entity);
			daoT.commit();
			return retVal;
		} finally {

			// Runs even when saveOrUpdate or commit throws, so the transaction is always closed;
			// every method below follows the same commit-then-close-in-finally pattern.
			daoT.close();
		}  
  }
  
  @Override
  public void remove(Device pojo) throws HibernateException
  {
		DAOTransaction daoT = new DAOTransaction();
		
		try {
			
			Session session = daoT.getSession();
			
			com.dalralin.control.dao.hibernate.entity.Device entity = pojoToEntity(pojo);
			
			session.delete(entity);
			
			daoT.commit();
		} finally {
			
			daoT.close();
		}   	
  }
  
  @Override
  public Device findById(DevicePK id) throws HibernateException
  {
		DAOTransaction daoT = new DAOTransaction();
		
		try {
			
			Session session = daoT.getSession();

			// session.get gives null when no row has this key, and entityToPojo turns that into
			// null, so an unknown key returns null rather than throwing.
			com.dalralin.control.dao.hibernate.entity.Device entity = (com.dalralin.control.dao.hibernate.entity.Device) session.get(com.dalralin.control.dao.hibernate.entity.Device.class, pojoToEntity(id));
			
			Device retVal = entityToPojo(entity);
			
			daoT.commit();
			
			return retVal;
		} finally {
			
			daoT.close();
		}   	
  }
  
  /**
   * Matches only on the disk safe's id, so any entity carrying the right id works. When nothing
   * matches it returns an empty list, never null, which DiskSafeDAO relies on when it iterates or
   * removes from the result.
   */
  public List<Device> findByDiskSafe(com.dalralin.control.dao.hibernate.entity.DiskSafe disksafe) throws HibernateException
  {
		DAOTransaction daoT = new DAOTransaction();
		
		try {
			
			Session session = daoT.getSession();
			
			ArrayList<Device> pojos = new ArrayList<Device>();
			
			List<?> maps = session.createQuery("from Device as x where x.id.disksafe.id = :disksafeId").setParameter("disksafeId", disksafe.getId()).list();
			
			Iterator<?> iterator = maps.iterator();
			
			while (iterator.hasNext()) {
				
				com.dalralin.control.dao.hibernate.entity.Device entity = (com.dalralin.control.dao.hibernate.entity.Device) iterator.next();
				pojos.add(entityToPojo(entity));
			}
			
			daoT.commit();
			
			return pojos;
		} finally {
			
			daoT.close();
		}   	  	
  }
  
  /**
   * The disk safe is converted only to read its id. If the query returns several rows the loop
   * keeps the last one; with no rows the result stays null.
   */
  public Device findByDiskSafeUniqueId(com.dalralin.control.dao.pojo.DiskSafe disksafe, String uniqueId) throws HibernateException
  {
		DAOTransaction daoT = new DAOTransaction();
		
		try {
			
			Session session = daoT.getSession();
			
			Device result = null;
			
			com.dalralin.control.dao.hibernate.entity.DiskSafe disksafeEntity = DiskSafeDAO.pojoToEntity(disksafe);
			
			List<?> maps = session.createQuery("from Device as x where x.id.disksafe.id = :disksafeId and x.id.uniqueId = :uniqueId" 
																				).setParameter("disksafeId", disksafeEntity.getId()
																				).setParameter("uniqueId", uniqueId
																				).list();
			
			Iterator<?> iterator = maps.iterator();
			
			while (iterator.hasNext()) {
				
				com.dalralin.control.dao.hibernate.entity.Device entity = (com.dalralin.control.dao.hibernate.entity.Device) iterator.next();
				result = entityToPojo(entity);
			}
			
			daoT.commit();
			
			return result;
		} finally {
			
			daoT.close();
		}   	  	
  }

	@Override
	public List<Device> findAll() throws HibernateException
	{
		DAOTransaction daoT = new DAOTransaction();
		
		try {
			
			Session session = daoT.getSession();
			
			ArrayList<Device> pojos = new ArrayList<Device>();
			
			// No filter: every device of every disk safe is loaded and converted.
			List<?> maps = session.createQuery("from Device").list();
			
			Iterator<?> iterator = maps.iterator();
			
			while (iterator.hasNext()) {
				
				com.dalralin.control.dao.hibernate.entity.Device entity = (com.dalralin.control.dao.hibernate.entity.Device) iterator.next();
				pojos.add(entityToPojo(entity));
			}
			
			daoT.commit();
			
			return pojos;
		} finally {
			
			daoT.close();
		}   	  	
	}

	@Override
	public Device loadFullDetails(Session session, OMEntity<?> entity)
	{
		// A device has no related collection to fetch, so this is a plain conversion and the
		// session argument is unused; non-Device entities are rejected with
		// IllegalArgumentException.
		if (!(entity instanceof com.dalralin.control.dao.hibernate.entity.Device)) {
			
			throw new IllegalArgumentException("Must load full details for an DiskSafe entity");
		}

		return entityToPojo((com.dalralin.control.dao.hibernate.entity.Device) entity);
	}

	@Override
	public Device loadShallowDetails(Session session, OMEntity<?> entity)
	{
		// Same result as a full load.
		return loadFullDetails(session, entity);
	}

}
