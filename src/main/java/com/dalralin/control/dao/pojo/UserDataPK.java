/*
 * Composite key of a User and a string map key, with no setters, so its fields stay fixed after
 * construction. hashCode and equals both use the two fields, and a null field matches only null.
 */
package com.dalralin.control.dao.pojo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a user's data value: the user and the map key.
 */
public class UserDataPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private User user;
	private String mapKey;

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
		// The exact class match means a subclass key never equals this one.
		if (getClass() != obj.getClass()) {
			return false;
		}
		UserDataPK rhs = (UserDataPK) obj;
		return new EqualsBuilder().append(this.user, rhs.user).append(this.mapKey, rhs.mapKey).isEquals();
	}
}
