/*
 * Serializable value object that ties one user UUID and one agent UUID to the list of
 * AgentPermission values the user holds on that agent.
 */
package com.dalralin.control.api.agent;

import com.dalralin.control.api.agent.Agent.AgentPermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserAgentPermission implements Serializable {
	static final long serialVersionUID = 1;
	
	protected UUID userID;
	protected UUID agentID;
	/**
	 * Starts empty, so the no-arg constructor gives no permissions rather than null. The other
	 * constructor and setPermissions keep the caller's list reference, so later changes to that
	 * list show here.
	 */
	protected List<AgentPermission> permissions = new ArrayList<AgentPermission>();
	
	public UserAgentPermission() {
		
	}
	
	public UserAgentPermission(UUID userID, UUID agentID, List<AgentPermission> permissions) {
		this.userID = userID;
		this.agentID = agentID;
		this.permissions = permissions;
	}

	public UUID getUserID() {
		return userID;
	}

	public void setUserID(UUID userID) {
		this.userID = userID;
	}

	public UUID getAgentID() {
		return agentID;
	}

	public void setAgentID(UUID agentID) {
		this.agentID = agentID;
	}

	public List<AgentPermission> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<AgentPermission> permissions) {
		this.permissions = permissions;
	}
}
