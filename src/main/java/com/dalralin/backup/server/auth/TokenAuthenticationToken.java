/*
 * Extends Spring's username/password token with an instance id plus UID and GID integers that
 * default to 0. All three can be set after construction.
 */
package com.dalralin.backup.server.auth;

import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

public class TokenAuthenticationToken extends UsernamePasswordAuthenticationToken {
	static final long serialVersionUID = 1L;

	protected UUID instanceID;
	protected Integer UID = 0;
	protected Integer GID = 0;
	
	public TokenAuthenticationToken(Object principal, Object credentials) {
		super(principal, credentials);
	}
	
	/**
	 * Passing authorities makes the parent mark the token as authenticated. The extra fields still
	 * need their setters.
	 */
	public TokenAuthenticationToken(Object principal, Object credentials,  Collection<? extends GrantedAuthority> authorities){
		super(principal, credentials, authorities);
	}
	
	public UUID getInstanceID() {
		return instanceID;
	}
	public void setInstanceID(UUID instanceID) {
		this.instanceID = instanceID;
	}
	public Integer getUID() {
		return UID;
	}
	public void setUID(Integer uID) {
		UID = uID;
	}
	public Integer getGID() {
		return GID;
	}
	public void setGID(Integer gID) {
		GID = gID;
	}
}
