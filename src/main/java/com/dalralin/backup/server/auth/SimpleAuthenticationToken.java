/*
 * A plain subclass of Spring's username/password token with no extra state. The two-argument
 * constructor yields an unauthenticated token; the three-argument one, which takes authorities,
 * yields an authenticated one.
 */
package com.dalralin.backup.server.auth;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

public class SimpleAuthenticationToken extends UsernamePasswordAuthenticationToken {
	static final long serialVersionUID = 1L;

	public SimpleAuthenticationToken(Object principal, Object credentials) {
		super(principal, credentials);
	}
	
	public SimpleAuthenticationToken(Object principal, Object credentials,  Collection<? extends GrantedAuthority> authorities){
		super(principal, credentials, authorities);
	}
}
