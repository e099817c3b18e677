/*
 * Authenticates plain username and password logins, choosing the user's owner from a domain prefix
 * in the username. Requests whose details belong to one of the other providers are passed over
 * with null. After the prefix is stripped and the user is looked up, the checks run in this order:
 * unknown user, disabled account and lockout are refused first. The password is then checked by
 * salt-less encoding and comparison, or by LDAP for users marked with the LDAP token. The
 * superclass hooks for retrieving a user and checking its password are also implemented.
 */
package com.dalralin.backup.server.auth;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LDAPProperties;
import com.dalralin.backup.server.facade.PasswordEncoder;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.UserDetailsService;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.pojo.User;

import java.util.regex.Pattern;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.AbstractUserDetailsAuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;

public class SimpleAuthenticationProvider extends
		AbstractUserDetailsAuthenticationProvider {
	/**
	 * Prefixes are matched quoted, so the slash is literal, and case-insensitively, so "DCC/" and
	 * "dcc/" both select the control server.
	 */
	public static final String DCC_DOMAIN_INPUT_PATTERN = "dcc/";
	public static final String SBM_DOMAIN_INPUT_PATTERN = "sbm/";
	public static final String CLOUD_DOMAIN_INPUT_PATTERN = "cloud/";
	public static final Pattern DCC_DOMAIN_PATTERN = Pattern.compile(
			Pattern.quote(DCC_DOMAIN_INPUT_PATTERN),
			Pattern.CASE_INSENSITIVE);
	public static final Pattern SBM_DOMAIN_PATTERN = Pattern.compile(
			Pattern.quote(SBM_DOMAIN_INPUT_PATTERN),
			Pattern.CASE_INSENSITIVE);
	public static final Pattern CLOUD_DOMAIN_PATTERN = Pattern.compile(
			Pattern.quote(CLOUD_DOMAIN_INPUT_PATTERN),
			Pattern.CASE_INSENSITIVE);

	/**
	 * Encodes the supplied credentials with no salt and requires an exact string match with the
	 * stored password.
	 */
	@Override
	protected void additionalAuthenticationChecks(UserDetails userDetails, UsernamePasswordAuthenticationToken authentication)
			throws AuthenticationException {
		PasswordEncoder pe = new PasswordEncoder();
		String encodedPassword = pe.encodePassword(
				 authentication.getCredentials().toString(), null);
		if(userDetails.getPassword().equals(encodedPassword)) {
		}else{
			throw new BadCredentialsException("Bad credentials");
		}
	}

	@Override
	public Authentication authenticate(final Authentication authentication)
			throws AuthenticationException {
		// Details owned by the control panel, control server, CDP domain or token providers make
		// this provider step aside.
		if (hasCustomAuthProvider(authentication.getDetails())) {
			return null;
		}

		User user = null;
		String username = authentication.getPrincipal().toString();
		String password = authentication.getCredentials().toString();
		// The domain prefix selects which owner the user is looked up under
		if (DCC_DOMAIN_PATTERN.matcher(username).find()) {
			username = DCC_DOMAIN_PATTERN.matcher(username).replaceFirst("");
			user = UserFacade.make().getUserByUsernameAndOwner(username,
					Owner.CONTROL_SERVER);
		} else if (SBM_DOMAIN_PATTERN.matcher(username).find()) {
			username = SBM_DOMAIN_PATTERN.matcher(username).replaceFirst("");
			user = UserFacade.make().getUserByUsernameAndOwner(username,
					Owner.CDP_SERVER);
		} else if (CLOUD_DOMAIN_PATTERN.matcher(username).find()) {
			username = CLOUD_DOMAIN_PATTERN.matcher(username).replaceFirst("");
			user = UserFacade.make().getUserByUsernameAndOwner(username,
					Owner.CLOUD);
		} else {
			user = UserFacade.make().getUserByUsernameAndOwner(username,
					Owner.CDP_SERVER);
		}

		try {
			if (user == null) {
				throw new BadCredentialsException("Could not locate username");
			}

			if (user.isEnabled()) {
				if (CDPServerFacade.make().isLockedOut(authentication)) {
					throw new LockedException("Account locked account for"
							+ username);
				}
				
				if(!LDAPProperties.ENCRYPTED_LDAP_AUTHENTICATION_PASSWORD_TOKEN.equals(user.getPassword())) {
					PasswordEncoder pe = new PasswordEncoder();
					String encodedPassword = pe.encodePassword(
							password, null);
					if(user.getPassword().equals(encodedPassword)) {
					}else{
						throw new BadCredentialsException("Bad password for " + username);
					}
				}else{
					// LDAP receives the stripped username, not the name as typed with its prefix.
					ServerFacade.doLDAPAuthentication(username, password);
				}
				return new SimpleAuthenticationToken(user, user.getPassword(), user.getAuthorities());
			} else {
				throw new DisabledException("User account is disabled");
			}
		} catch (BadCredentialsException badCredentials) {
			throw badCredentials;
		}

	}

	@Override
	protected UserDetails retrieveUser(String username,
			UsernamePasswordAuthenticationToken authentication)
			throws AuthenticationException {

		// Loads the user through a new UserDetailsService by username alone, with no owner
		// selection.
		return new UserDetailsService().loadUserByUsername(username);
	}

	protected boolean hasCustomAuthProvider(Object details) {
		if ((details instanceof ControlPanelAuthenticationDetails)
				|| (details instanceof ControlServerAuthenticationDetails)
				|| (details instanceof CDPDomainAuthenticationDetails)
				|| (details instanceof TokenAuthenticationDetails)) {
			return true;
		}

		return false;
	}
}
