/*
 * Provides static helpers that read, save and delete Agent records, each through a new
 * HibernateDAO. Lookups build lists of SimpleCriteriaRestriction equality filters, and the
 * single-result lookups throw IllegalStateException when more than one row matches and return null
 * when none does. A user's visible agents are computed from super-user status, direct
 * UserAgentPermission grants and group grants, and ownership is queried separately. Each write
 * saves first and then fires the matching EventFacade agent event, and a HibernateException from
 * either step becomes an AgentException that names the agent's hostname. Two overloads map
 * AgentType between the internal enum and the protocol enum.
 */
package com.dalralin.control.facade;

import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.common.agent.AgentType;
import com.dalralin.control.dao.hibernate.AgentDAO;
import com.dalralin.control.dao.hibernate.CDPDAO;
import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.hibernate.SimpleCriteriaRestriction;
import com.dalralin.control.dao.hibernate.SimpleCriteriaRestriction.RestrictionType;
import com.dalralin.control.dao.hibernate.UserDAO;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.hibernate.HibernateException;

public class AgentFacade {
	
	public static final int MAX_DESCRIPTION_LENGTH = 255;
		
	/**
	 * Loads the agent by primary key. What comes back for an unknown id is decided by
	 * HibernateDAO.findById.
	 */
	public static Agent getAgentById(UUID id)
	{
		HibernateDAO dao = new HibernateDAO();
		return dao.findById(Agent.class, id);
	}
	
	
	/**
	 * The user must not be null. Only the agents whose owner is this user lose their owner.
	 */
	public static void removeAllAgentPermissions(User user) throws AgentException
	{
		// First pass: clear the owner on every agent the user owns, merging each one, which fires
		// an update event.
		List<SimpleCriteriaRestriction> ownerRestrictions = new ArrayList<SimpleCriteriaRestriction>();
		ownerRestrictions.add(new SimpleCriteriaRestriction("owner",UserDAO.pojoToEntity(user),RestrictionType.EQUAL));
		List<Agent> owerAgents = new HibernateDAO().findBySimpleCriteria(Agent.class, ownerRestrictions);
		for (int i = 0; i < owerAgents.size(); i++) {
			Agent userAgent = owerAgents.get(i);
			userAgent.setOwner(null);
			AgentFacade.mergeAgent(userAgent);
		}
		
		// Second pass: this covers agents reached through direct grants, through groups or, for a
		// super user, every agent. Each agent is merged, firing an update event, whether or not a
		// permission was removed. Group grants are left in place; only a direct
		// UserAgentPermission is taken off.
		List<Agent> userAgents = AgentFacade.getAgentsForUser(user);
		for (int i = 0; i < userAgents.size(); i++) {
			Agent userAgent = userAgents.get(i);
			if (userAgent.getUsers() != null) {
				Collection<UserAgentPermission> agentUsers = userAgent.getUsers();
				// The loop reads from this array copy, so removing from agentUsers does not
				// disturb the iteration. The break after the first match removes at most one
				// permission per agent.
				Object[] uaPerms = agentUsers.toArray();
				
				
				for (int j = 0; j < agentUsers.toArray().length; j++) {
					UserAgentPermission aPerm = (UserAgentPermission)uaPerms[j];
					// Matches with compareTo rather than ==, so a separately loaded User instance
					// still matches when it compares equal.
					if (aPerm.getUser().compareTo(user) == 0) {
						agentUsers.remove(aPerm);
						break;
					}
				}
				userAgent.setUsers(agentUsers);
			}
			AgentFacade.mergeAgent(userAgent);
		}
	}

	/**
	 * Saves the agent, then fires the created event with the object returned by saveOrUpdate,
	 * which is also what this method returns.
	 */
	public static Agent createAgent(Agent agent) throws AgentException {
		try {
			HibernateDAO dao;
			dao = new HibernateDAO();
			agent = dao.saveOrUpdate(agent);
			EventFacade.fireAgentCreated(agent);
			
		}
		catch (HibernateException ex) {
			throw new AgentException(ex, "Messages.Main.failed-to-merge-agent", agent.getHostname());
		}
		return agent;
	}
	
