/*
 * Stores one serialized value per user and key in the USERDATA table. The public constructor
 * builds the composite key from the user and map key, and getUser and getMapKey read back through
 * that key. Identity rests on the key alone, so two rows with the same key but different data are
 * equal.
 */
package com.dalralin.backup.server.om.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * One keyed value stored for a user (USERDATA); the value is serialized into the DATA column.
 * equals and hashCode use the key (user and map key) only.
 */
@Entity
@Table(name = "USERDATA", schema = "R1DERBYUSER")
public class UserData implements BaseEntity<UserDataPK> {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	protected UserDataPK id;

	@Lob
	@Column(name = "DATA", nullable = false)
	protected Serializable data;

	/**
	 * JPA needs a no-argument constructor. An instance made this way has a null id, so getUser and
	 * getMapKey throw NullPointerException until the id is set.
	 */
	protected UserData() {
	}

	public UserData(User user, String mapKey, Serializable data) {
		this();
		this.id = new UserDataPK(user, mapKey);
		this.data = data;
	}

	@Override
	public UserDataPK getId() {
		return id;
	}

	public void setId(UserDataPK id) {
		this.id = id;
	}

	public User getUser() {
		return id.getUser();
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
		// A null key hashes to 0, in step with equals, which counts two keyless rows as equal.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// getClass is used rather than instanceof, so an instance of a subclass never equals a
		// UserData, even with the same key.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		UserData other = (UserData) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}
}
