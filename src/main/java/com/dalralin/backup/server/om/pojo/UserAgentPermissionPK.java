/*
 * Composite key pairing a User with an Agent, used to identify one permission per user and agent.
 * Equality and hashing both rely on the two members' own equals and hashCode, and either member
 * may be null there. toString writes the two ids joined by a colon. fromString parses that form
 * back, resolving each UUID to a stored entity through EntityManagerFacade before it builds a new
 * key.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;

import java.io.Serializable;

public class UserAgentPermissionPK implements Serializable {
	
	static final long serialVersionUID = 1L;

	protected User user;
	
	protected Agent agent;
	
	/**
	 * No-argument construction is limited to subclasses and the package; the public constructor
	 * calls it first, and both fields stay null until they are assigned.
	 */
	protected UserAgentPermissionPK(){
		
	}

	public UserAgentPermissionPK(User user, Agent agent){
		this();
		this.user = user;
		this.agent = agent;
	}
	
	public User getUser() {
		return user;
	}

	/**
	 * 
	 * @param user - the new user
	 */
	public void setUser(User user) {
		this.user = user;
	}

	public Agent getAgent() {
		return agent;
	}

	/**
	 * 
	 * @param agent - the new agent
	 */
	public void setAgent(Agent agent) {
		this.agent = agent;
	}
	
	

	public String toString() {
		// Needs both members to be set; the colon is the separator that fromString splits on.
		return user.getId() + ":" + agent.getId();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((agent == null) ? 0 : agent.hashCode());
		result = prime * result + ((user == null) ? 0 : user.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserAgentPermissionPK other = (UserAgentPermissionPK) obj;
		if (agent == null) {
			if (other.agent != null)
				return false;
		} else if (!agent.equals(other.agent))
			return false;
		if (user == null) {
			if (other.user != null)
				return false;
		} else if (!user.equals(other.user))
			return false;
		return true;
	}

	/**
	 * 
	 * @param str - the str to build from, in the form "userUUID:agentUUID"
	 */
	public static UserAgentPermissionPK fromString(String str){
		// split drops trailing empty pieces, so "a:b" gives two parts, while "a:" gives one part
		// and "a:b:c" gives three, and both of those are rejected here.
		String[] split = str.split(":");
		if(split.length != 2) throw new IllegalArgumentException("Invalid UserAgentPermissionPK string");
		User user = null;
		Agent agent = null;
		
		UUID userUUID = null;
		UUID agentUUID = null;
		
		try {
			userUUID = UUID.fromString(split[0]);
		} catch (UUIDFormatException uuidfe) {
			throw new IllegalArgumentException("Invalid user UUID string");
		}
		try {
			agentUUID = UUID.fromString(split[1]);
		} catch (UUIDFormatException uuidfe) {
			throw new IllegalArgumentException("Invalid agent UUID string");
		}
		// Lookups start only after both UUIDs have parsed, so a malformed agent part fails before
		// any entity lookup; a missing user is reported before the agent is looked up.
		user = EntityManagerFacade.findPOJO(User.class, userUUID);
		if(user == null) throw new IllegalArgumentException("No user found for UUID - " + str);
		agent = EntityManagerFacade.findPOJO(Agent.class, agentUUID);
		if(agent == null) throw new IllegalArgumentException("No agent found for UUID - " + str);
		return new UserAgentPermissionPK(user, agent);
	}
}
