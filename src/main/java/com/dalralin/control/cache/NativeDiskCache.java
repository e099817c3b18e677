/*
 * Keeps native disk records in memory, keyed by their (CDP id, drive) pair, plus a second index
 * from CDP id to that CDP's records, so that lookups, removals and status resets for one CDP do
 * not scan every entry. Both maps are static and shared by all callers. The writers and the locked
 * reads synchronize on cacheMap, so the two maps change together. saveOrUpdate and remove keep the
 * index in step with the main map.
 */
package com.dalralin.control.cache;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class NativeDiskCache implements Cache {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(NativeDiskCache.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(NativeDiskCache.class);
	
	
	private static Map<NativeDiskCachePOJO.NativeDiskPK, NativeDiskCachePOJO> cacheMap = Collections.synchronizedMap(new HashMap<NativeDiskCachePOJO.NativeDiskPK, NativeDiskCachePOJO>());
	/**
	 * The sets hold records by identity, because NativeDiskCachePOJO does not override equals. The
	 * index must therefore hold the very instance that is stored in cacheMap.
	 */
	private static Map<UUID, Set<NativeDiskCachePOJO>> cdpToNativeDiskMap = Collections.synchronizedMap(new HashMap<UUID,Set<NativeDiskCachePOJO>>());
	
	
	protected static final NativeDiskCache instance = new NativeDiskCache();
	
	private NativeDiskCache() {
		
	}
	
	public static NativeDiskCache getInstance(){
		return instance;
	}
	
	public void start() {
		debug.debug("Native Disk cache initialized");
	}

	public void shutdown() {
		debug.debug("Native Disk cache shutdown");
	}

	public void saveOrUpdate(NativeDiskCachePOJO nativeDisk){
		synchronized(cacheMap){
			// put returns the record that this key held before. That record is unlinked from its
			// CDP set first, so a replaced instance does not stay in the index next to its
			// successor.
			NativeDiskCachePOJO old = cacheMap.put(nativeDisk.getId(), nativeDisk);
			if(old!=null && old.getCdpId()!=null && cdpToNativeDiskMap.containsKey(old.getCdpId())){
				cdpToNativeDiskMap.get(old.getCdpId()).remove(old);
			}
			UUID cdpId = nativeDisk.getCdpId();
			if(cdpId!=null){
				if(!cdpToNativeDiskMap.containsKey(cdpId)){
					cdpToNativeDiskMap.put(cdpId, new HashSet<NativeDiskCachePOJO>());
				}
				cdpToNativeDiskMap.get(cdpId).add(nativeDisk);
			}
		}
	}
	
	public void remove(NativeDiskCachePOJO nativeDisk){
		remove(nativeDisk.getId());
	}
	
	public void remove(NativeDiskCachePOJO.NativeDiskPK id){
		synchronized(cacheMap){
			NativeDiskCachePOJO cacheEntry = cacheMap.get(id);
			if(cacheEntry!=null){
				if(cacheEntry.getCdpId()!=null){
					cdpToNativeDiskMap.get( cacheEntry.getCdpId()).remove(cacheEntry);
				}
			}
			cacheMap.remove(id);
		}
	}

	public NativeDiskCachePOJO read(NativeDiskCachePOJO.NativeDiskPK id){
		NativeDiskCachePOJO pojo ; 
		synchronized(cacheMap){
			pojo = cacheMap.get(id); 
		}
		return pojo;
	}
	
	public static List<NativeDiskCachePOJO> readAll(){
		ArrayList<NativeDiskCachePOJO> list = null;
		synchronized(cacheMap){
			list = new ArrayList<NativeDiskCachePOJO>(cacheMap.values());	
		}
		return list;
	}
	
	public static List<NativeDiskCachePOJO> readAll(User user){
		if(user.isSuperUser()){
			return readAll();
		}else{
			Set<NativeDiskCachePOJO> nativeDisks = new HashSet<NativeDiskCachePOJO>();
			synchronized (cacheMap) {
				// Non-super users see only the disks whose CDP id is among the CDPs that
				// CDPCache.readAll returns for them. The HashSet drops any record reached twice.
				for(CDPCachePOJO cdp : CDPCache.readAll(user)){
					Set<NativeDiskCachePOJO> cdpDisks = cdpToNativeDiskMap.get(cdp.getId());
					if(cdpDisks!=null){
						nativeDisks.addAll(cdpDisks);
					}
				}
					
			}
			return new ArrayList<NativeDiskCachePOJO>(nativeDisks);
		}
	}
	
	
	public void remove(CDP cdp){
		Set<NativeDiskCachePOJO> pojos = cdpToNativeDiskMap.get(cdp.getId());
		if(pojos!=null && !pojos.isEmpty()){
			// The set is copied to an array first, because each remove call deletes from this same
			// set. Iterating the set directly while it changes would throw
			// ConcurrentModificationException.
			Object[] pojoArray = pojos.toArray();
			for(int i=0;i<pojoArray.length;i++){				
				NativeDiskCachePOJO pojo = (NativeDiskCachePOJO)pojoArray[i];
				this.remove(pojo);
			}
		}
	}
	
	public static void setStatusUnknown(CDP cdp){
		Set<NativeDiskCachePOJO> pojos = cdpToNativeDiskMap.get(cdp.getId());
		if(pojos!=null && !pojos.isEmpty()){
			// Entries are changed in place, so every caller that holds one of these records sees
			// the UNKNOWN status.
			for(NativeDiskCachePOJO pojo : pojos){
				pojo.setStatus(Status.UNKNOWN);
			}
		}
	}
	
}
