package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.Agent.AgentState;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.common.agent.AgentType;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Equality and hash use only the id, so two instances with the same id are equal whatever their
 * hostname, key or permissions.
 */
public class Agent implements IPOJO<com.dalralin.backup.server.om.entity.Agent, UUID, UUID> {
	static final long serialVersionUID = 1;

	public static final Integer DEFAULT_PORT = com.dalralin.backup.server.om.entity.Agent.DEFAULT_PORT;

	private UUID id;
	private String hostname;
	private String description;
	/**
	 * Defaults to 1167 when no port is given; setPortNumber only accepts 1 to 65535.
	 */
	private Integer portNumber = 1167;
	protected Collection<GroupAgentPermission> groupAgentPermissions = new HashSet<GroupAgentPermission>();
	protected Collection<UserAgentPermission> userAgentPermissions = new HashSet<UserAgentPermission>();

	/**
	 * Held as the two's-complement bytes from BigInteger.toByteArray; getModulus rebuilds an equal
	 * BigInteger from them.
	 */
	private byte[] modulus;
	private Long publicExponent;

	private com.dalralin.backup.server.om.entity.Agent.AgentOSType agentOSType = com.dalralin.backup.server.om.entity.Agent.AgentOSType.UNKNOWN;

	/**
	 * Add-on flags - mySQLAddOnEnabled and more
	 */
	private Integer addOnFlags = 0;

	/**
	 * Ownership and rights assignment
	 */
	private User owner;
	private Integer ownerPermissions = 0;

	/* Agent and OS statistics */
	private String lastKnownAgentVersion;
	private String lastKnownOsVersion;
	private String lastKnownDriverVersion;

	/* Agent type and the outcome of its last tasks, as in the Agent entity */
	private AgentType agentType = AgentType.UNKNOWN;
	private String vmDescription;
	private Date lastUpdatedTimestamp;
	private Long rmmAgentID = 0L;
	private String junoEndpointID;
	private AgentState backupSuccessful = AgentState.UNKNOWN;
	private Date lastBackupTime;
	private String lastBackupTaskID;
	private AgentState cloudBackupSuccessful = AgentState.UNKNOWN;
	private Date lastCloudBackupTime;
	private String lastCloudBackupTaskID;
	private AgentState verificationSuccessful = AgentState.UNKNOWN;
	private Date lastVerificationTime;
	private String lastVerificationTaskID;
	private AgentState deploymentSuccessful = AgentState.UNKNOWN;
	private Date lastDeploymentTime;
	private String lastDeploymentTaskID;
	private AgentState ltaSuccessful = AgentState.UNKNOWN;
	private Date lastLTATime;
	private String lastLTATaskID;

	/**
	 * A null id makes the UUID constructor generate a random one, so every new Agent has an id.
	 */
	public Agent() {
		this((UUID) null);
	}

	public Agent(UUID id) {
		if (id == null) {
			id = UUID.randomUUID();
		}
		this.id = id;
	}

	public Agent(String hostname) {
		this((UUID) null);
		setHostname(hostname);
	}

	public Agent(String hostname, Integer portNumber) {
		this(hostname);
		setPortNumber(portNumber);
	}

	public Agent(String hostname, Integer portNumber, String description) {
		this(null, hostname, portNumber, description);
	}

	public Agent(UUID id, String hostname, Integer portNumber, String description) {
		this(id);
		setHostname(hostname);
		if (portNumber != null) {
			// the senders give no port where none was set: the default port stays
			setPortNumber(portNumber);
		}
		setDescription(description);
	}
	
	/**
	 * @return the id
	 */
	@Override
	public UUID getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(UUID id) {
		this.id = id;
	}

	/**
	 * @return the hostname
	 */
	public String getHostname() {
		return hostname;
	}

	/**
	 * @param hostname
	 *            the hostname to set
	 */
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the agent's network port
	 * 
	 * @return the portNumber
	 */
	public Integer getPortNumber() {
		return portNumber;
	}

