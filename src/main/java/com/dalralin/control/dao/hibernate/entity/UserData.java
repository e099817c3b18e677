/*
 * Maps USERDATA: a string value stored under a composite key built from a user and a map key. The
 * named query removeAllUserDataByUserId deletes every row of one user in a single bulk statement.
 * It is matched on the key's user id, so the User rows are not loaded.
 */
package com.dalralin.control.dao.hibernate.entity;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A string value a user keeps under a map key (settings of the web UI and the like).
 */
@Entity
@Table(name = "USERDATA")
@NamedQueries({ @NamedQuery(name = "removeAllUserDataByUserId", query = "DELETE FROM UserData AS x WHERE x.id.user.id = :userId") })
public class UserData implements OMEntity<UserDataPK> {
	// Package-private and never read in the code shown.
	static final long serialVersionUID = 1L;

	@EmbeddedId
	private UserDataPK id;

	// A free-form string; nothing here parses it.
	@Column(name = "DATA")
	private String data;

	/**
	 * No-argument constructor for the persistence provider; it leaves id null.
	 */
	protected UserData() {
	}

	// The user and the map key form the key; the data is the only column outside it.
	public UserData(User user, String mapKey, String data) {
		this.id = new UserDataPK(user, mapKey);
		this.data = data;
	}

	@Override
	public UserDataPK getId() {
		return id;
	}

	@Override
	public void setId(UserDataPK id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	// Changes only the value. The key stays, so the same row is updated.
	public void setData(String data) {
		this.data = data;
	}

	@Override
	public int hashCode() {
		// Hash and equality depend only on the key, not on the data.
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
		UserData rhs = (UserData) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
