/*
 * Holds disk safe entries in memory by id, plus an index from agent id to that agent's entries,
 * and serves them to users according to agent permissions. Both maps are guarded by the cacheMap
 * monitor. Writes go through saveOrUpdate or remove, which keep the index in step with the main
 * map. start fills both from every stored disk safe; shutdown only logs.
 */
package com.dalralin.control.cache;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class DiskSafeCache implements Cache
{
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeCache.class);
	protected static final Logger debug = Logger.getLogger(DiskSafeCache.class);

	private static Map<UUID, DiskSafeCachePOJO> cacheMap  = new HashMap<UUID, DiskSafeCachePOJO>();
	/**
	 * Agent index. A set can be left empty after its last entry is removed, and readAll(User) then
	 * adds nothing from it.
	 */
	private static Map<UUID, Set<DiskSafeCachePOJO>> agentToDiskSafeMap  = new HashMap<UUID, Set<DiskSafeCachePOJO>>();

	protected final static DiskSafeCache instance = new DiskSafeCache();

	private DiskSafeCache(){}

	public static DiskSafeCache getInstance(){
		return instance;
	}

	@Override
	public void start()
	{
		// Held for the whole load, so no reader sees a half-filled cache.
		synchronized(cacheMap) {
			HibernateDAO dao = new HibernateDAO();

			for (DiskSafe diskSafe : dao.findAll(DiskSafe.class)) {
				DiskSafeCachePOJO cacheEntry = new DiskSafeCachePOJO(diskSafe);
				saveOrUpdate(cacheEntry);
			}
		}

		debug.debug("Disk safe cache initialized with " + cacheMap.size() + " policies");
	}

	@Override
	public void shutdown()
	{
		debug.debug("Disk safe cache shutdown");
	}

	public void saveOrUpdate(DiskSafeCachePOJO diskSafe) {
		synchronized(cacheMap) {
			// Removing first drops the old object from its agent's set. Because equality is by id
			// only, HashSet.add would otherwise keep the old object, and a changed agent id would
			// leave a stale copy under the old agent.
			remove(diskSafe.getId());
			cacheMap.put(diskSafe.getId(), diskSafe);
		    if (diskSafe.getAgentId() != null) {
		    	if (!agentToDiskSafeMap.containsKey(diskSafe.getAgentId())) {
		    		agentToDiskSafeMap.put(diskSafe.getAgentId(), new HashSet<DiskSafeCachePOJO>());
		    	}
		    	agentToDiskSafeMap.get(diskSafe.getAgentId()).add(diskSafe);
		    }
		}
	}

	public void remove(DiskSafeCachePOJO diskSafe) {
		remove(diskSafe.getId());
	}

	public void remove(UUID id) {
		synchronized(cacheMap) {
			DiskSafeCachePOJO cacheEntry = cacheMap.get(id);
			if (cacheEntry != null && cacheEntry.getAgentId() != null) {
				// The set exists because saveOrUpdate created it when the entry was filed under
				// this agent id.
				agentToDiskSafeMap.get(cacheEntry.getAgentId()).remove(cacheEntry);
			}
			cacheMap.remove(id);
		}
	}

	public DiskSafeCachePOJO read(UUID id) {
		synchronized(cacheMap) {
			return cacheMap.get(id);
		}
	}

	public List<DiskSafeCachePOJO> readAll() {
		synchronized(cacheMap) {
			// The copy is taken under the lock, so callers can iterate it freely.
			return new ArrayList<DiskSafeCachePOJO>(cacheMap.values());
		}
	}
	
	public List<DiskSafeCachePOJO> readAll(User user)
	{
		if (user.isSuperUser()) {
			return readAll();
		} else {
			// Only return disk safes for agents which have the disk safe permission
			Set<DiskSafeCachePOJO> diskSafes = new HashSet<DiskSafeCachePOJO>();
			synchronized(cacheMap) {
				// Agents are chosen by the DISK_SAFE grant. Collecting into a set keeps each disk
				// safe only once.
				for (Agent agent : AgentCache.readAgentsWithPermission(user, GrantedAgentPermission.DISK_SAFE)) {
					if (agentToDiskSafeMap.containsKey(agent.getId())) {
						diskSafes.addAll(agentToDiskSafeMap.get(agent.getId()));
					}				
				}
			}
			return new ArrayList<DiskSafeCachePOJO>(diskSafes);
		}
	}

}
