/*
 * API data object that ties a group and an agent, by java.util.UUID, to the permissions granted on
 * that agent. AgentUtil fills it from the persistence GroupAgentPermission. The permissions list
 * starts empty.
 */
package com.dalralin.control.api.agent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GroupAgentPermission implements Serializable {
	static final long serialVersionUID = 1L;
	protected UUID groupID;
	protected UUID agentID;
	protected List<Agent.AgentPermission> permissions = new ArrayList<Agent.AgentPermission>();

	public UUID getGroupID() {
		return this.groupID;
	}

	public void setGroupID(UUID groupID) {
		this.groupID = groupID;
	}

	public UUID getAgentID() {
		return this.agentID;
	}

	public void setAgentID(UUID agentID) {
		this.agentID = agentID;
	}

	/**
	 * Returns the live list, so changes made through the result affect this object.
	 */
	public List<Agent.AgentPermission> getPermissions() {
		return this.permissions;
	}

	public void setPermissions(List<Agent.AgentPermission> permissions) {
		this.permissions = permissions;
	}
}