	/**
	 * Advanced getter for port number
	 * @return the portNumber
	 */
	public String getPortNumberString() {
		// Grouping is off so 1167 prints as "1167" rather than "1,167"; digits still follow the
		// default locale.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		return nf.format(portNumber.longValue());
	}
	
	/**
	 * Sets the agent's network port
	 * 
	 * @param portNumber
	 *            the portNumber to set
	 */
	public void setPortNumber(Integer portNumber) {
		// A null argument throws NullPointerException on unboxing; 0 and 65536 throw
		// IllegalArgumentException.
		if(portNumber < 1 || portNumber > 65535) {
			throw new IllegalArgumentException("Invalid port number");
		}
		this.portNumber = portNumber;
	}

	/**
	 * Get the modulus sent by the agent to verify public key authentication.
	 * 
	 * @return the modulus
	 */
	public BigInteger getModulus() {
		// A new BigInteger is built on each call; null means no modulus was set.
		return modulus == null ? null : new BigInteger(modulus);
	}

	/**
	 * @param modulus
	 *            the modulus to set
	 */
	public void setModulus(BigInteger modulus) {
		this.modulus = modulus == null ? null : modulus.toByteArray();
	}

	/**
	 * @return the publicExponent
	 */
	public Long getPublicExponent() {
		return publicExponent;
	}

	/**
	 * @param publicExponent
	 *            the publicExponent to set
	 */
	public void setPublicExponent(Long publicExponent) {
		this.publicExponent = publicExponent;
	}

	/**
	 * Determines if a public key has been established.
	 * 
	 * @return True if a public key has been entered and false otherwise.
	 */
	/**
	 * True for an agent on Windows; a null agent is not.
	 */
	public static boolean isWindows(Agent agent) {
		return agent != null && com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS.equals(agent.getAgentOSType());
	}

	public boolean hasPublicKey() {
		// Both modulus and exponent must be set; either one alone counts as no key.
		return modulus != null && publicExponent != null ? true : false;
	}

	/**
	 * @return the agentOSType
	 */
	public com.dalralin.backup.server.om.entity.Agent.AgentOSType getAgentOSType() {
		return agentOSType;
	}

	/**
	 * @param agentOSType
	 *            the agentOSType to set
	 */
	public void setAgentOSType(com.dalralin.backup.server.om.entity.Agent.AgentOSType agentOSType) {
		this.agentOSType = agentOSType;
	}

	/**
	 * @return the addOnFlags
	 */
	public Integer getAddOnFlags() {
		// A null value is stored back as 0, so this getter can change state.
		if (this.addOnFlags == null) {
			this.addOnFlags = 0;
		}

		return addOnFlags;
	}

	/**
	 * @param addOnFlags
	 *            the addOnFlags to set
	 */
	public void setAddOnFlags(Integer addOnFlags) {
		// Null is stored as 0, so the flags are never null after this call.
		this.addOnFlags = addOnFlags != null ? addOnFlags : 0;
	}

	/**
	 * Checks if the agent has any add-ons enabled. Tests if any add-ons are
	 * enabled by looking at the add-on flags.
	 * 
	 * @return False if no add-ons are enabled and true otherwise.
	 */
	public boolean hasAnyEnabledAddOns() {
		// Any nonzero bit counts, not just the MySQL one.
		return this.addOnFlags == null || this.addOnFlags == 0 ? false : true;
	}

	public boolean isMySQLAddOnEnabled() {
		if (this.addOnFlags == null) {
			this.addOnFlags = 0;
		}

		// Only the MYSQL_ADDON_ENABLED bit is tested; other add-on bits do not affect the result.
		return (com.dalralin.backup.server.om.entity.Agent.MYSQL_ADDON_ENABLED & this.addOnFlags) > 0 ? true : false;
	}

	/**
	 * Second accessor name for the same flag, so both "is" and "get" property styles resolve.
	 */
	public boolean getMySQLAddOnEnabled() {
		return isMySQLAddOnEnabled();
	}

