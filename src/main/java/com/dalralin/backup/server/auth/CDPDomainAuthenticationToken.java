/*
 * A Spring username/password authentication token that also carries a control-server login token
 * string. That string stays null until the setter is called, and both constructors only delegate
 * to the parent.
 */
package com.dalralin.backup.server.auth;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

public class CDPDomainAuthenticationToken  extends UsernamePasswordAuthenticationToken {
	static final long serialVersionUID = 1L;

	protected String controlServerLoginToken;

	
	public CDPDomainAuthenticationToken(Object principal, Object credentials) {
		super(principal, credentials);
	}
	
	/**
	 * Passing authorities goes through the parent constructor that, in Spring, marks the token as
	 * authenticated.
	 */
	public CDPDomainAuthenticationToken(Object principal, Object credentials,  Collection<? extends GrantedAuthority> authorities){
		super(principal, credentials, authorities);
	}
	
	public String getControlServerLoginToken() {
		return controlServerLoginToken;
	}
	public void setControlServerLoginToken(String controlServerLoginToken) {
		this.controlServerLoginToken = controlServerLoginToken;
	}
	
	
}
