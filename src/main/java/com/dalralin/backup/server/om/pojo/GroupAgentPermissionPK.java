/*
 * Composite key made of a Group and an Agent, with a text form of the two ids joined by a colon.
 * toString writes that form and fromString reads it back, parsing both UUIDs and loading each
 * entity through EntityManagerFacade. Equality and hashing compare both members, treating two
 * nulls as equal.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;

import java.io.Serializable;

@SuppressWarnings("serial")
public class GroupAgentPermissionPK implements Serializable
{
	static final long serialVersionUID = 1L;

	protected Group group;
	protected Agent agent;
	
	/**
	 * Leaves both fields null; toString then dereferences them, so they must be set before it is
	 * called.
	 */
	protected GroupAgentPermissionPK()
	{
	}
	
	public GroupAgentPermissionPK(final Group group,final Agent agent)
	{
		this();
		this.group = group;
		this.agent = agent;
	}
	
	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}
	
	public String toString()
	{
		// Produces the "group:agent" layout that fromString splits on the colon.
		return group.getId() + ":" + agent.getId();
	}
	
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((agent == null) ? 0 : agent.hashCode());
		result = prime * result + ((group == null) ? 0 : group.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GroupAgentPermissionPK other = (GroupAgentPermissionPK) obj;
		if (agent == null) {
			if (other.agent != null)
				return false;
		} else if (!agent.equals(other.agent))
			return false;
		if (group == null) {
			if (other.group != null)
				return false;
		} else if (!group.equals(other.group))
			return false;
		return true;
	}
	
	/**
	 * Looks for a GroupAgentPermissionPK based on IDs found in the specified string
	 * @param str
	 * 		The String containing Group ID : Agent ID
	 * @return
	 * 		The proper GroupAgentPermissionPK
	 */
	public static GroupAgentPermissionPK fromString(final String str) throws IllegalArgumentException
	{
		// String.split drops trailing empty parts, so an input such as "abc:" yields one element
		// and is rejected by the length check.
		String[] split = str.split(":");
		if(split.length != 2)
		{
			throw new IllegalArgumentException("Invalid GroupAgentPermissionPK string");
		}
		
		Group group = null;
		UUID groupID  = null;
		
		Agent agent = null;
		UUID agentID = null;
		
		try 
		{
			// The group id is parsed and its failure reported before the agent id is tried, so a
			// string with both parts malformed reports the group error.
			groupID = UUID.fromString(split[0]);
		} catch (UUIDFormatException e1) 
		{
			throw new IllegalArgumentException("Invalid group UUID string");
		}
		
		try 
		{
			agentID = UUID.fromString(split[1]);
		} catch (UUIDFormatException e1) 
		{
			throw new IllegalArgumentException("Invalid agent UUID string");
		}
		
		// Both lookups must find an entity; a well-formed UUID with no stored group or agent still
		// fails with IllegalArgumentException.
		group = EntityManagerFacade.findPOJO(Group.class, groupID);
		if(group == null)
		{
			throw new IllegalArgumentException("No group found for UUID - " + str);
		}
		
		agent = EntityManagerFacade.findPOJO(Agent.class, agentID);
		if(agent == null)
		{
			throw new IllegalArgumentException("No agent found for UUID - " + str);
		}
		
		return new GroupAgentPermissionPK(group, agent);
	}
}
