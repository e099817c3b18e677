/*
 * Keeps Agents in memory as AgentCachePOJO entries, keyed by agent id in one static map shared by
 * all callers. start() fills the map from all Agent rows read through HibernateDAO. After that,
 * entries change only through saveOrUpdate and remove, and reads come from the map without
 * touching the database. pojoToCache and cacheToPojo copy the id, CDP, description, groups,
 * hostname, port and users between the two types. The public operations catch and log exceptions
 * instead of throwing, and return null, an empty list or partial results.
 */
package com.dalralin.control.cache;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class AgentCache implements Cache{
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(AgentCache.class);
	protected static final Logger debug = Logger.getLogger(AgentCache.class);
	/**
	 * Writes go through the static synchronized helpers and so lock on the AgentCache class; reads
	 * and iteration take no lock.
	 */
	private static Map<UUID, AgentCachePOJO> cacheMap = new HashMap<UUID, AgentCachePOJO>();

	private final static AgentCache instance = new AgentCache();

	private AgentCache(){		
	}
	public static AgentCache getInstance(){
		return instance;
	}

	@Override
	public void start(){
		HibernateDAO dao = new HibernateDAO();		
		ArrayList<AgentCachePOJO> agents = pojoToCacheArray(dao.findAll(Agent.class));
		for(Agent agent:agents){
			// Entries are keyed by getId(), so when agents share an id only the last one read is
			// kept.
			AgentCache.setCacheEntry(pojoToCache(agent));
		}		
		debug.debug("Agent cache initialized with " + cacheMap.size() + " Agents");
	}

	@Override
	public void shutdown(){
		debug.debug("Agent Cache Shutdown!");
		return;
	}

	private static AgentCachePOJO getCacheEntry(UUID key) throws ClassCastException, NullPointerException{
		return cacheMap.get(key);
	}

	private static synchronized void setCacheEntry(AgentCachePOJO agent) throws UnsupportedOperationException, ClassCastException, NullPointerException, IllegalArgumentException{
		cacheMap.put(agent.getId(), agent);
		return;
	}

	private static synchronized void deleteCacheEntry(UUID key) throws UnsupportedOperationException, ClassCastException, NullPointerException {		
		cacheMap.remove(key);
		return;
	}

	public static ArrayList<AgentCachePOJO> pojoToCacheArray(List<Agent> agents) {
		// Null input gives null, not an empty list, and a null element in the list becomes a null
		// entry in the result.
		if( agents == null ){ 		return null; }
		ArrayList<AgentCachePOJO> returnValues = new ArrayList<AgentCachePOJO>();
		for(Agent agent :agents){
			returnValues.add(pojoToCache(agent));
		}		
		return returnValues; 		
	}

	public static Agent cacheToPojo(AgentCachePOJO agent){		
		if( agent == null ){ 		return null; }
		// The id goes through the Agent constructor here, while pojoToCache sets it with setId.
		// Fields other than these seven are not carried over in either direction.
		Agent returnValue = new Agent(agent.getId());
		returnValue.setCdp(agent.getCdp());
		returnValue.setDescription(agent.getDescription());
		returnValue.setGroups(agent.getGroups());
		returnValue.setHostname(agent.getHostname());
		returnValue.setPortNumber(agent.getPortNumber());
		returnValue.setUsers(agent.getUsers()); 
		return returnValue;	
	}
	

	public static AgentCachePOJO pojoToCache(Agent agent){
		if( agent == null ){ 		return null; }
		AgentCachePOJO returnValue = new AgentCachePOJO();
		returnValue.setId(agent.getId());
		returnValue.setCdp(agent.getCdp());
		returnValue.setDescription(agent.getDescription()); 
		returnValue.setGroups(agent.getGroups());
		returnValue.setHostname(agent.getHostname());
		returnValue.setPortNumber(agent.getPortNumber());
		returnValue.setUsers(agent.getUsers()); 
		return returnValue;
	}

	public static ArrayList<AgentCachePOJO> readAll(){		
		ArrayList<AgentCachePOJO> results = new ArrayList<AgentCachePOJO>();				
		try{
			// This walks the live key set of the shared map, so a concurrent write can raise an
			// exception. That exception is logged, and the entries gathered so far are returned.
			Set<UUID> keys = cacheMap.keySet();
			for( UUID key:keys ){
				results.add(cacheMap.get(key));
			}						
		}catch(Exception e){
			logger.error("Agent Cache Read All - ",e);
		}		
		return results;
	}

	/**
	 * List the Agents from the Agent Cache that the given User has a permission entry on
	 * @param value - specify the User
	 * @return the matching Agents
	 */
	public static ArrayList<AgentCachePOJO> readAll(User value){
		ArrayList<AgentCachePOJO> results = new ArrayList<AgentCachePOJO>();				
		try{
			Set<UUID> keys = cacheMap.keySet();
			for( UUID key:keys ){
				AgentCachePOJO agent = cacheMap.get(key);
				Collection<UserAgentPermission> users = agent.getUsers();
				for(UserAgentPermission user:users){
					// Matches by username rather than by User equality. An agent is added once for
					// each of its permission entries that matches, so it may appear more than
					// once.
					if(user.getUser().getUsername().equals(value.getUsername())){
						results.add(agent);
					}
				}
			}						
		}catch(Exception e){
			logger.error("Agent Cache Read All by User - ",e);
		}
		return results;
	}
	
	public static ArrayList<AgentCachePOJO> readAgentsWithPermission(User value,GrantedAgentPermission permission){
		ArrayList<AgentCachePOJO> results = new ArrayList<AgentCachePOJO>();
		try{
			Collection<AgentCachePOJO> values = cacheMap.values();
			for(AgentCachePOJO agent:values){
				Collection<UserAgentPermission> usersWithAgentPermissions = agent.getUsers();
				for(UserAgentPermission user:usersWithAgentPermissions){
					// Here the User must equal value and the entry must grant the given
					// permission. As above, each matching entry adds the agent again.
					if(user.getUser().equals(value) && user.hasPermission(permission)){
						results.add(agent);
					}
				}
			}
		}catch(Exception e ){
			logger.error("Agent Cache Read All by User - ",e);	
		}
		return results;
	}

	
	/**
	 * Get a List of CDP objects for a given List of Agents
	 * @param agents the Agents whose CDPs are collected
	 * @return the CDPs of the given Agents
	 */
	public  static List<CDPCachePOJO> getCDPs(List<AgentCachePOJO> agents){
		ArrayList<CDPCachePOJO> cdps = new ArrayList<CDPCachePOJO>();		
		try{
			// A null list, or a failure while converting, ends the collection, and the CDPs
			// gathered before it are returned.
			for( AgentCachePOJO agent : agents ){
				cdps.add(CDPCache.pojoToCache(agent.getCdp()));
			}
		}catch(Exception ex){ 
			logger.error("Agent Cache Get CDPs - " + ex);			
		}	
		return cdps;
	}

	public  static AgentCachePOJO read(UUID key){
		AgentCachePOJO result = null;
		try{
			// An id with no entry yields null, the same result as a logged failure.
			result = getCacheEntry(key);
		}catch(Exception e){
			logger.error("Agent Cache Read - ",e);			
		}	
		return result;	
	}

	public static void saveOrUpdate( AgentCachePOJO agent){
		try{
			// A null agent fails in setCacheEntry on getId() and is only logged. An agent whose id
			// is already cached replaces the stored entry.
			setCacheEntry(agent);
		}catch( Exception e ){
			logger.error("Agent Cache Update - ",e );			
		}			
		return;	
	}

	public static void remove(Agent pAgent){
		try{
			// Only the id of pAgent is used to find the entry, and the debug line runs only if the
			// removal did not throw.
			deleteCacheEntry(pAgent.getId());	
			debug.debug( "Agent Cache Remove - " + pAgent.getDescription() );
		}catch(Exception e){			
			logger.error("Agent Cache Remove - ",e );			
		}		
		return;
	}
	
}
