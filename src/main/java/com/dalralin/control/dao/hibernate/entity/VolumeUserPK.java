/*
 * Serves as the embedded id of VolumeUser, holding two many-to-one references. Each reference
 * joins over a pair of columns that hold a UUID split into least and most significant halves.
 * Equality and hash are built from both references, so they depend on how Volume and User define
 * equals.
 */
package com.dalralin.control.dao.hibernate.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Composite key of one volume and one user. With NotFound IGNORE, a dangling reference loads as a
 * null part of the key.
 */
@Embeddable
public class VolumeUserPK implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * Joins over VOLUMEIDLEAST and VOLUMEIDMOST.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "VOLUMEIDLEAST", referencedColumnName = "VOLUMEIDLEAST"),
			@JoinColumn(name = "VOLUMEIDMOST", referencedColumnName = "VOLUMEIDMOST") })
	protected Volume volume;

	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "USERIDLEAST", referencedColumnName = "USERIDLEAST"),
			@JoinColumn(name = "USERIDMOST", referencedColumnName = "USERIDMOST") })
	protected User user;

	/**
	 * No-argument constructor for the persistence provider; both parts start null.
	 */
	protected VolumeUserPK() {
	}

	/**
	 * Calls this() first, which does no work beyond the default field values.
	 */
	public VolumeUserPK(Volume volume, User user) {
		this();
		this.volume = volume;
		this.user = user;
	}

	public Volume getVolume() {
		return volume;
	}

	public User getUser() {
		return user;
	}

	@Override
	public int hashCode() {
		// Both parts feed the hash, so two keys with null volume and null user hash alike.
		return new HashCodeBuilder(17, 37).append(volume).append(user).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (this.getClass() != obj.getClass())
			return false;
		VolumeUserPK rhs = (VolumeUserPK) obj;
		// Two keys whose references were both ignored as not found compare equal if their other
		// parts match.
		return new EqualsBuilder().append(this.volume, rhs.volume).append(this.user, rhs.user).isEquals();
	}
}