	public void setMySQLAddOnEnabled(boolean enabled) {
		if (this.addOnFlags == null) {
			this.addOnFlags = 0;
		}

		if (enabled) {
			// Sets only the MySQL bit; all other add-on bits are kept.
			this.addOnFlags = this.addOnFlags | com.dalralin.backup.server.om.entity.Agent.MYSQL_ADDON_ENABLED;
		} else {
			// Clears only the MySQL bit; all other add-on bits are kept.
			this.addOnFlags = this.addOnFlags & (~com.dalralin.backup.server.om.entity.Agent.MYSQL_ADDON_ENABLED);
		}
	}

	/**
	 * Returns a collection read only permissions assigned to different user
	 * groups
	 * 
	 * @return A collection of permissions
	 */
	public Collection<GroupAgentPermission> getGroupAgentPermissions() {
		// Returns the backing set itself, not a copy.
		return groupAgentPermissions;
	}

	/**
	 * Replaces the collection of permissions assigned to user groups.
	 * 
	 * @param permissions
	 *            A collection of new permissions.
	 */
	public void setGroupAgentPermissions(Collection<GroupAgentPermission> permissions) {
		// The set is cleared and refilled rather than replaced, so references obtained from the
		// getter see the new contents; null leaves it empty.
		this.groupAgentPermissions.clear();
		if (permissions != null) {
			this.groupAgentPermissions.addAll(permissions);
		}
	}

	/**
	 * Returns a collection read only permissions assigned to different users
	 * 
	 * @return A collection of permissions
	 */
	public Collection<UserAgentPermission> getUserAgentPermissions() {
		return userAgentPermissions;
	}

	/**
	 * Replaces the collection of permissions assigned to users.
	 * 
	 * @param permissions
	 *            A collection of new permissions.
	 */
	public void setUserAgentPermissions(Collection<UserAgentPermission> permissions) {
		// Same clear-and-refill rule as the group permissions; null leaves it empty.
		this.userAgentPermissions.clear();
		if (permissions != null) {
			this.userAgentPermissions.addAll(permissions);
		}
	}

	/**
	 * Gets the owner of this agent
	 * 
	 * @return the owner
	 */
	public User getOwner() {
		return owner;
	}

	/**
	 * @param owner
	 *            the owner to set
	 */
	public void setOwner(User owner) {
		this.owner = owner;
	}
	
	/**
	 * True when user is this agent's owner; false for an agent without one.
	 */
	public boolean userIsOwner(User user) {
		return owner != null && owner.equals(user);
	}

	public Integer getOwnerPermissions() {
		return ownerPermissions;
	}

	public void setOwnerPermissions(Integer ownerPermissions) {
		this.ownerPermissions = ownerPermissions;
	}

