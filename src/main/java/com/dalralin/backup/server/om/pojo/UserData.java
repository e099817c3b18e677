/*
 * Holds one serializable value stored for a user under a map key. Identity lies wholly in the
 * composite UserDataPK, so two instances with the same user and key are equal even when their data
 * differs. The protected no-argument constructor leaves id null, so getUser, setUser and getMapKey
 * throw NullPointerException until setId is called.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;

/**
 * One keyed value stored for a user, mirroring the UserData entity. Equality and hash use the key
 * (user and map key) only.
 */
public class UserData implements IPOJO<com.dalralin.backup.server.om.entity.UserData, com.dalralin.backup.server.om.entity.UserDataPK, UserDataPK> {
	static final long serialVersionUID = 1L;

	protected UserDataPK id;
	protected Serializable data;

	protected UserData() {
	}

	public UserData(User user, String mapKey, Serializable data) {
		this();
		this.id = new UserDataPK(user, mapKey);
		this.data = data;
	}

	public UserDataPK getId() {
		return id;
	}

	public void setId(UserDataPK id) {
		this.id = id;
	}

	public User getUser() {
		return id.getUser();
	}

	public void setUser(User user) {
		id.setUser(user);
	}

	public String getMapKey() {
		return id.getMapKey();
	}

	public Serializable getData() {
		return data;
	}

	public void setData(Serializable data) {
		this.data = data;
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// The exact class must match, so a subclass instance never equals a UserData with the same
		// key.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		UserData other = (UserData) obj;
		// Two instances with null ids are equal, and hashCode gives 0 for both, which keeps equals
		// and hashCode in step.
		return id == null ? other.id == null : id.equals(other.id);
	}
}
