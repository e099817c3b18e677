/*
 * Identifies a device by its disk safe together with a string unique id. The disk safe joins over
 * the safe's split UUID columns, and unlike the link-table keys it carries no NotFound annotation.
 * Equality and hash combine both parts, so the same uniqueId in two safes gives two different
 * keys.
 */
package com.dalralin.control.dao.hibernate.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a device: the disk safe it is in and the device's unique id.
 */
@Embeddable
public class DevicePK implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * Joins over DISKSAFEIDLEAST and DISKSAFEIDMOST.
	 */
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "DISKSAFEIDLEAST", referencedColumnName = "DISKSAFEIDLEAST"),
			@JoinColumn(name = "DISKSAFEIDMOST", referencedColumnName = "DISKSAFEIDMOST") })
	protected DiskSafe disksafe;

	@Column(name = "UNIQUEID")
	protected String uniqueId;

	/**
	 * No-argument constructor for the persistence provider.
	 */
	protected DevicePK() {
	}

	/**
	 * Neither argument is checked, so either part may be null.
	 */
	public DevicePK(DiskSafe disksafe, String uniqueId) {
		this.disksafe = disksafe;
		this.uniqueId = uniqueId;
	}

	public DiskSafe getDiskSafe() {
		return disksafe;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	@Override
	public String toString() {
		// Prints the safe's id, a colon and the unique id. With no safe and uniqueId "abc" the
		// result is "null:abc".
		return (disksafe != null ? disksafe.getId() : null) + ":" + uniqueId;
	}

	@Override
	public int hashCode() {
		// The order safe then uniqueId must match the order in equals.
		return new HashCodeBuilder(17, 37).append(disksafe).append(uniqueId).toHashCode();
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
		DevicePK rhs = (DevicePK) obj;
		// The disk safes are compared with DiskSafe's own equals.
		return new EqualsBuilder().append(this.disksafe, rhs.disksafe).append(this.uniqueId, rhs.uniqueId).isEquals();
	}
}
