/*
 * Caches policies in memory by policy id, with a second index from agent id to that agent's
 * policies, which readAll(user) uses for filtering. start loads the policies of all enabled CDPs
 * through PolicyFacade, and saveOrUpdate and remove apply later changes. Both static maps are
 * plain HashMaps; the methods that change them, and the locked reads, synchronize on cacheMap.
 * Removal and status reset by CDP ask PolicyFacade for the CDP's policies instead of using the
 * agent index.
 */
package com.dalralin.control.cache;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Policy;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.facade.UserFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class PolicyCache implements Cache{
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(PolicyCache.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(PolicyCache.class);
	
	
	private static Map<UUID, PolicyCachePOJO> cacheMap = new HashMap<UUID, PolicyCachePOJO>();
	private static Map<UUID, Set<PolicyCachePOJO>> agentToPolicyMap = new HashMap<UUID,Set<PolicyCachePOJO>>();
	
	protected static final PolicyCache instance = new PolicyCache();
	
	private PolicyCache() {
		
	}
	
	public static PolicyCache getInstance(){
		return instance;
	}
	
	public void start() {
		synchronized(cacheMap){
			for(Policy policy : PolicyFacade.getInstance().getPoliciesForAllEnabledCDPs()){
				PolicyCachePOJO cacheEntry = new PolicyCachePOJO(policy);
				cacheEntry.setEnabled(policy.getEnabled());
				cacheEntry.setArchivingEnabled(policy.getArchivingEnabled());
				// The agent id comes from the policy's disk safe and stays null when the safe or
				// its agent is missing. Such policies go into cacheMap but not into the agent
				// index, so readAll(user) never returns them to non-super users.
				if(policy.getDiskSafe()!=null && policy.getDiskSafe().getAgent()!=null){
					cacheEntry.setAgentId(policy.getDiskSafe().getAgent().getId());
				}
				// saveOrUpdate also locks cacheMap. Java monitors are reentrant, so this nested
				// lock does not block.
				saveOrUpdate(cacheEntry);
			}	
		}
		
		debug.debug("Policy cache initialized with " + cacheMap.size() + " policies");
	}

	
	public void shutdown() {
		debug.debug("Policy Cache Shutdown!");
	}

	public void saveOrUpdate(PolicyCachePOJO policy){
		synchronized(cacheMap){
			// The entry this id held before is unlinked from its old agent's set. Without this, a
			// policy moved to another agent would stay listed under both agents.
			PolicyCachePOJO previous = cacheMap.put(policy.getId(), policy);
			if(previous!=null && previous.getAgentId()!=null){
				agentToPolicyMap.get(previous.getAgentId()).remove(previous);
			}
			
			if(policy.getAgentId()!=null){
				if(!agentToPolicyMap.containsKey(policy.getAgentId())){
					agentToPolicyMap.put(policy.getAgentId(), new HashSet<PolicyCachePOJO>());
				}
				agentToPolicyMap.get(policy.getAgentId()).add(policy);
			}
		}
	}
	
	public void remove(PolicyCachePOJO policy){
		remove(policy.getId());
	}
	
	public void remove(UUID id){
		synchronized(cacheMap){
			PolicyCachePOJO cacheEntry = cacheMap.get(id);
			if(cacheEntry!=null){
				if(cacheEntry.getAgentId()!=null){
					agentToPolicyMap.get( cacheEntry.getAgentId()).remove(cacheEntry);
				}
			}
			cacheMap.remove(id);
		}
	}

	public PolicyCachePOJO read(UUID policyId){
		PolicyCachePOJO pojo = null; 
		synchronized(cacheMap){
			pojo = cacheMap.get(policyId); 
		}
		return pojo;
	}
	
	public List<PolicyCachePOJO> readAll(){
		ArrayList<PolicyCachePOJO> list = null;
		synchronized(cacheMap){
			list = new ArrayList<PolicyCachePOJO>(cacheMap.values());
		}
		return list;
	}
		
	public List<PolicyCachePOJO> readAll(User user){
		
		if(user.isSuperUser()){
			return readAll();
		}else{
			Set<PolicyCachePOJO> policies = new HashSet<PolicyCachePOJO>();
			// The facade call runs outside the lock; only the index lookups are synchronized. A
			// policy reached through several agents appears once because it goes into a HashSet.
			List<Agent> agents = UserFacade.getInstance().getAgentsWithPolicyAccessForUser(user);
			synchronized (cacheMap) {
				for(Agent agent : agents){
					Set<PolicyCachePOJO> agentPolicies = agentToPolicyMap.get(agent.getId());
					if(agentPolicies!=null){
						policies.addAll(agentPolicies);
					}
				}
				
			}
			return new ArrayList<PolicyCachePOJO>(policies);
		}
	}
	
	
	public  void remove(CDP cdp){
		for(Policy policy : PolicyFacade.getInstance().getPoliciesForCDP(cdp)){
			this.remove(policy.getId());
		}
	}
	
	public  void setStatusUnknown(CDP cdp){
		// Only policies still in the cache are touched. The state is set on the cached object
		// itself, so every holder of that object sees UNKNOWN.
		for(Policy policy : PolicyFacade.getInstance().getPoliciesForCDP(cdp)){
			PolicyCachePOJO pojo =read(policy.getId());
			if(pojo!=null){
				this.read(policy.getId()).setState(com.dalralin.control.dao.hibernate.entity.Policy.PolicyState.UNKNOWN);	
			}
		}
	}
	
	
}
