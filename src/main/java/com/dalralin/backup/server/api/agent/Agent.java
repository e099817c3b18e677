package com.dalralin.backup.server.api.agent;

import com.dalralin.backup.server.om.entity.Agent.AgentOSType;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * Serializable agent record sent and received by the API, with ids as java.util.UUID.
 * AgentUtil.translate fills it from the server's agent object. Its permission lists start as null
 * until set.
 */
public class Agent implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * Each constant wraps the server-side AgentOSType it stands for.
     */
    public static enum OSType {
        UNKNOWN(AgentOSType.UNKNOWN), WINDOWS(AgentOSType.WINDOWS), LINUX(AgentOSType.LINUX);

        private AgentOSType agentOSType;

        private OSType(AgentOSType agentOSType) {
            this.agentOSType = agentOSType;
        }

        public AgentOSType getAgentOSType() {
            return this.agentOSType;
        }

        /**
         * Matches dataKey against the wrapped type's path separator, not the constant's name, and
         * checks in declaration order. The first match wins, and null is returned when none
         * matches.
         */
        public static OSType getByDataKey(String dataKey) {
            for (OSType pua : values()) {
                if (pua.getAgentOSType().getPathSeparator().equals(dataKey)) {
                    return pua;
                }
            }
            return null;
        }
    }

    /**
     * AgentUtil maps each of these eight values one-to-one onto a GrantedAgentPermission.
     */
    public static enum AgentPermission {
        FULL_CONTROL, CAN_EDIT_AGENT, CAN_EDIT_DISK_SAFES, CAN_EDIT_POLICIES, CAN_EDIT_USERS, CAN_BROWSE, CAN_RESTORE, CAN_VIEW_TASK_HISTORY;
    }

    protected UUID id;
    protected String hostname;
    protected String description;
    protected Integer portNumber;
    protected OSType osType;
    protected Boolean databaseAddOnEnabled;

    /**
     * AgentUtil.translate sets both lists every time, to empty lists when no entry may be shown.
     */
    protected List<UserAgentPermission> userAgentPermissions = null;
    protected List<GroupAgentPermission> groupAgentPermissions = null;

    /**
     * AgentUtil.translate sets the owner id and ownerPermissions together, and only when the agent
     * has an owner.
     */
    protected UUID ownerId;

    protected List<AgentPermission> ownerPermissions = null;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(Integer portNumber) {
        this.portNumber = portNumber;
    }

    public OSType getOsType() {
        return osType;
    }

    public void setOsType(OSType osType) {
        this.osType = osType;
    }

    public Boolean getDatabaseAddOnEnabled() {
        return databaseAddOnEnabled;
    }

    public void setDatabaseAddOnEnabled(Boolean databaseAddOnEnabled) {
        this.databaseAddOnEnabled = databaseAddOnEnabled;
    }

    public List<UserAgentPermission> getUserAgentPermissions() {
        return userAgentPermissions;
    }

    public void setUserAgentPermissions(List<UserAgentPermission> userAgentPermissions) {
        this.userAgentPermissions = userAgentPermissions;
    }

    public List<GroupAgentPermission> getGroupAgentPermissions() {
        return groupAgentPermissions;
    }

    public void setGroupAgentPermissions(List<GroupAgentPermission> groupAgentPermissions) {
        this.groupAgentPermissions = groupAgentPermissions;
    }

    public UUID getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(UUID ownerId) {
        this.ownerId = ownerId;
    }

    public List<AgentPermission> getOwnerPermissions() {
        return ownerPermissions;
    }

    public void setOwnerPermissions(List<AgentPermission> ownerPermissions) {
        this.ownerPermissions = ownerPermissions;
    }

}
