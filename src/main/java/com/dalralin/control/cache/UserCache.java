/*
 * Caches every user in memory by username, loaded once in start from HibernateDAO.findAll and
 * converted with pojoToCache. cacheToPojo and pojoToCache copy the id and the same seven
 * attributes between User and UserCachePOJO. getCDPsByUsername walks a cached user's agent
 * permissions and reads each agent's CDP from CDPCache.
 */
package com.dalralin.control.cache;

import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class UserCache implements Cache {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UserCache.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(UserCache.class);
	
	private static Map<String, UserCachePOJO> cacheMap = new HashMap<String, UserCachePOJO>();
	
	protected static final UserCache instance = new UserCache();

	private UserCache() {
		
	}
	
	public static UserCache getInstance() {
		return instance;
	}
	
	public void start() {
		HibernateDAO dao = new HibernateDAO();
		
		@SuppressWarnings("unchecked")
		ArrayList<User> users = (ArrayList) dao.findAll(User.class);
		for(User user : users){
			setCacheEntry(pojoToCache(user));
		}
		
		debug.debug("User cache initialized with " + cacheMap.size() + " users");
	}

	
	public void shutdown() {
		debug.debug("User Cache Shutdown!");
	}
	
	
	private static UserCachePOJO getCacheEntry(String key) 
	{
		return cacheMap.get(key);
	}
	
	/**
	 * Entries are keyed by username, so a later user with the same username replaces the earlier
	 * one.
	 */
	private static synchronized void setCacheEntry(UserCachePOJO user) 
	{
		cacheMap.put(user.getUsername(), user);
	}
	
	
	/**
	 * The username must already be cached, because getCacheEntry returns null for an unknown key.
	 * Each permission's agent must have a CDP. The list gets one entry per permission, so agents
	 * on the same CDP cause repeated reads of that CDP.
	 */
	public static ArrayList<CDPCachePOJO> getCDPsByUsername(String username) {
		ArrayList<CDPCachePOJO> cdps = new ArrayList<CDPCachePOJO>();
		
		for(UserAgentPermission uap : (ArrayList<UserAgentPermission>)(ArrayList)getCacheEntry(username).getAgents() ) {
			cdps.add(CDPCache.read(uap.getAgent().getCdp().getId()));
		}
		
		
		return cdps;
	}
	
	
	public static User cacheToPojo(UserCachePOJO user)
	   { 
	   	if ( user == null ) return null;
	   	// The id goes through the constructor and the other attributes through setters. Both
	   	// conversion directions return null for null input.
	   	User returnValue = new User(user.getId());
	   	
	   	// Assign the value of each attribute
	   	returnValue.setUsername(user.getUsername());
	   	returnValue.setPassword(user.getPassword());
	   	returnValue.setUserType(user.getUserType());
	   	returnValue.setEmailAddress(user.getEmailAddress());
	   	returnValue.setAgents(user.getAgents());
	   	returnValue.setGroups(user.getGroups());
	   	returnValue.setVolumes(user.getVolumes());
	   	return returnValue;
	   }

	   public static UserCachePOJO pojoToCache(User user)
	   { 
	   	if ( user == null ) return null;
	   	UserCachePOJO returnValue = new UserCachePOJO();
	   	// Assign the value of each attribute
	   	returnValue.setId(user.getId());
	   	returnValue.setUsername(user.getUsername());
	   	returnValue.setPassword(user.getPassword());
	   	returnValue.setUserType(user.getUserType());
	   	returnValue.setEmailAddress(user.getEmailAddress());
	   	returnValue.setAgents(user.getAgents());
	   	returnValue.setGroups(user.getGroups());
	   	returnValue.setVolumes(user.getVolumes());
	   	
	   	return returnValue;
	   }
}
