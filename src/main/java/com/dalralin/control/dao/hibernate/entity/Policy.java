/*
 * Maps one row of POLICIES to an object that is read and written through plain getters and
 * setters. The UUID key is spread over two long columns, and the CDP and DiskSafe links each join
 * on a pair of id columns. Both enums are stored by ordinal, so the database holds small integers
 * whose meaning depends on constant order. Equality and hashing use the id alone, so every other
 * field can change while an instance sits in a hashed collection.
 */
package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * A data protection policy of a backup server (CDP), as reported to the Control server.
 */
@Entity
@Table(name = "POLICIES")
public class Policy implements OMEntity<UUID> {
	static final long serialVersionUID = 1L;

	/**
	 * How often the policy runs. The constants follow the order of the backup server's
	 * PolicyProto.FrequencyType (NOW there is ON_DEMAND here), which is mapped by ordinal.
	 */
	public static enum PolicyFrequencyType {
		/**
		 * Stored by ordinal, DAILY is written as 3 and YEARLY as 6; inserting or reordering a
		 * constant would make existing rows read back as a different frequency.
		 */
		ON_DEMAND, MINUTELY, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY
	}

	/**
	 * Result of the policy's last run, in the order of the backup server's PolicyProto.PolicyState.
	 */
	public static enum PolicyState {
		/**
		 * UNKNOWN is ordinal 0 and is what the state field starts with.
		 */
		UNKNOWN, FAILED, ALERT, SUCCESS
	}

	/**
	 * The key is the pair POLICYIDLEAST and POLICYIDMOST, one column for each half of the UUID.
	 */
	@Id
	@AttributeOverrides({
			@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "POLICYIDLEAST")),
			@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "POLICYIDMOST")) })
	private UUID id;

	/**
	 * Joined on both halves of the CDP's id; with NotFound IGNORE, a row whose CDP is gone loads
	 * with cdp null instead of raising an error.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "CDPIDLEAST", referencedColumnName = "CDPIDLEAST"),
			@JoinColumn(name = "CDPIDMOST", referencedColumnName = "CDPIDMOST") })
	private CDP cdp;

	/**
	 * Same two-column join for the disk safe; a dangling reference also loads as null.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "DISKSAFEIDLEAST", referencedColumnName = "DISKSAFEIDLEAST"),
			@JoinColumn(name = "DISKSAFEIDMOST", referencedColumnName = "DISKSAFEIDMOST") })
	private DiskSafe diskSafe;

	/**
	 * New policies start enabled, but the Boolean can still be set to null.
	 */
	@Column(name = "ENABLED")
	private Boolean enabled = true;

	@Column(name = "NAME")
	private String name;

	@Column(name = "DESCRIPTION")
	private String description;

	/**
	 * TIMESTAMP keeps the time of day as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "LASTEDITEDON")
	private Date lastEditedOn;

	@Column(name = "FREQUENCYTYPE")
	@Enumerated(EnumType.ORDINAL)
	private PolicyFrequencyType frequencyType;

	@Column(name = "STATE")
	@Enumerated(EnumType.ORDINAL)
	private PolicyState state = PolicyState.UNKNOWN;

	public Policy() {
		this(null);
	}

	/**
	 * A null id gets a random one.
	 */
	public Policy(UUID id) {
		// Both constructors pass through here, so a Policy built in code has an id unless
		// setId(null) is called later.
		this.id = id != null ? id : UUID.randomUUID();
	}

	@Override
	public UUID getId() {
		return id;
	}

	@Override
	public void setId(UUID id) {
		// hashCode depends on the id, so do not change it while the policy is in a hashed
		// collection.
		this.id = id;
	}

	public CDP getCdp() {
		return cdp;
	}

	public void setCdp(CDP cdp) {
		this.cdp = cdp;
	}

	public DiskSafe getDiskSafe() {
		return diskSafe;
	}

	public void setDiskSafe(DiskSafe diskSafe) {
		this.diskSafe = diskSafe;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getLastEditedOn() {
		return lastEditedOn;
	}

	public void setLastEditedOn(Date lastEditedOn) {
		this.lastEditedOn = lastEditedOn;
	}

	public PolicyFrequencyType getFrequencyType() {
		return frequencyType;
	}

	public void setFrequencyType(PolicyFrequencyType frequencyType) {
		this.frequencyType = frequencyType;
	}

	public PolicyState getState() {
		return state;
	}

	public void setState(PolicyState state) {
		this.state = state;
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
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Policy rhs = (Policy) obj;
		// Two policies with the same id are equal whatever their other fields; two null ids also
		// compare equal.
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
