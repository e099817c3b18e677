/*
 * JPA entity for one row of the AGENTS table, holding an agent's host, port, OS and version
 * details, its type and add-on flags, plus optional links to a CDP and an owning User. Each
 * 128-bit UUID key is stored as two long columns, and each link is a pair of join columns that
 * match those split columns. The constructors always leave a non-null id, and equality and hashing
 * depend on that id alone. Getters for add-on flags and agent type replace a null value with a
 * default before returning it.
 */
package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.common.agent.AgentType;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name = "AGENTS")
public class Agent implements OMEntity<UUID> {
	static final long serialVersionUID = 1L;
	/**
	 * Each of these strings equals the name of a mapped field (hostname, portNumber, description,
	 * cdp, owner).
	 */
	public static final String HOSTNAME_PARAM = "hostname";

	public static final String PORT_PARAM = "portNumber";
	public static final String DESCRIPTION_PARAM = "description";
	public static final String CDP_PARAM = "cdp";
	public static final String OWNER_PARAM = "owner";

	/**
	 * The UUID's two long halves are stored separately in AGENTIDLEAST and AGENTIDMOST, which
	 * together form the key.
	 */
	@Id
	@AttributeOverrides({
			@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "AGENTIDLEAST")),
			@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "AGENTIDMOST")) })
	private UUID id;

	/**
	 * With NotFoundAction.IGNORE, a CDP id pair that matches no CDP row loads as a null cdp
	 * instead of raising an error.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "CDPIDLEAST", referencedColumnName = "CDPIDLEAST"), @JoinColumn(name = "CDPIDMOST", referencedColumnName = "CDPIDMOST") })
	private CDP cdp;

	@Column(name = "DESCRIPTION")
	private String description;

	@Column(name = "HOSTNAME")
	private String hostname;

	/**
	 * A new agent starts on port 1167 until a setter or a loaded row replaces it.
	 */
	@Column(name = "PORTNUMBER")
	private Integer portNumber = 1167;

	/**
	 * The enum is stored by ordinal, so reordering OSType constants changes how existing rows are
	 * read back.
	 */
	@Column(name = "OSTYPE")
	@Enumerated(EnumType.ORDINAL)
	private OSType agentOSType = OSType.UNKNOWN;

	/**
	 * The owner columns point at the User's USERIDLEAST/USERIDMOST pair; a dangling pair loads as
	 * a null owner.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "OWNERIDLEAST", referencedColumnName = "USERIDLEAST"), @JoinColumn(name = "OWNERIDMOST", referencedColumnName = "USERIDMOST") })
	private User owner;

	@Column(name = "OWNERPERMISSIONS")
	private Integer ownerPermissions = 0;

	@Column(name = "ADDONS")
	private Integer addOnFlags = 0;

	@Column(name = "VERSION")
	private String lastKnownAgentVersion;

	@Column(name = "OSVERSION")
	private String lastKnownOsVersion;

	@Column(name = "DRIVERVERSION")
	private String lastKnownDriverVersion;

	/**
	 * Also stored by ordinal, and the column must not be null.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "AGENTTYPE", nullable = false)
	private AgentType agentType = AgentType.UNKNOWN;

	@Column(name = "VMDESCRIPTION", nullable = true)
	private String vmDescription;

	/**
	 * Passing null makes the other constructor generate a random UUID, so every agent built here
	 * has an id before it is saved.
	 */
	public Agent() {
		this(null);
	}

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

	public void setAgentOSType(OSType osType) {
		this.agentOSType = osType;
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
	 * A null value, such as one from a NULL column, is replaced by 0 and stored, so callers never
	 * receive null.
	 */
	public Integer getAddOnFlags() {
		if (addOnFlags == null) {
			this.addOnFlags = 0;
		}
		return addOnFlags;
	}

	/**
	 * A null argument is stored as 0, which keeps the flags non-null.
	 */
	public void setAddOnFlags(Integer addOnFlags) {
		this.addOnFlags = addOnFlags != null ? addOnFlags.intValue() : 0;
	}

	public String getLastKnownAgentVersion() {
		return lastKnownAgentVersion;
	}

	public void setLastKnownAgentVersion(String lastKnownAgentVersion) {
		this.lastKnownAgentVersion = lastKnownAgentVersion;
	}

	public String getLastKnownOSVersion() {
		return lastKnownOsVersion;
	}

	public void setLastKnownOSVersion(String lastKnownOsVersion) {
		this.lastKnownOsVersion = lastKnownOsVersion;
	}

	public String getLastKnownDriverVersion() {
		return lastKnownDriverVersion;
	}

	public void setLastKnownDriverVersion(String lastKnownDriverVersion) {
		this.lastKnownDriverVersion = lastKnownDriverVersion;
	}

	/**
	 * The field starts as UNKNOWN, but a null set through the setter or loaded from the database
	 * is read back as PHYSICAL and stored.
	 */
	public AgentType getAgentType() {
		if (agentType == null) {
			agentType = AgentType.PHYSICAL;
		}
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

	/**
	 * Hashes only the id, matching equals, so two agents with the same UUID hash alike whatever
	 * their other fields hold.
	 */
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
		// The exact runtime class must match, so an instance of a subclass never equals a plain
		// Agent, even when the ids are equal.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Agent rhs = (Agent) obj;

		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