	/**
	 * Same save path as createAgent, but fires the updated event. removeAllAgentPermissions calls
	 * this once for each agent it touches.
	 */
	public static Agent mergeAgent(Agent agent) throws AgentException {
		try {
			HibernateDAO dao;
			dao = new HibernateDAO();
			agent = dao.saveOrUpdate(agent);
			EventFacade.fireAgentUpdated(agent);
			
		}
		catch (HibernateException ex) {
			throw new AgentException(ex, "Messages.Main.failed-to-merge-agent", agent.getHostname());
		}
		return agent;
	}
	
	
	/**
	 * Removes the row, then fires the deleted event with the same object that was passed in.
	 */
	public static void deleteAgent(Agent agent) throws AgentException {
		try{
			HibernateDAO dao = new HibernateDAO();
			dao.remove(agent);
			EventFacade.fireAgentDeleted(agent);

		}catch (HibernateException ex) {
			throw new AgentException(ex, "Messages.Main.failed-to-delete-agent",agent.getHostname());
		}
	}
	
	/**
	 * Unlike getAgentByHostnameAndPort, this allows several matches, for example the same host
	 * listening on two ports.
	 */
	public static List<Agent> getAgentsByHostname(String hostname)
	{
		HibernateDAO dao = new HibernateDAO();
		
		List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();

		SimpleCriteriaRestriction res = new SimpleCriteriaRestriction("hostname",hostname,RestrictionType.EQUAL);
		restrictions.add(res);

		return dao.findBySimpleCriteria(Agent.class, restrictions);
	}

	public static Agent getAgentByHostnameAndPort(String hostname, Integer portNumber) {
		HibernateDAO dao = new HibernateDAO();
		List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();

		SimpleCriteriaRestriction res = new SimpleCriteriaRestriction("hostname",hostname,RestrictionType.EQUAL);
		restrictions.add(res);

		SimpleCriteriaRestriction res2 = new SimpleCriteriaRestriction("portNumber",portNumber,RestrictionType.EQUAL);
		restrictions.add(res2);
		
		List<Agent> agents = dao.findBySimpleCriteria(Agent.class, restrictions);
		
		// The hostname and port pair is treated as unique. Two matches throw the unchecked
		// IllegalStateException, not AgentException, and no match returns null.
		if (agents.size() > 1) {
			throw new IllegalStateException("Multiple agents have the same hostname and port!");
		}
		
		return agents.isEmpty() ? null : agents.get(0);
	}

	/**
	 * Requires the description to be unique across all agents. getAgentByDescriptionForCDP
	 * requires uniqueness only within one CDP.
	 */
	public static Agent getAgentByDescription(String description) {
		HibernateDAO dao = new HibernateDAO();
		List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();

		SimpleCriteriaRestriction res = new SimpleCriteriaRestriction("description",description,RestrictionType.EQUAL);
		restrictions.add(res);

		List<Agent> agents = dao.findBySimpleCriteria(Agent.class, restrictions);
		
		if (agents.size() > 1) {
			throw new IllegalStateException("Multiple agents have the same description!");
		}
		
		return agents.isEmpty() ? null : agents.get(0);		
	}

	
	public static List<Agent> getAgentsForUser(User user)
	{
		// A null user yields an empty list rather than an exception.
		if(user == null){
			return new ArrayList<Agent>();
		}		
		HibernateDAO dao = new HibernateDAO();
		// Re-load user to get Hibernate attached user
		user = dao.findById(User.class, user.getId());
		
		// The user may have been deleted since the caller loaded it; in that case an empty list is
		// returned.
		if(user == null){
			return new ArrayList<Agent>();
		}
		if(user.isSuperUser())
		{
			return dao.findAll(Agent.class);
		}else{
			// The HashSet removes agents granted both directly and through a group, relying on
			// Agent's equals and hashCode. The result list therefore has no stable order, and it
			// does not include agents the user only owns.
			Set<Agent> agents = new HashSet<Agent>();
			// Get individually assigned agents
			for(UserAgentPermission permission : user.getAgents())
			{
				agents.add(permission.getAgent());
			}
			// Get Agents from user's groups
			for(Group group : user.getGroups())
			{
				// Each group is reloaded so that its agent permissions can be read from an
				// attached entity.
				group = dao.findById(Group.class, group.getId());
				for(GroupAgentPermission permission : group.getAgents())
				{
					agents.add(permission.getAgent());
				}
			}
			return new ArrayList<Agent>(agents);
		}
	}
	
