package com.dalralin.backup.server.api.agent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Serializable API record of one group's permissions on one agent, with both ids as
 * java.util.UUID. The permission list starts empty, and AgentUtil replaces it when translating a
 * server entry.
 */
public class GroupAgentPermission implements Serializable{
    static final long serialVersionUID = 1L;

    protected UUID groupID;
    protected UUID agentID;
    protected List<Agent.AgentPermission> permissions = new ArrayList<Agent.AgentPermission>();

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

    public void setPermissions(List<Agent.AgentPermission> permissions) {
        this.permissions = permissions;
    }
}
