/*
 * Maps one row of the AGENT table to a JPA entity that records a backup agent's address, public
 * key, add-on bit mask, owner, reported versions and the last outcome of each task kind. Every
 * constructor ends in Agent(UUID), which supplies a random UUID when none is given, so a freshly
 * built instance has an id before any other field is set. Most accessors are plain field reads and
 * writes. setPortNumber, however, checks its range, the modulus is kept as a byte array and
 * rebuilt as a BigInteger, and some accessors write a default back into a null field. Equality and
 * hashing use only the id.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.common.agent.AgentType;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name = "AGENT")
public class Agent implements BaseEntity<UUID> {
    static final long serialVersionUID = 1L;

    /**
     * Each constant carries the path separator used for paths on that agent's file system. UNKNOWN
     * falls back to the forward slash, the same as LINUX.
     */
    public static enum AgentOSType {
        UNKNOWN("/"),
        /**
         * After Java escaping, the literal is a single backslash character.
         */
        WINDOWS("\\"),
        LINUX("/");

        private String pathSeparator;

        private AgentOSType(String sep) {
            this.pathSeparator = sep;
        }

        public String getPathSeparator() {
            return this.pathSeparator;
        }
    }

    /**
     * Outcome of an agent's last task of each kind (backup, cloud backup, verification, deployment,
     * long-term archiving). Stored by ordinal in INT NOT NULL DEFAULT 0 columns, and reset to 0, so
     * UNKNOWN stays first and the order stays fixed.
     */
    public static enum AgentState {
        UNKNOWN,
        SUCCESS,
        ALERT,
        FAILED,
        RUNNING
    }

    /**
     * Bit mask in addOnFlags for the MySQL add-on (bit 0).
     */
    public final static Integer MYSQL_ADDON_ENABLED = 1;
    /**
     * Initial value of portNumber. The field initialiser assigns it without going through
     * setPortNumber, and it lies inside the 1 to 65535 range that the setter enforces.
     */
    public final static Integer DEFAULT_PORT = 1167;

    /**
     * The UUID's two 64-bit halves are stored in separate columns, AGENTIDLEAST and AGENTIDMOST,
     * which together form the primary key. AgentDataPK joins on the same pair of column names.
     */
    @EmbeddedId
    @AttributeOverrides({
            @AttributeOverride(name = "leastSignificantBits", column = @Column(name = "AGENTIDLEAST")),
            @AttributeOverride(name = "mostSignificantBits", column = @Column(name = "AGENTIDMOST"))
    })
    private UUID id;

    /**
     * Only the hostname constructors set this field. An Agent built with the no-argument or UUID
     * constructor needs setHostname before it is written, because the column is NOT NULL.
     */
    @Column(name = "HOSTNAME", nullable = false)
    private String hostname;

    /**
     * No constructor sets the description, and the column is NOT NULL, so callers must set it
     * before the entity is persisted.
     */
    @Column(name = "DESCRIPTION", nullable = false)
    private String description;

    @Column(name = "PORTNUMBER", nullable = false)
    private Integer portNumber = DEFAULT_PORT;

    /**
     * Holds the bytes written by setModulus. Callers use getModulus to get them back as a
     * BigInteger.
     */
    @Column(name = "MODULUS")
    private byte[] modulus;

    /**
     * hasPublicKey reports a key only when both this field and the modulus are set.
     */
    @Column(name = "PUBLICEXPONENT")
    private Long publicExponent;

    @Column(name = "AGENTOSTYPE")
    private AgentOSType agentOSType = AgentOSType.UNKNOWN;

    /**
     * Stored rows may hold null here. getAddOnFlags, isMySQLAddOnEnabled and setMySQLAddOnEnabled
     * turn such a null into 0 before using it.
     */
    @Column(name = "ADDONFLAGS")
    private Integer addOnFlags = 0;

    /**
     * With NotFoundAction.IGNORE, an owner reference that points at no row loads as a null owner
     * instead of raising an error. Both join columns are nullable, so an agent may have no owner
     * at all.
     */
    @ManyToOne
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumns({
            @JoinColumn(name = "OWNERIDLEAST", referencedColumnName = "AGENTIDLEAST", nullable = true),
            @JoinColumn(name = "OWNERIDMOST", referencedColumnName = "AGENTIDMOST", nullable = true)
    })
    private User owner;

    @Column(name = "OWNERPERMISSIONS")
    private Integer ownerPermissions = 0;

    @Column(name = "LASTKNOWNAGENTVERSION", nullable = true)
    private String lastKnownAgentVersion;

    @Column(name = "LASTKNOWNOSVERSION", nullable = true)
    private String lastKnownOsVersion;

    @Column(name = "LASTKNOWNDRIVERVERSION", nullable = true)
    private String lastKnownDriverVersion;

    /**
     * Stored by ordinal, so reordering AgentType constants changes what stored rows mean.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "AGENTTYPE", nullable = false, columnDefinition = "INT NOT NULL DEFAULT 0")
    private AgentType agentType = AgentType.UNKNOWN;

    /**
     * 32672 is the largest VARCHAR length Derby accepts.
     */
    @Column(name = "VMDESCRIPTION", nullable = true, columnDefinition = "VARCHAR(32672)")
    private String vmDescription;

    /**
     * Stored with both date and time, not the date alone.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "LASTUPDATETIMESTAMP")
    private Date lastUpdatedTimestamp;

    /**
     * Starts at 0 for new agents, and the column rejects null.
     */
    @Column(name = "RMMAGENTID", nullable = false)
    private Long rmmAgentID = 0L;

    @Column(name = "JUNOENDPOINTID")
    private String junoEndpointID;

    /**
     * This field and the next two form one group per task kind: the outcome, when the task last
     * ran and the task's id. The same pattern repeats for cloud backup, verification, deployment
     * and long-term archiving, and each outcome column is NOT NULL and starts at UNKNOWN.
     */
    @Column(name = "AGENTBACKUPSUCCESSFUL", nullable = false)
    private AgentState backupSuccessful = AgentState.UNKNOWN;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "LASTBACKTIME")
    private Date lastBackupTime;

    @Column(name = "LASTBACKTASKID")
    private String lastBackupTaskID;

    /**
     * Cloud backup group, laid out like the backup group above.
     */
    @Column(name = "AGENTCLOUDBACKUPSUCCESSFUL", nullable = false)
    private AgentState cloudBackupSuccessful = AgentState.UNKNOWN;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "LASTCLOUDBACKTIME")
    private Date lastCloudBackupTime;

    @Column(name = "LASTCLOUDBACKTASKID")
    private String lastCloudBackupTaskID;

    /**
     * Verification group. Its outcome column is named AGENTVERIFICATIONBACKUPSUCCESSFUL.
     */
    @Column(name = "AGENTVERIFICATIONBACKUPSUCCESSFUL", nullable = false)
    private AgentState verificationSuccessful = AgentState.UNKNOWN;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "LASTVERIFICATIONTIME")
    private Date lastVerificationTime;

    @Column(name = "LASTVERIFICATIONTASKID")
    private String lastVerificationTaskID;

    /**
     * Deployment group: outcome, time and task id.
     */
    @Column(name = "AGENTDEPLOYMENTSUCCESSFUL", nullable = false)
    private AgentState deploymentSuccessful = AgentState.UNKNOWN;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "LASTDEPLOYMENTTIME")
    private Date lastDeploymentTime;

    @Column(name = "LASTDEPLOYMENTTASKID")
    private String lastDeploymentTaskID;

    /**
     * Long-term archiving group: outcome, time and task id.
     */
    @Column(name = "AGENTLTASUCCESSFUL", nullable = false)
    private AgentState ltaSuccessful = AgentState.UNKNOWN;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "LASTLTATIME")
    private Date lastLTATime;

    @Column(name = "LASTLTATASKID")
    private String lastLTATaskID;

    public Agent() {
        // A null id makes the next constructor generate a random UUID, so a new Agent always has
        // an id.
        this((UUID) null);
    }

    /**
     * A supplied id is kept as given. Only null is replaced, by a new random UUID.
     */
    public Agent(UUID id) {
        if (id == null) {
            id = UUID.randomUUID();
        }

        this.id = id;
    }

    /**
     * The port stays at DEFAULT_PORT and the description stays unset.
     */
    public Agent(final String hostname) {
        this();

        this.setHostname(hostname);
    }

    /**
     * setPortNumber runs after the id and hostname are set. An out-of-range port therefore throws
     * IllegalArgumentException out of this constructor, and no instance is returned.
     */
    public Agent(final String hostname, final Integer portNumber) {
        this(hostname);

        this.setPortNumber(portNumber);
    }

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
        return this.portNumber;
    }

    public String getPortNumberString() {
        // Grouping is turned off so that 1167 prints as "1167", not "1,167", in locales that group
        // digits.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);

        // longValue makes the formatter print the port as a whole number with no fraction digits.
        return nf.format(this.portNumber.longValue());
    }

    public void setPortNumber(final Integer portNumber) {
        // Accepts only 1 to 65535. A null argument throws NullPointerException from intValue().
        if ((portNumber.intValue() < 1) || (portNumber.intValue() > 65535)) {
            throw new IllegalArgumentException("Invalid port number");
        }

        this.portNumber = portNumber;
    }

    /**
     * Returns null when no modulus is stored. Otherwise it builds a new BigInteger from the stored
     * bytes on each call.
     */
    public BigInteger getModulus() {
        if (this.modulus == null) {
            return null;
        } else {
            // Stored as the two's-complement bytes from toByteArray(), so the value round-trips
            // exactly. A positive modulus whose top bit is set keeps its leading zero sign byte.
            return new BigInteger(this.modulus);
        }
    }

    /**
     * toByteArray gives the shortest two's-complement form. For example, 255 is stored as the two
     * bytes 0x00 0xFF and 127 as the single byte 0x7F. Passing null clears the stored modulus.
     */
    public void setModulus(final BigInteger modulus) {
        if (modulus == null) {
            this.modulus = null;
        } else {
            this.modulus = modulus.toByteArray();
        }
    }

    public Long getPublicExponent() {
        return this.publicExponent;
    }

    public void setPublicExponent(Long publicExponent) {
        this.publicExponent = publicExponent;
    }

    /**
     * Reads the fields directly, so a key counts only when both parts were set. A modulus with no
     * exponent, or an exponent with no modulus, gives false.
     */
    public boolean hasPublicKey() {
        return ((this.modulus != null) && (this.publicExponent != null));
    }

    public AgentOSType getAgentOSType() {
        return this.agentOSType;
    }

    /**
     * Accepts null; this setter does not fall back to UNKNOWN.
     */
    public void setAgentOSType(final AgentOSType agentOSType) {
        this.agentOSType = agentOSType;
    }

    public Integer getAddOnFlags() {
        // A null column value is replaced by 0 in the field itself, not only in the return value.
        if (this.addOnFlags == null) {
            this.addOnFlags = 0;
        }

        return this.addOnFlags;
    }

    public boolean hasAnyEnabledAddOn() {
        // Does not normalise the field. A null value counts as having no add-ons.
        return ((this.addOnFlags != null) && (this.addOnFlags != 0));
    }

    /**
     * Replaces the whole mask, so it also overwrites the MySQL bit. A null argument stores 0, so
     * this setter never leaves the field null.
     */
    public void setAddOnFlags(final Integer addOnFlags) {
        this.addOnFlags = (addOnFlags != null ? addOnFlags.intValue() : 0);
    }

    public boolean isMySQLAddOnEnabled() {
        if (this.addOnFlags == null) {
            this.addOnFlags = 0;
        }

        // Tests only bit 0. For example, flags 3 gives 3 & 1 = 1, which is enabled, and flags 2
        // gives 0, which is disabled.
        return ((Agent.MYSQL_ADDON_ENABLED & this.addOnFlags) > 0);
    }

    /**
     * Same result as isMySQLAddOnEnabled, under a get-prefixed name, and it also writes 0 into a
     * null field.
     */
    public boolean getMySQLAddOnEnabled() {
        return this.isMySQLAddOnEnabled();
    }

    /**
     * Enabling ORs in bit 0 and keeps the other bits. For example, flags 2 become 3, and flags 1
     * stay 1.
     */
    public void setMySQLAddOnEnabled(final boolean enabled) {
        if (this.addOnFlags == null) {
            this.addOnFlags = 0;
        }

        if (enabled) {
            this.addOnFlags |= Agent.MYSQL_ADDON_ENABLED;
        } else {
            // Clears only the MySQL bit and keeps the other add-on bits. For example, 3 becomes 2.
            this.addOnFlags &= ~Agent.MYSQL_ADDON_ENABLED;
        }
    }

    public User getOwner() {
        return this.owner;
    }

    public void setOwner(final User owner) {
        this.owner = owner;
    }

    public Integer getOwnerPermissions() {
        return this.ownerPermissions;
    }

    public void setOwnerPermissions(final Integer ownerPermissions) {
        this.ownerPermissions = ownerPermissions;
    }

    public String getLastKnownAgentVersion() {
        return this.lastKnownAgentVersion;
    }

    public void setLastKnownAgentVersion(final String version) {
        this.lastKnownAgentVersion = version;
    }

    public String getLastKnownOSVersion() {
        return this.lastKnownOsVersion;
    }

    public void setLastKnownOSVersion(final String version) {
        this.lastKnownOsVersion = version;
    }

    public String getLastKnownDriverVersion() {
        return this.lastKnownDriverVersion;
    }

    public void setLastKnownDriverVersion(final String version) {
        this.lastKnownDriverVersion = version;
    }

    /**
     * setAgentType accepts null. This getter then writes PHYSICAL into the field itself, so the
     * entity holds the new value and not just the caller.
     */
    public AgentType getAgentType() {
        if (this.agentType == null) {
            // A null value becomes PHYSICAL, not UNKNOWN, which is the default for new instances.
            this.agentType = AgentType.PHYSICAL;
        }

        return this.agentType;
    }

    public void setAgentType(final AgentType agentType) {
        this.agentType = agentType;
    }

    public String getVmDescription() {
        return this.vmDescription;
    }

    public void setVmDescription(final String description) {
        this.vmDescription = description;
    }


    public Date getLastUpdatedTimestamp() {
        return this.lastUpdatedTimestamp;
    }

    public void setLastUpdatedTimestamp(final Date lastUpdatedTimestamp) {
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
    }

    public Long getRmmAgentID() {
        return this.rmmAgentID;
    }

    public void setRmmAgentID(final Long rmmAgentID) {
        this.rmmAgentID = rmmAgentID;
    }

    public String getJunoEndpointID() {
        return this.junoEndpointID;
    }

    public void setJunoEndpointID(final String junoEndpointID) {
        this.junoEndpointID = junoEndpointID;
    }

    public AgentState getBackupSuccessful() {
        return this.backupSuccessful;
    }

    public void setBackupSuccessful(final AgentState backupSuccessful) {
        this.backupSuccessful = backupSuccessful;
    }

    public Date getLastBackupTime() {
        return this.lastBackupTime;
    }

    public void setLastBackupTime(final Date lastBackupTime) {
        this.lastBackupTime = lastBackupTime;
    }

    public String getLastBackupTaskID() {
        return this.lastBackupTaskID;
    }

    public void setLastBackupTaskID(final String lastBackupTaskID) {
        this.lastBackupTaskID = lastBackupTaskID;
    }

    public AgentState getCloudBackupSuccessful() {
        return this.cloudBackupSuccessful;
    }

    public void setCloudBackupSuccessful(final AgentState cloudBackupSuccessful) {
        this.cloudBackupSuccessful = cloudBackupSuccessful;
    }

    public Date getLastCloudBackupTime() {
        return this.lastCloudBackupTime;
    }

    public void setLastCloudBackupTime(final Date lastCloudBackupTime) {
        this.lastCloudBackupTime = lastCloudBackupTime;
    }

    public String getLastCloudBackupTaskID() {
        return this.lastCloudBackupTaskID;
    }

    public void setLastCloudBackupTaskID(final String lastCloudBackupTaskID) {
        this.lastCloudBackupTaskID = lastCloudBackupTaskID;
    }

    public AgentState getVerificationSuccessful() {
        return this.verificationSuccessful;
    }

    public void setVerificationSuccessful(final AgentState verificationSuccessful) {
        this.verificationSuccessful = verificationSuccessful;
    }

    public Date getLastVerificationTime() {
        return this.lastVerificationTime;
    }

    public void setLastVerificationTime(final Date lastVerificationTime) {
        this.lastVerificationTime = lastVerificationTime;
    }

    public String getLastVerificationTaskID() {
        return this.lastVerificationTaskID;
    }

    public void setLastVerificationTaskID(final String lastVerificationTaskID) {
        this.lastVerificationTaskID = lastVerificationTaskID;
    }

    public AgentState getDeploymentSuccessful() {
        return this.deploymentSuccessful;
    }

    public void setDeploymentSuccessful(final AgentState deploymentSuccessful) {
        this.deploymentSuccessful = deploymentSuccessful;
    }

    public Date getLastDeploymentTime() {
        return this.lastDeploymentTime;
    }

    public void setLastDeploymentTime(final Date lastDeploymentTime) {
        this.lastDeploymentTime = lastDeploymentTime;
    }

    public String getLastDeploymentTaskID() {
        return this.lastDeploymentTaskID;
    }

    public void setLastDeploymentTaskID(final String lastDeploymentTaskID) {
        this.lastDeploymentTaskID = lastDeploymentTaskID;
    }

    public AgentState getLtaSuccessful() {
        return this.ltaSuccessful;
    }

    public void setLtaSuccessful(final AgentState ltaSuccessful) {
        this.ltaSuccessful = ltaSuccessful;
    }

    public Date getLastLTATime() {
        return this.lastLTATime;
    }

    public void setLastLTATime(final Date lastLTATime) {
        this.lastLTATime = lastLTATime;
    }

    public String getLastLTATaskID() {
        return this.lastLTATaskID;
    }

    public void setLastLTATaskID(final String lastLTATaskID) {
        this.lastLTATaskID = lastLTATaskID;
    }

    /**
     * HashCodeBuilder accepts a null id, so this never throws. 17 is the builder's initial value
     * and 37 its multiplier.
     */
    @Override
    public int hashCode() {
        // Identity depends only on id. Changing id with setId while the object is in a hash-based
        // collection makes it unreachable there.
        return (new HashCodeBuilder(17, 37).append(this.id).toHashCode());
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        // Requires an exact class match, so a subclass instance never equals a plain Agent, even
        // when the ids match.
        if (this.getClass() != o.getClass()) {
            return false;
        }

        // The cast cannot fail, because the exact class check above has already matched.
        Agent rh = (Agent) o;

        // EqualsBuilder treats two null ids as equal, so two distinct agents whose ids were both
        // set to null compare equal.
        return (new EqualsBuilder().append(this.id, rh.id).isEquals());
    }
}
