/*
 * Serializable data object returned by the agent web service. It carries an agent's identity,
 * connection settings, OS and agent type, version strings, owner, and per-user and per-group
 * permission lists. AgentUtil fills it from the persistence-layer Agent. The nested enums give
 * API-side values, and OSType wraps the persistence AgentOSType.
 */
package com.dalralin.control.api.agent;

import com.dalralin.control.dao.pojo.Agent.AgentOSType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Agent implements Serializable {

	static final long serialVersionUID = 1L;

	/**
	 * AgentUtil.translate maps each constant to one GrantedAgentPermission constant and back
	 * again.
	 */
	public enum AgentPermission {
		FULL_CONTROL, CAN_EDIT_AGENT, CAN_EDIT_DISK_SAFES, CAN_EDIT_POLICIES, CAN_EDIT_USERS, CAN_BROWSE, CAN_RESTORE, CAN_VIEW_TASK_HISTORY
	}

	/**
	 * Each constant holds its matching persistence AgentOSType, reachable through getAgentOSType.
	 */
	public enum OSType {
		UNKNOWN(AgentOSType.UNKNOWN), WINDOWS(AgentOSType.WINDOWS), LINUX(AgentOSType.LINUX);

		private AgentOSType agentOSType;

		OSType(AgentOSType pagentOSType) {
			this.agentOSType = pagentOSType;
		}

		public AgentOSType getAgentOSType() {
			return this.agentOSType;
		}

		/**
		 * Matches dataKey against each type's path separator, not its name. It returns the first
		 * match in declaration order, or null when none matches.
		 */
		public static OSType getByDataKey(String dataKey) {
			for (OSType pua : values()) {
				if (pua.getAgentOSType().getPathSeparator().equals(dataKey))
					return pua;
			}
			return null;
		}
	}

	/**
	 * AgentUtil maps VM and UNKNOWN by name, and every other source value to PHYSICAL.
	 */
	public enum AgentType {
		PHYSICAL, VM, UNKNOWN
	};

	protected UUID id;
	/**
	 * Id of the CDP the agent belongs to, copied from the persistence agent's CDP.
	 */
	protected UUID cdpID;
	protected String hostname;
	protected String description;
	protected Integer portNumber;
	protected OSType osType;
	/**
	 * AgentUtil.translate always sets this to true, whatever the source agent holds.
	 */
	protected Boolean databaseAddOnEnabled;
	/**
	 * Starts as an empty list because AgentUtil.translate appends to it through the getter for
	 * non-super users. That path needs the list to be non-null. The same holds for
	 * userAgentPermissions.
	 */
	protected List<GroupAgentPermission> groupAgentPermissions = new ArrayList<GroupAgentPermission>();
	protected List<UserAgentPermission> userAgentPermissions = new ArrayList<UserAgentPermission>();
	/**
	 * Id of the owning user; it stays null when the agent has no owner.
	 */
	protected UUID owner;
	/**
	 * Stays null unless the source agent has an owner with non-null owner permissions.
	 */
	protected List<AgentPermission> ownerPermissions;
	protected String lastKnownAgentVersion;
	protected String lastKnownOSVersion;
	protected String lastKnownDriverVersion;
	protected AgentType agentType;
	protected String vmDescription;

	public UUID getCDPId() {
		return this.cdpID;
	}

	public void setCDPId(UUID cdpID) {
		this.cdpID = cdpID;
	}

	public UUID getId() {
		return this.id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public String getHostname() {
		return this.hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getPortNumber() {
		return this.portNumber;
	}

	public void setPortNumber(Integer portNumber) {
		this.portNumber = portNumber;
	}

	public OSType getOsType() {
		return this.osType;
	}

	public void setOsType(OSType osType) {
		this.osType = osType;
	}

	public AgentType getAgentType() {
		return this.agentType;
	}

	public void setAgentType(AgentType agentType) {
		this.agentType = agentType;
	}

	@Deprecated
	public Boolean getDatabaseAddOnEnabled() {
		return this.databaseAddOnEnabled;
	}

	@Deprecated
	public void setDatabaseAddOnEnabled(Boolean databaseAddOnEnabled) {
		this.databaseAddOnEnabled = databaseAddOnEnabled;
	}

	/**
	 * Returns the live list, not a copy, so changes made through the result affect this agent.
	 */
	public List<UserAgentPermission> getUserAgentPermissions() {
		return this.userAgentPermissions;
	}

	public void setUserAgentPermissions(List<UserAgentPermission> userAgentPermissions) {
		this.userAgentPermissions = userAgentPermissions;
	}

	public List<GroupAgentPermission> getGroupAgentPermissions() {
		return this.groupAgentPermissions;
	}

	public void setGroupAgentPermissions(List<GroupAgentPermission> groupAgentPermissions) {
		this.groupAgentPermissions = groupAgentPermissions;
	}

	public UUID getOwner() {
		return owner;
	}

	public void setOwner(UUID owner) {
		this.owner = owner;
	}

	public List<AgentPermission> getOwnerPermissions() {
		return ownerPermissions;
	}

	public void setOwnerPermissions(List<AgentPermission> ownerPermissions) {
		this.ownerPermissions = ownerPermissions;
	}

	public String getLastKnownAgentVersion() {
		return lastKnownAgentVersion;
	}

	public void setLastKnownAgentVersion(String lastKnownAgentVersion) {
		this.lastKnownAgentVersion = lastKnownAgentVersion;
	}

	public String getLastKnownOSVersion() {
		return lastKnownOSVersion;
	}

	public void setLastKnownOSVersion(String lastKnownOSVersion) {
		this.lastKnownOSVersion = lastKnownOSVersion;
	}

	public String getLastKnownDriverVersion() {
		return lastKnownDriverVersion;
	}

	public void setLastKnownDriverVersion(String lastKnownDriverVersion) {
		this.lastKnownDriverVersion = lastKnownDriverVersion;
	}

	public String getVmDescription() {
		return vmDescription;
	}

	public void setVmDescription(String vmDescription) {
		this.vmDescription = vmDescription;
	}

}