	public boolean hasOwnerPermission(GrantedAgentPermission permission) {
		// Without an owner no owner permission applies, whatever ownerPermissions holds.
		if(owner == null) {
			return false;
		}
		
		// The FULL bit grants every permission; otherwise the permission's own bit must be set,
		// e.g. mask 0b0110 grants a permission whose bitmask is 0b0010.
		if ((ownerPermissions & GrantedAgentPermission.FULL.getBitmask()) > 0) {
			// Everything is allowed if the user has full permissions
			return true;
		} else if((ownerPermissions & permission.getBitmask()) > 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Gets the latest reported version of this agent's core
	 * @return
	 */
	public String getLastKnownAgentVersion() {
		return lastKnownAgentVersion;
	}

	public void setLastKnownAgentVersion(String lastKnownAgentVersion) {
		this.lastKnownAgentVersion = lastKnownAgentVersion;
	}

	/**
	 * Gets the latest reported version of this agent's OS
	 * @return
	 */
	public String getLastKnownOsVersion() {
		return lastKnownOsVersion;
	}

	public void setLastKnownOsVersion(String lastKnownOsVersion) {
		this.lastKnownOsVersion = lastKnownOsVersion;
	}

	/**
	 * Gets the latest reported version of this agent's driver
	 * @return
	 */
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

	public Date getLastUpdatedTimestamp() {
		return lastUpdatedTimestamp;
	}

	public void setLastUpdatedTimestamp(Date lastUpdatedTimestamp) {
		this.lastUpdatedTimestamp = lastUpdatedTimestamp;
	}

	public Long getRmmAgentID() {
		return rmmAgentID;
	}

	public void setRmmAgentID(Long rmmAgentID) {
		this.rmmAgentID = rmmAgentID;
	}

	public String getJunoEndpointID() {
		return junoEndpointID;
	}

	public void setJunoEndpointID(String junoEndpointID) {
		this.junoEndpointID = junoEndpointID;
	}

	public AgentState getBackupSuccessful() {
		return backupSuccessful;
	}

	public void setBackupSuccessful(AgentState backupSuccessful) {
		this.backupSuccessful = backupSuccessful;
	}

	public Date getLastBackupTime() {
		return lastBackupTime;
	}

	public void setLastBackupTime(Date lastBackupTime) {
		this.lastBackupTime = lastBackupTime;
	}

	public String getLastBackupTaskID() {
		return lastBackupTaskID;
	}

	public void setLastBackupTaskID(String lastBackupTaskID) {
		this.lastBackupTaskID = lastBackupTaskID;
	}

	public AgentState getCloudBackupSuccessful() {
		return cloudBackupSuccessful;
	}

	public void setCloudBackupSuccessful(AgentState cloudBackupSuccessful) {
		this.cloudBackupSuccessful = cloudBackupSuccessful;
	}

	public Date getLastCloudBackupTime() {
		return lastCloudBackupTime;
	}

	public void setLastCloudBackupTime(Date lastCloudBackupTime) {
		this.lastCloudBackupTime = lastCloudBackupTime;
	}

	public String getLastCloudBackupTaskID() {
		return lastCloudBackupTaskID;
	}

	public void setLastCloudBackupTaskID(String lastCloudBackupTaskID) {
		this.lastCloudBackupTaskID = lastCloudBackupTaskID;
	}

	public AgentState getVerifySuccessful() {
		return verificationSuccessful;
	}

	public void setVerifySuccessful(AgentState verificationSuccessful) {
		this.verificationSuccessful = verificationSuccessful;
	}

	public Date getLastVerificationTime() {
		return lastVerificationTime;
	}

	public void setLastVerificationTime(Date lastVerificationTime) {
		this.lastVerificationTime = lastVerificationTime;
	}

	public String getLastVerificationTaskID() {
		return lastVerificationTaskID;
	}

	public void setLastVerificationTaskID(String lastVerificationTaskID) {
		this.lastVerificationTaskID = lastVerificationTaskID;
	}

	public AgentState getDeploymentSuccessful() {
		return deploymentSuccessful;
	}

	public void setDeploymentSuccessful(AgentState deploymentSuccessful) {
		this.deploymentSuccessful = deploymentSuccessful;
	}

	public Date getLastDeploymentTime() {
		return lastDeploymentTime;
	}

	public void setLastDeploymentTime(Date lastDeploymentTime) {
		this.lastDeploymentTime = lastDeploymentTime;
	}

	public String getLastDeploymentTaskID() {
		return lastDeploymentTaskID;
	}

	public void setLastDeploymentTaskID(String lastDeploymentTaskID) {
		this.lastDeploymentTaskID = lastDeploymentTaskID;
	}

	public AgentState getLtaSuccessful() {
		return ltaSuccessful;
	}

	public void setLtaSuccessful(AgentState ltaSuccessful) {
		this.ltaSuccessful = ltaSuccessful;
	}

	public Date getLastLTATime() {
		return lastLTATime;
	}

	public void setLastLTATime(Date lastLTATime) {
		this.lastLTATime = lastLTATime;
	}

	public String getLastLTATaskID() {
		return lastLTATaskID;
	}

	public void setLastLTATaskID(String lastLTATaskID) {
		this.lastLTATaskID = lastLTATaskID;
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(id).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// Classes must match exactly, so a subclass instance never equals an Agent.
		if (getClass() != obj.getClass()) {
			return false;
		}

		Agent that = (Agent) obj;

		return new EqualsBuilder().append(this.id, that.id).isEquals();
	}

	public static final String PRIOR_VERSION = "? < 3.16.0";
}
