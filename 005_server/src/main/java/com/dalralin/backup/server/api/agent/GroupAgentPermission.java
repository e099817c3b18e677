/*
 * Serializable, XML-bound carrier of one group's permissions on one agent. AgentUtil fills it when
 * reading an agent and validates it when writing one.
 */
package com.dalralin.backup.server.api.agent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement()
public class GroupAgentPermission implements Serializable {

	static final long serialVersionUID = 1L;
	
	protected UUID groupID = null;
	protected UUID agentID = null;
	/**
	 * Starts as an empty list, so getPermissions is non-null until the setter receives null;
	 * AgentUtil rejects an empty list on write.
	 */
	protected List<Agent.AgentPermission> permissions = new ArrayList<Agent.AgentPermission>();

	public GroupAgentPermission() {
	}

	public UUID getGroupID() {
		return groupID;
	}

	public void setGroupID(UUID groupID) {
		this.groupID = groupID;
	}

	public UUID getAgentID() {
		return agentID;
	}

	public void setAgentID(UUID agentID) {
		this.agentID = agentID;
	}

	public List<Agent.AgentPermission> getPermissions() {
		return permissions;
	}

	/**
	 * Stores the given list itself, so later changes made by the caller show here.
	 */
	public void setPermissions(List<Agent.AgentPermission> permissions) {
		this.permissions = permissions;
	}

	
}
