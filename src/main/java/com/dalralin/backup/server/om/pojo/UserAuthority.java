/*
 * Adapts a User to a Spring Security GrantedAuthority whose role string comes from the user's
 * type. Equality and hashing use only the user, while compareTo falls back to the role string when
 * the users are equal.
 */
package com.dalralin.backup.server.om.pojo;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.springframework.security.core.GrantedAuthority;

public class UserAuthority implements GrantedAuthority, Comparable<Object>{

	static final long serialVersionUID = 1L;

	protected User user;
	
	/**
	 * 
	 * @param user - the user for the authority
	 */
	public UserAuthority(User user){
		this.user = user;
	}
	

	/**
	 * A null argument sorts before this object, and a value that is not a UserAuthority sorts
	 * after it. Otherwise the other object's user is compared against this user, then its
	 * authority against this one, so the order runs opposite to ascending user and role order.
	 */
	public int compareTo(Object oo) {
		if (oo == null) {
			return 1;
		} else if (!(oo instanceof UserAuthority)) {
			return -1;
		} else {
			UserAuthority oo2 = (UserAuthority) oo;
			if (!oo2.user.equals(this.user)) {
				return new CompareToBuilder().append(oo2.user, this.user).toComparison();
			} else {
				return oo2.getAuthority().compareTo(this.getAuthority());
			}

		}
	}

	/**
	 * Returns the authority's string compatible with the spring role
	 */
	public String getAuthority() {
		return this.user.getUserType().getSpringRole();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((user == null) ? 0 : user.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserAuthority other = (UserAuthority) obj;
		if (user == null) {
			if (other.user != null)
				return false;
		} else if (!user.equals(other.user))
			return false;
		return true;
	}
}
