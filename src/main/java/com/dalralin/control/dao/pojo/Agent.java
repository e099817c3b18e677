package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.common.agent.AgentType;
import com.dalralin.control.dao.hibernate.entity.OSType;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A backup agent (protected machine) on a CDP, with its owner and the permissions groups and users
 * have on it. Equality is the id.
 */
public class Agent implements POJO<UUID> {
	private static final long serialVersionUID = 1L;

	/**
	 * Bit of addOnFlags for the MySQL add-on.
	 */
	public static final int MYSQL_ADDON_ENABLED = 1;

	/**
	 * The agent's operating system as the web UI and the API name it, in the order of OSType, by
	 * whose ordinal it is looked up.
	 */
	public static enum AgentOSType {
		UNKNOWN("/"), WINDOWS("\\"), LINUX("/");

		private String pathSeparator;

		private AgentOSType(String pathSeparator) {
			this.pathSeparator = pathSeparator;
		}

		public String getPathSeparator() {
			return this.pathSeparator;
		}
	}

	private UUID id;
	private CDP cdp;
	private String description;
	private String hostname;
	private Integer portNumber = 1167;
	private OSType agentOSType = OSType.UNKNOWN;
	private User owner;
	private Integer ownerPermissions = 0;
	private Integer addOnFlags = 0;
	private String lastKnownAgentVersion;
	private String lastKnownOSVersion;
	private String lastKnownDriverVersion;
	private AgentType agentType = AgentType.UNKNOWN;
	private String vmDescription;
	private Collection<GroupAgentPermission> groups = new ArrayList<GroupAgentPermission>();
	private Collection<UserAgentPermission> users = new ArrayList<UserAgentPermission>();

	public Agent() {
		this(null);
	}

	/**
	 * A null id gets a random one.
	 */
	public Agent(UUID id) {
		this.id = id != null ? id : UUID.randomUUID();
	}

	@Override
	public UUID getId() {
		return id;
	}

	@Override
	public void setId(UUID id) {
		this.id = id;
	}

	public CDP getCdp() {
		return cdp;
	}

	public void setCdp(CDP cdp) {
		this.cdp = cdp;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public Integer getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(Integer portNumber) {
		this.portNumber = portNumber;
	}

	public OSType getAgentOSType() {
		return agentOSType;
	}

	public void setAgentOSType(OSType agentOSType) {
		this.agentOSType = agentOSType;
	}

	public User getOwner() {
		return owner;
	}

	public void setOwner(User owner) {
		this.owner = owner;
	}

	public Integer getOwnerPermissions() {
		return ownerPermissions;
	}

	public void setOwnerPermissions(Integer ownerPermissions) {
		this.ownerPermissions = ownerPermissions;
	}

	/**
	 * Whether the owner's permission bitmask grants the permission; the FULL bit grants every one.
	 */
	public boolean hasOwnerPermission(GrantedAgentPermission permission) {
		int bitmask = ownerPermissions != null ? ownerPermissions.intValue() : 0;
		return (bitmask & GrantedAgentPermission.FULL.getBitmask()) != 0 || (bitmask & permission.getBitmask()) != 0;
	}

	public Integer getAddOnFlags() {
		return addOnFlags;
	}

	public void setAddOnFlags(Integer addOnFlags) {
		this.addOnFlags = addOnFlags;
	}

	/**
	 * Whether any add-on bit is set, not just the MySQL one.
	 */
	public boolean hasAnyEnabledAddOns() {
		return addOnFlags != null && addOnFlags.intValue() != 0;
	}

	/**
	 * The MySQL add-on is bit 0 of addOnFlags.
	 */
	public boolean getMySQLAddOnEnabled() {
		return addOnFlags != null && (addOnFlags.intValue() & MYSQL_ADDON_ENABLED) != 0;
	}

	/**
	 * Sets or clears only the MySQL bit; the other add-on bits are kept.
	 */
	public void setMySQLAddOnEnabled(boolean enabled) {
		int flags = addOnFlags != null ? addOnFlags.intValue() : 0;
		addOnFlags = enabled ? (flags | MYSQL_ADDON_ENABLED) : (flags & ~MYSQL_ADDON_ENABLED);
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

	public AgentType getAgentType() {
		return agentType;
	}

	public void setAgentType(AgentType agentType) {
		this.agentType = agentType;
	}

	public String getVmDescription() {
		return vmDescription;
	}

	public void setVmDescription(String vmDescription) {
		this.vmDescription = vmDescription;
	}

	public Collection<GroupAgentPermission> getGroups() {
		return groups;
	}

	public void setGroups(Collection<GroupAgentPermission> groups) {
		this.groups = groups;
	}

	public Collection<UserAgentPermission> getUsers() {
		return users;
	}

	public void setUsers(Collection<UserAgentPermission> users) {
		this.users = users;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Agent rhs = (Agent) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
