/*
 * Embeddable composite key for one data entry of a user, made of the user (joined on its two id
 * columns) and MAPKEY. Neither part has a setter, so a key built by the public constructor keeps
 * the same hash, and equals compares both parts.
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
 * Key of a user's data value: the user and the map key.
 */
@Embeddable
public class UserDataPK implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * The user is part of the key, so two entries for the same map key under different users stay
	 * distinct.
	 */
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "USERIDLEAST", referencedColumnName = "USERIDLEAST"),
			@JoinColumn(name = "USERIDMOST", referencedColumnName = "USERIDMOST") })
	protected User user;

	@Column(name = "MAPKEY")
	protected String mapKey;

	/**
	 * No-argument constructor for the persistence provider.
	 */
	protected UserDataPK() {
	}

	public UserDataPK(User user, String mapKey) {
		this.user = user;
		this.mapKey = mapKey;
	}

	public User getUser() {
		return user;
	}

	public String getMapKey() {
		return mapKey;
	}

	@Override
	public int hashCode() {
		// Relies on User's own hashCode and equals for the first part.
		return new HashCodeBuilder(17, 37).append(user).append(mapKey).toHashCode();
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
		UserDataPK rhs = (UserDataPK) obj;
		return new EqualsBuilder().append(this.user, rhs.user).append(this.mapKey, rhs.mapKey).isEquals();
	}
}
