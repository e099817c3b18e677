/*
 * Static volume operations that combine Hibernate persistence, EventFacade events, the volume
 * cache and control messaging. Create, merge and delete persist first and fire their event only
 * after the DAO call returns, turning a HibernateException into a VolumeException with a message
 * key. The bulk removals by CDP or by user reuse deleteVolume and mergeVolume, so each volume
 * fires its own event. CDP requests send the volume's cache form through ControlMessagingFacade.
 */
package com.dalralin.control.facade;

import com.dalralin.backup.server.message.ControlMessagingException;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.RemoteUnrecognizedException;
import com.dalralin.backup.server.message.RemoteVolumeException;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.VolumeCache;
import com.dalralin.control.cache.VolumeCachePOJO;
import com.dalralin.control.dao.hibernate.CDPDAO;
import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.hibernate.SimpleCriteriaRestriction;
import com.dalralin.control.dao.hibernate.VolumeDAO;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;

public class VolumeFacade {
	public static final FrequencyLimit DEFAULT_FREQUENCY_LIMIT = FrequencyLimit.NO_LIMIT;
	public static final int MAX_DESCRIPTION_LENGTH = 255;
	public static final int MAX_NAME_LENGTH = 255;
	/**
	 * Maps each attribute to its stored key and a default kept as text, such as "-1" or "NOLIMIT",
	 * so callers must parse the defaults.
	 */
	public static enum VolumeAttributes {
		FILE_EXCLUDES_ENABLED("fileExcludesEnabled", Boolean.TRUE.toString()),
		@Deprecated
		ARCHIVING_ENABLED("archivingEnabled", Boolean.TRUE.toString()),
		CONTROLPANELS_ENABLED("controlPanelsEnabled", Boolean.TRUE.toString()),
    	REPLICATION_FREQUENCY_LIMIT("replicationFrequencyLimit", "NOLIMIT"),
    	RECOVERY_POINT_LIMIT("recoveryPointLimit", "-1"),
    	@Deprecated
    	ARCHIVE_POINT_LIMIT("archivePointLimit", "-1"),
    	DATABASE_BACKUPS_ENABLED("databaseBackupsEnabled", Boolean.TRUE.toString());
		private String attribute;
		private String defaultValue;
		VolumeAttributes(String attribute, String defaultValue){
			this.attribute = attribute;
			this.defaultValue = defaultValue;
		}
		public String getAttribute(){
			return attribute;
		}
		public String getDefaultValue(){
			return defaultValue;
		}
		/**
		 * Matches keys exactly and with case sensitivity, so "FileExcludesEnabled" returns null
		 * just as a null or unknown key does.
		 */
		public static VolumeAttributes fromString(String attribute){
			if(attribute == null)
				return null;
			
			for(VolumeAttributes vol: VolumeAttributes.values()){
				if(vol.attribute.equals(attribute))
					return vol;
			}
			return null;
		}
	}

	
	public static Volume getVolumeById(UUID id){
		return new HibernateDAO().findById(Volume.class, id);
	}

	public static List<Volume> findEnabledVolumes() {
		return VolumeDAO.getInstance().findEnabled();
	}

    public static Volume createVolume(Volume volume)
            throws VolumeException {

        try {
            // Returns the instance that was passed in and ignores what saveOrUpdate returns,
            // unlike mergeVolume.
            new HibernateDAO().saveOrUpdate(volume);
            EventFacade.fireVolumeCreated(volume);
            return volume;
        } catch (HibernateException ex) {
            throw new VolumeException(ex, "Messages.Main.failed-to-persist-volume-to-object-model");
        }
	}

	public static Volume mergeVolume(Volume volume) throws VolumeException {
		try {
				// The event and the caller get the object that saveOrUpdate returns. If it throws,
				// volume still holds the input, so the error message names that volume.
				volume = new HibernateDAO().saveOrUpdate(volume);
				EventFacade.fireVolumeUpdated(volume);
				return volume;
        } catch (HibernateException ex) {
            throw new VolumeException(ex, "Messages.Main.failed-to-merge-volume", volume.getName());
        }
	}

	public static void deleteVolume(Volume volume) throws VolumeException {
		try {
			new HibernateDAO().remove(volume);
			EventFacade.fireVolumeDeleted(volume);
        } catch (HibernateException ex) {
            throw new VolumeException(ex, "Messages.Main.failed-to-delete-volume", volume.getName());
        }
	}
	

