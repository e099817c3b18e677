/*
 * Caches enabled volumes in memory by volume id, with a second index from CDP id to that CDP's
 * volumes. start fills both maps from VolumeFacade.findEnabledVolumes, and saveOrUpdate, remove,
 * removeByCDP and setStatusUnknown keep them current. read, readAll, getCDPs, saveOrUpdate and
 * remove catch any exception, log it and return what they have instead of throwing. The private
 * writers are static synchronized methods, so they lock on the VolumeCache class object.
 */
package com.dalralin.control.cache;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.facade.VolumeFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class VolumeCache implements Cache {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(VolumeCache.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(VolumeCache.class);
	
	private static Map<UUID, VolumeCachePOJO> cacheMap = new HashMap<UUID, VolumeCachePOJO>();
	private static Map<UUID, Set<VolumeCachePOJO>> cdpToVolumeMap = new HashMap<UUID,Set<VolumeCachePOJO>>();
	
	protected static final VolumeCache instance = new VolumeCache();

	private VolumeCache() {
		
	}
	
	public static VolumeCache getInstance() {
		return instance;
	}
	
	public void start() {
		List<Volume> volumes = VolumeFacade.findEnabledVolumes();
		for(Volume volume : volumes){
			setCacheEntry(pojoToCache(volume));
		}
		
		debug.debug("Volume cache initialized with " + cacheMap.size() + " volumes");
	}

	
	public void shutdown() {
		debug.debug("Volume Cache Shutdown!");
	}
	
	
	// These are Volume specific caching methods
	private static VolumeCachePOJO getCacheEntry(UUID key) 
	{
		return cacheMap.get(key);
	}
	
	
	private static synchronized void setCacheEntry(VolumeCachePOJO volume) 
	{
		cacheMap.put(volume.getId(), volume);
		// volume.getCdp() must not be null. A null CDP id leaves the volume out of the index while
		// it is still stored in cacheMap.
		UUID cdpId = volume.getCdp().getId();
		if(cdpId!=null){
			if(!cdpToVolumeMap.containsKey(cdpId)){
				cdpToVolumeMap.put(cdpId, new HashSet<VolumeCachePOJO>());
			}
			cdpToVolumeMap.get(cdpId).add(volume);
		}
	}
	
	
	private static synchronized void deleteCacheEntry(UUID key) throws UnsupportedOperationException, ClassCastException, NullPointerException
	{		
		cacheMap.remove(key);
	}
	
	private static synchronized void deleteCDPVolumeEntry(CDP cdp) 
	{
		if(cdp.getId()!=null){
			cdpToVolumeMap.remove(cdp.getId());
		}
	}
	
	/**
	 * Drops only the given volume from the CDP's index set.
	 */
	private static synchronized void deleteCDPVolumeEntry(CDP cdp, UUID volumeId)
	{
		// Volumes are matched by id, not identity, so a different instance of the same volume is
		// still dropped. A set left empty is removed from the index as well.
		Set<VolumeCachePOJO> pojos = cdpToVolumeMap.get(cdp.getId());
		if(pojos!=null){
			for(Iterator<VolumeCachePOJO> it = pojos.iterator(); it.hasNext();){
				UUID id = it.next().getId();
				if(id!=null && id.equals(volumeId)){
					it.remove();
				}
			}
			if(pojos.isEmpty()){
				cdpToVolumeMap.remove(cdp.getId());
			}
		}
	}
	
	public static ArrayList<VolumeCachePOJO> readAll() {
		
		ArrayList<VolumeCachePOJO> results = new ArrayList<VolumeCachePOJO>();
		
		try{
			// Any exception during the walk is logged, and the volumes gathered so far are
			// returned.
			Set<UUID> keys = cacheMap.keySet();
			for(UUID key : keys){
				results.add(cacheMap.get(key));
			}	
		}catch (Exception e) {
			logger.error("Volume Cache Read All - ", e);
		}
		
		return results;
	}
	
	public static ArrayList<VolumeCachePOJO> readAll(User user){
		
		if(user.isSuperUser()) {
			return readAll();
		} else {
			
			ArrayList<VolumeCachePOJO> results = new ArrayList<VolumeCachePOJO>();
			try {
			
				// The user is looked up again by username through UserFacade before its volumes
				// are fetched. Volumes the user has but the cache lacks, such as disabled ones
				// that start never loaded, are skipped.
				User owner = UserFacade.getInstance().getUserByUsername(user.getUsername());
			
				List<Volume> userVols = UserFacade.getInstance().getVolumesForUser(owner);
				for(Volume aVol : userVols ) {
				
					VolumeCachePOJO volume = cacheMap.get(aVol.getId());
					if ( volume != null ) {
						results.add(volume);
					}
				}
			
		
			} catch ( Exception e) {
				logger.error("Volume Cache Read All by User - ", e);
			}
			
			return results;
		}
	}
	
	public static List<CDPCachePOJO> getCDPs(List<VolumeCachePOJO> volumes)
	{
		ArrayList<CDPCachePOJO> cdps = new ArrayList<CDPCachePOJO>();
		
		try {
		
			Iterator<VolumeCachePOJO> volumeIterator = volumes.iterator();
		
			while ( volumeIterator.hasNext() ) {
				VolumeCachePOJO volume = volumeIterator.next();
				// The list gets one entry per volume, so volumes on the same CDP give repeated CDP
				// entries. An exception stops the loop and returns the CDPs converted so far.
				cdps.add(CDPCache.pojoToCache(volume.getCdp())); 
			}
		} catch ( Exception e ) {
			logger.error("Volume Cache Get CDPs - " + e);
		}
		
		return cdps;
	}


	public static VolumeCachePOJO read(UUID key) 
	{	
		VolumeCachePOJO result = null;
		
		try {			
			result = getCacheEntry(key);
		} catch ( Exception e ) {
			logger.error("Volume Cache Read - ", e);
		}
		
		return result;	
	}
	
	
	public static void saveOrUpdate(VolumeCachePOJO volume) {
		try {
			setCacheEntry(volume);
		} catch( Exception e ) {
			logger.error("Volume Cache Update - ", e);
		}
	}

		
	
	public static void remove(Volume pVolume ) 
	{
		try {
		
			// The entry is removed from the main map first, then from the CDP index by id, so
			// pVolume must carry its CDP. Any exception is logged, not thrown.
			deleteCacheEntry(pVolume.getId());
			deleteCDPVolumeEntry(pVolume.getCdp(), pVolume.getId());
			debug.debug("Volume Cache Remove - " + pVolume.getName());
		
		} catch (Exception e ) {
			logger.error("Volume Cache Remove - ", e);
		}
		
	}
	
	public static Volume cacheToPojo(VolumeCachePOJO volume ) 
	{ 
		if ( volume == null ) return null;
		// Only the id is carried back; the returned Volume has none of the cached attributes.
		return new Volume(volume.getId());
	}
	
	public static VolumeCachePOJO pojoToCache(Volume volume) 
	{   	
		if ( volume == null ) return null;
	   	// An instance already cached under this id is reused and overwritten in place. Callers
	   	// that already hold it see the new values even before saveOrUpdate runs.
	   	VolumeCachePOJO returnValue = cacheMap.get(volume.getId());
	   	
	   	if(returnValue==null){
	   		returnValue = new VolumeCachePOJO();
	   	}
	   	// Assign the value of each attribute
	   	returnValue.setId(volume.getId());
	   	returnValue.setCdp(volume.getCdp());
	   	returnValue.setGroups(volume.getGroups());
	   	returnValue.setName(volume.getName());
	   	returnValue.setUsers(volume.getUsers()); 
	   	
	   	// add quota info.
	   	returnValue.setVolumeQuotaType(volume.getVolumeQuotaType());
	   	returnValue.setHardQuota(volume.getHardQuota());
	   	returnValue.setSoftQuota(volume.getSoftQuota());
	   	return returnValue;
	}

	/**
	 * remove(...) edits this CDP's set, so the loop iterates a copy of it.
	 */
	public static void removeByCDP(CDP cdp) {
		Set<VolumeCachePOJO> pojos = cdpToVolumeMap.get(cdp.getId());
		if(pojos!=null && !pojos.isEmpty()){
			// remove takes a Volume, and each VolumeCachePOJO is passed to it directly, so the
			// removal uses that entry's own id and CDP.
			for(VolumeCachePOJO pojo : new ArrayList<VolumeCachePOJO>(pojos)){
				remove(pojo);
			}
		}
	}
	
	public static void setStatusUnknown(CDP cdp){
		Set<VolumeCachePOJO> pojos = cdpToVolumeMap.get(cdp.getId());
		if(pojos!=null && !pojos.isEmpty()){
			// Status is set on the cached objects themselves, so every holder of one of them sees
			// UNKNOWN.
			for(VolumeCachePOJO pojo : pojos){
				pojo.setStatus(Status.UNKNOWN);
			}
		}
	}
	
	
	
}
