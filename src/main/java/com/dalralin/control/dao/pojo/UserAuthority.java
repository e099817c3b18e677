/*
 * Wraps a user as a security authority whose name is the text of that user's type. Equality,
 * hashing and ordering all use the user together with that authority text.
 */
package com.dalralin.control.dao.pojo;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.springframework.security.core.GrantedAuthority;

public class UserAuthority implements GrantedAuthority {
	static final long serialVersionUID = 1L;
	
	protected User user;
	
	private UserAuthority(){
		
	}
	
	public UserAuthority(User user){
		this();
		this.user = user;
	}

	/**
	 * Reads the type on each call, so changing the user's type changes the authority; a user with
	 * no type throws NullPointerException here.
	 */
	public String getAuthority() {
		return this.user.getUserType().toString();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (obj.getClass() != getClass())
			return false;

		final UserAuthority rhs = (UserAuthority)obj;
		return new EqualsBuilder()
								.append(this.user, rhs.user)
		                         .append(this.getAuthority(), rhs.getAuthority())
		                         .isEquals();

	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).
			append(this.user).append(this.getAuthority()).
			toHashCode();
    }
	
	/**
	 * Casts the argument, so anything other than a UserAuthority throws ClassCastException; it
	 * orders by user through User.compareTo first, then by authority text.
	 */
	public int compareTo(Object obj) {
        
    	UserAuthority rhs = (UserAuthority)obj;
        return new CompareToBuilder()
        								.append(this.user, rhs.user)
                                         .append(this.getAuthority(),
                                                 rhs.getAuthority())
                                         .toComparison();
    }

}
