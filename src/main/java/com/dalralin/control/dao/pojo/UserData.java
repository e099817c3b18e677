/*
 * One string value that a user stores under a map key. The id is a UserDataPK built from the user
 * and the key, and equality and hashing use only that id, so two entries for the same user and key
 * are equal whatever their data.
 */
package com.dalralin.control.dao.pojo;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A string value a user keeps under a map key. Equality is the key.
 */
public class UserData implements POJO<UserDataPK> {
	private static final long serialVersionUID = 1L;

	private UserDataPK id;
	private String data;

	public UserData(User user, String mapKey, String data) {
		// The key is built here, so a new UserData always starts with a non-null id.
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

	public void setData(String data) {
		this.data = data;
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		UserData rhs = (UserData) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
