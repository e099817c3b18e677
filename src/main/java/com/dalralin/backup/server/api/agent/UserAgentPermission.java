package com.dalralin.backup.server.api.agent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Serializable API record of one user's permissions on one agent, with ids as java.util.UUID. The
 * no-argument constructor leaves an empty permission list. The full constructor stores the given
 * list as it is, so a null list stays null.
 */
public class UserAgentPermission implements Serializable {
    static final long serialVersionUID = 1L;

    protected UUID userID;
    protected UUID agentID;
    protected List<Agent.AgentPermission> permissions = new ArrayList<Agent.AgentPermission>();

    public UserAgentPermission() {

    }

    public UserAgentPermission(UUID userID, UUID agentID, List<Agent.AgentPermission> permissions) {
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