	public static VolumeCacheStats getCacheStatsForVolume(Volume volume) {
		// Returns null when the cache holds no entry for this ID. Otherwise the figures are copied
		// into a new object, so later cache updates do not show through it.
		VolumeCachePOJO cacheEntry = VolumeCache.read(volume.getId());
		if(cacheEntry == null)
			return null;
		
		VolumeCacheStats stats = new VolumeCacheStats();
		stats.setHardQuota(cacheEntry.getHardQuota());
		stats.setSoftQuota(cacheEntry.getSoftQuota());
		stats.setOnDiskSize(cacheEntry.getOnDiskSize());
		stats.setTotalDeltaSize(cacheEntry.getTotalDeltaSize());
		stats.setTotalDeltaCount(cacheEntry.getTotalDeltaCount());
		stats.setQuotaType(cacheEntry.getVolumeQuotaType());
		stats.setStatus(cacheEntry.getStatus());
		return stats;
	}
	
	public static List<Volume> getVolumesForCDP(CDP cdp) {
		List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
		// The CDP is converted with CDPDAO.pojoToEntity before it serves as the equality value for
		// the "cdp" property.
		restrictions.add(
			new SimpleCriteriaRestriction(
				"cdp", 
				CDPDAO.pojoToEntity(cdp),
				SimpleCriteriaRestriction.RestrictionType.EQUAL
			)
		);
		return new HibernateDAO().findBySimpleCriteria(Volume.class, restrictions);
	}
	
	
	
	
	public static void removeVolumesForCDP(CDP cdp) throws VolumeException {
		try {
			// Volumes are deleted one at a time, so a failure partway leaves the earlier volumes
			// deleted. This catch covers a failing lookup, and deleteVolume wraps its own errors.
			List<Volume> volumes = getVolumesForCDP(cdp);
			Iterator<Volume> j = volumes.iterator();
			while(j.hasNext()) {
				Volume aVolume =j.next();
				deleteVolume(aVolume);
			}
		}	catch(HibernateException e) {
			throw new VolumeException(e, "Messages.Main.failed-to-delete-volumes-for-cdp", cdp.getName());
		}
	}
	

	
	public static void removeAllVolumesFromUser(User user) throws VolumeException {
		// Does nothing when the count is zero. For each of the user's volumes, it removes the
		// first user whose compareTo is zero and then merges the volume. A merge failure stops the
		// loop and leaves the earlier volumes already saved.
		if(user.getVolumeCount() >0) {
			Collection<Volume> userVolumes = user.getVolumes();
			for(int i=0;i<userVolumes.toArray().length;i++) {
				Volume userVolume = (Volume) userVolumes.toArray()[i];
				for(int j=0;j<userVolume.getUsers().toArray().length; j++) {
					User volUser = (User) userVolume.getUsers().toArray()[j];
					if(volUser.compareTo(user) == 0) {
						// The break is needed because j indexes a fresh toArray on each pass, and
						// the collection has just shrunk.
						userVolume.getUsers().remove(volUser);
						break;
					}
				}
				mergeVolume(userVolume);
			}
		}
	}
	



	public static List<Volume> getAssignableVolumes(User user) {
		List<Volume> volumes = new ArrayList<Volume>();
		// Reloads the user by ID so the volumes come from the stored record. The caller gets a new
		// list it may modify.
		user =  new HibernateDAO().findById(User.class, user.getId());
		volumes.addAll(user.getVolumes());
		return volumes;
	}
	
	public static void removeVolumeFromCDP(Volume volume) throws VolumeException {
		try{
			// A RemoteUnrecognizedException is reported without its cause or the volume name,
			// while the other two messaging failures keep both.
			VolumeCachePOJO volumeCache = VolumeCache.pojoToCache(volume);
			ControlMessagingFacade.requestRemoveVolume(volumeCache);
	    } catch(RemoteUnrecognizedException ex){
	    	throw new VolumeException("Messages.UI.cdp-does-not-recognize-this-request");
	    } catch(RemoteVolumeException ex) {
	    	throw new VolumeException(ex,"Messages.UI.could-not-remove-volume", volume.getName());
	    } catch(ControlMessagingException ex) {
	    	throw new VolumeException(ex,"Messages.UI.could-not-remove-volume", volume.getName());
	    }
	}

	public static void deleteVolumeFromCDP(Volume volume) throws VolumeException{
		try{
			// Uses the same conversion and error mapping as removeVolumeFromCDP, but sends a
			// delete request and uses the delete message keys.
			VolumeCachePOJO volumeCache = VolumeCache.pojoToCache(volume);
			ControlMessagingFacade.requestDeleteVolume(volumeCache);
	    }catch(RemoteUnrecognizedException ex){
	    	throw new VolumeException("Messages.UI.cdp-does-not-recognize-this-request");
	    }catch(RemoteVolumeException ex){
	    	throw new VolumeException(ex,"Messages.UI.could-not-delete-volume", volume.getName());
	    }catch(ControlMessagingException ex){
	    	throw new VolumeException(ex,"Messages.UI.could-not-delete-volume", volume.getName());
	    }
	}
	

}
