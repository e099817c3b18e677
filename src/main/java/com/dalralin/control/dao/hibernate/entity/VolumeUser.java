/*
 * Maps one row of VOLUMEUSER, which records a volume assigned to a user. The row has no column
 * beyond its composite key, and the getters read through that key.
 */
package com.dalralin.control.dao.hibernate.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A volume assigned to a user. Equality is the key alone.
 */
@Entity
@Table(name = "VOLUMEUSER")
public class VolumeUser implements OMEntity<VolumeUserPK> {
	/**
	 * Package-private and never read in the code shown.
	 */
	static final long serialVersionUID = 1L;

	@EmbeddedId
	private VolumeUserPK id;

	/**
	 * No-argument constructor for the persistence provider; it leaves id null.
	 */
	protected VolumeUser() {
	}

	/**
	 * Wraps the pair in a new VolumeUserPK; the order is volume first, then user.
	 */
	public VolumeUser(Volume volume, User user) {
		this.id = new VolumeUserPK(volume, user);
	}

	@Override
	public VolumeUserPK getId() {
		return id;
	}

	@Override
	public void setId(VolumeUserPK id) {
		this.id = id;
	}

	/**
	 * Throws NullPointerException while id is still null.
	 */
	public Volume getVolume() {
		return id.getVolume();
	}

	public User getUser() {
		return id.getUser();
	}

	@Override
	public int hashCode() {
		// Hash and equality depend only on the key.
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
		VolumeUser rhs = (VolumeUser) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
