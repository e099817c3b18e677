/*
 * A composite key pairing a User with a string map key, compared and hashed on both fields.
 * toString and fromString convert it to and from the text form userId:mapKey, with fromString
 * loading the User through EntityManagerFacade.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UserDataPK implements Serializable {

	static final long serialVersionUID = 1L;

	private User user;

	private String mapKey;

	protected UserDataPK() {
	}

	public UserDataPK(User user, String mapKey) {
		this();
		this.user = user;
		this.mapKey = mapKey;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getMapKey() {
		return mapKey;
	}

	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}

	@Override
	public String toString() {
		return user.getId().toString() + ":" + mapKey;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Exact class match, so a subclass instance never equals a UserDataPK.
		if (getClass() != obj.getClass())
			return false;

		UserDataPK other = (UserDataPK) obj;
		return new EqualsBuilder().append(this.user, other.user).append(this.mapKey, other.mapKey).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.user).append(this.mapKey).toHashCode();
	}

	/**
	 * For "<uuid>:theme" the split gives the UUID text and "theme", and the user is found by that
	 * UUID. Text without a colon fails on split[1], and a map key containing a colon keeps only
	 * the part before it.
	 */
	public static UserDataPK fromString(String str) {
		String[] split = str.split(":");
		User user = EntityManagerFacade.findPOJO(User.class, UUID.fromString(split[0]));
		return new UserDataPK(user, split[1]);
	}
}
