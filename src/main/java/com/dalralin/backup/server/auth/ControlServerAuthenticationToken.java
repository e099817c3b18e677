/*
 * A Spring username/password token that can also carry a control-server login token string. The
 * string is set either by the one-argument constructor or by the setter.
 */
package com.dalralin.backup.server.auth;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

public class ControlServerAuthenticationToken extends UsernamePasswordAuthenticationToken {
	static final long serialVersionUID = 1L;

	protected String controlServerLoginToken;

	
	/**
	 * Chains to the two-argument constructor with null principal and credentials, so the resulting
	 * token is unauthenticated. The login token string is the only data it holds.
	 */
	public ControlServerAuthenticationToken(String controlServerLoginToken) {
		this(null, null);
		this.controlServerLoginToken = controlServerLoginToken;
	}
	
	public ControlServerAuthenticationToken(Object principal, Object credentials) {
		super(principal, credentials);
	}
	
	public ControlServerAuthenticationToken(Object principal, Object credentials,  Collection<? extends GrantedAuthority> authorities){
		super(principal, credentials, authorities);
	}
	
	public String getControlServerLoginToken() {
		return controlServerLoginToken;
	}
	public void setControlServerLoginToken(String controlServerLoginToken) {
		this.controlServerLoginToken = controlServerLoginToken;
	}
	
	
}