	/**
	 * The user must not be null. getAgentsForUser tolerates null, but getAgentsForOwner calls
	 * isSuperUser on it.
	 */
	public static List<Agent> getAgentsForUserForCDP(User user, CDP cdp)
	{
		List<Agent> agents = new LinkedList<Agent>();
		List<Agent> agentsForUser = AgentFacade.getAgentsForUser(user);
		for(Agent agent : agentsForUser)
		{
			if(agent.getCdp() != null && agent.getCdp().equals(cdp))
				agents.add(agent);
		}
		// Adds owned agents, which getAgentsForUser leaves out. The contains check keeps an agent
		// that is both granted and owned from appearing twice; on a LinkedList each check scans
		// the list.
		agentsForUser = AgentFacade.getAgentsForOwner(user);
		for(Agent agent : agentsForUser)
		{
			if(agent.getCdp() != null && agent.getCdp().equals(cdp))
				if(!agents.contains(agent))
					agents.add(agent);
		}
		return agents;
	}
	
	/**
	 * Returns every DiskSafe whose agent equals the entity form of this agent. The pojo is
	 * converted by AgentDAO.pojoToEntity so it can be compared with the mapped column.
	 */
	public static List<DiskSafe> getDiskSafesForAgent(Agent agent)
	{
		HibernateDAO dao = new HibernateDAO();
		List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
		
		SimpleCriteriaRestriction agentRes = new SimpleCriteriaRestriction("agent",AgentDAO.pojoToEntity(agent),RestrictionType.EQUAL);
		restrictions.add(agentRes);
		
		return dao.findBySimpleCriteria(DiskSafe.class, restrictions);
	}
	
	public static List<Agent> getAgentsForCDP(CDP cdp){
		HibernateDAO dao = new HibernateDAO();
		List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
		
		// The CDP pojo is converted to its entity so that it can be compared with the agent's
		// mapped cdp association.
		SimpleCriteriaRestriction cdpRes = new SimpleCriteriaRestriction("cdp",CDPDAO.pojoToEntity(cdp),RestrictionType.EQUAL);
		restrictions.add(cdpRes);
		
		return dao.findBySimpleCriteria(Agent.class, restrictions);
	}
	
	/**
	 * A failing delete surfaces as deleteAgent's own AgentException, naming that agent's hostname.
	 * This catch, with its CDP-named message, only handles a HibernateException raised during the
	 * lookup.
	 */
	public static void removeAgentsForCDP(CDP cdp) throws AgentException
	{
		try{
		List<Agent> agents = AgentFacade.getAgentsForCDP(cdp);
			for(Agent agent : agents)
			{
				AgentFacade.deleteAgent(agent);
			}
		}catch(HibernateException ex){
			throw new AgentException(ex,"Messages.Main.failed-to-delete-agents-for-cdp", cdp.getName());
		}
	}

