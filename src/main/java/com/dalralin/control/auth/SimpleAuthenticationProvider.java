/*
 * Authenticates a login against the stored User record. The user must exist and be enabled. The
 * password is then checked by encoding it and comparing the result with the stored value, or, when
 * the stored password is the LDAP marker token, by passing the credentials to the LDAP check in
 * ServerFacade. On success it returns a SimpleAuthenticationToken that carries the User, its
 * stored password and its authorities.
 */
package com.dalralin.control.auth;

import com.dalralin.backup.server.auth.SimpleAuthenticationToken;
import com.dalralin.backup.server.facade.LDAPProperties;
import com.dalralin.backup.server.facade.PasswordEncoder;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

public class SimpleAuthenticationProvider extends DaoAuthenticationProvider {
	
	@Override
	public Authentication authenticate(Authentication authentication)
		throws AuthenticationException {
		
		String username  = authentication.getPrincipal().toString();
		String password = authentication.getCredentials().toString();					
		User  user =  UserFacade.getInstance().getUserByUsername(username);
				
		if(user == null)
		{
			throw new BadCredentialsException("Could not locate username");
		}
		// The enabled check runs before any password check, so a disabled account is reported as
		// disabled even when the password is wrong.
		if( !user.isEnabled() )
		{
			throw new DisabledException("User account is disabled");
		}
		if( !LDAPProperties.ENCRYPTED_LDAP_AUTHENTICATION_PASSWORD_TOKEN.equals(user.getPassword()) )
		{
			// The password is encoded with a null salt, so the match depends only on the password
			// text.
			String encodedPass = new PasswordEncoder().encodePassword(password, null);
			if( !user.getPassword().equals( encodedPass) ){ 
				throw new BadCredentialsException("Bad password for user "+username); 
			}				
		}else {			
			ServerFacade.doLDAPAuthentication(username, password);
		}
		return new SimpleAuthenticationToken(user, user.getPassword(), user.getAuthorities()); 
	}

	@Override
	protected UserDetailsService getUserDetailsService(){
		return new UserDetailsService();
	}
}
