/*
 * Serializable, XML-bound carrier of one user's permissions on one agent. AgentUtil produces it
 * from stored grants and checks it before saving, including the agent ID and the sub-user limits.
 */
package com.dalralin.backup.server.api.agent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement()
public class UserAgentPermission implements Serializable {

	static final long serialVersionUID = 1L;
	
	protected UUID userID = null;
	protected UUID agentID = null;
	
	/**
	 * Empty by default; AgentUtil rejects a null or empty list when saving.
	 */
	protected List<Agent.AgentPermission> permissions = new ArrayList<Agent.AgentPermission>();
	
	/**
	 * A no-argument constructor is needed for XML binding to create instances.
	 */
	public UserAgentPermission(){
		
	}
	
	/**
	 * Keeps the list reference as passed, without copying it; passing null leaves permissions
	 * null.
	 */
	public UserAgentPermission(UUID userID, UUID agentID, 
			List<Agent.AgentPermission> permissions) {
		super();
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

	public List<Agent.AgentPermission> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<Agent.AgentPermission> permissions) {
		this.permissions = permissions;
	}
	

	
}