	public static Agent getAgentByDescriptionForCDP(String description, CDP cdp) {
		HibernateDAO dao = new HibernateDAO();
		List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();

		SimpleCriteriaRestriction res = new SimpleCriteriaRestriction("description",description,RestrictionType.EQUAL);
		restrictions.add(res);
		
		SimpleCriteriaRestriction cdpRes = new SimpleCriteriaRestriction("cdp",CDPDAO.pojoToEntity(cdp),RestrictionType.EQUAL);
		restrictions.add(cdpRes);
		
		List<Agent> agents = dao.findBySimpleCriteria(Agent.class, restrictions);
		
		// The description only needs to be unique within this CDP; the same description under
		// another CDP does not count.
		if (agents.size() > 1) {
			throw new IllegalStateException("Multiple agents have the same description!");
		}
		
		return agents.isEmpty() ? null : agents.get(0);	
	}

	/**
	 * All four fields must match. More than one match throws IllegalStateException, even though
	 * its message mentions only the hostname and port.
	 */
	public static Agent getAgentByNameHostnamePort(CDP cdp,
			String description, String hostname, Integer port) throws AgentException {
		
		HibernateDAO dao = new HibernateDAO();
		List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
		
		SimpleCriteriaRestriction cdpRes = new SimpleCriteriaRestriction("cdp",CDPDAO.pojoToEntity(cdp),RestrictionType.EQUAL);
		restrictions.add(cdpRes);
		
		SimpleCriteriaRestriction res = new SimpleCriteriaRestriction("description",description,RestrictionType.EQUAL);
		restrictions.add(res);
		
		SimpleCriteriaRestriction hostNameRes = new SimpleCriteriaRestriction("hostname",hostname,RestrictionType.EQUAL);
		restrictions.add(hostNameRes);
		
		SimpleCriteriaRestriction portRes = new SimpleCriteriaRestriction("portNumber",port,RestrictionType.EQUAL);
		restrictions.add(portRes);
		
		List<Agent> agents = dao.findBySimpleCriteria(Agent.class, restrictions);
		
		if (agents.size() > 1) {
			throw new IllegalStateException("Multiple agents have the same hostname and port!");
		}
		
		return agents.isEmpty() ? null : agents.get(0);	
	}
	
	public static List<Agent> getAgentsForOwner(User user) {
		// A super user gets every agent, whatever its owner. The user must not be null because it
		// is dereferenced here.
		if(user.isSuperUser())
		{
			HibernateDAO dao = new HibernateDAO();
			return dao.findAll(Agent.class);
		}
		HibernateDAO dao = new HibernateDAO();
		List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
		
		SimpleCriteriaRestriction ownerRes = new SimpleCriteriaRestriction("owner",UserDAO.pojoToEntity(user),RestrictionType.EQUAL);
		restrictions.add(ownerRes);
		
		return dao.findBySimpleCriteria(Agent.class, restrictions);
	}

	public static CommonProto.AgentType convertAgentType(AgentType agentType)
	{
		// A null type maps to PHYSICAL, so null does not survive a round trip through both
		// overloads.
		if (agentType == null)
			return CommonProto.AgentType.PHYSICAL;
		
		switch(agentType)
		{
			case VM:
				return CommonProto.AgentType.VM;
			case PHYSICAL:
				return CommonProto.AgentType.PHYSICAL;
			// UNKNOWN maps to UNKNOWN_AGENTTYPE, and the other overload maps it back, so VM,
			// PHYSICAL and UNKNOWN all survive a round trip.
			case UNKNOWN:
				return CommonProto.AgentType.UNKNOWN_AGENTTYPE;
		}
		
		// Reached by any constant the switch does not list, which defaults to PHYSICAL.
		return CommonProto.AgentType.PHYSICAL;
	}
	
	public static AgentType convertAgentType(CommonProto.AgentType agentType)
	{
		if (agentType == null)
			return AgentType.PHYSICAL;
		
		switch(agentType)
		{
			case VM:
				return AgentType.VM;
			case PHYSICAL:
				return AgentType.PHYSICAL;
			case UNKNOWN_AGENTTYPE:
				return AgentType.UNKNOWN;
		}
		
		// Any protocol value that is not listed in the switch defaults to PHYSICAL.
		return AgentType.PHYSICAL;
	}

}
