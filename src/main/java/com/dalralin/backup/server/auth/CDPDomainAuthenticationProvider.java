/*
 * Authenticates a username and password against the user store of the owner picked by a login
 * domain in the request details: the CDP server or the control server. Requests whose details are
 * not CDPDomainAuthenticationDetails get null, which lets Spring Security's provider manager try
 * its other providers. The user is looked up under the mapped Owner. Disabled and locked accounts
 * are refused before the password is checked, either by comparing encoded values or through LDAP
 * for users whose stored password is the LDAP token.
 */
package com.dalralin.backup.server.auth;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LDAPProperties;
import com.dalralin.backup.server.facade.PasswordEncoder;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.pojo.User;

import mazz.i18n.LoggerFactory;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

public class CDPDomainAuthenticationProvider implements
		AuthenticationProvider {

	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(CDPDomainAuthenticationProvider.class);
	protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(CDPDomainAuthenticationProvider.class);

	public static enum CDPDomain {
		CDP, 
		CONTROL
	}
	
	@Override
	public Authentication authenticate(final Authentication authentication)
			throws AuthenticationException {
		Object details = authentication.getDetails();
		// Only this details type carries a login domain. Anything else falls through to the null
		// return at the end.
		if (details instanceof CDPDomainAuthenticationDetails) {
			CDPDomainAuthenticationDetails cdpAuthDetails = (CDPDomainAuthenticationDetails) details;
			String loginDomainString = cdpAuthDetails.getLoginDomainString();
			// A null or whitespace-only domain is rejected here, before valueOf sees it.
			if ((loginDomainString == null) || (loginDomainString.trim().equals(""))) {
				throw new BadCredentialsException("Invalid login domain string");
			}

			debug.debug("CDPDomainAuthenticationProvider: authenticate: loginDomainString = " + loginDomainString);

			// valueOf is exact and case-sensitive: "CDP" maps to Owner.CDP_SERVER, but "cdp" or
			// any other name throws IllegalArgumentException rather than a credentials error.
			CDPDomain cdpDomain = CDPDomain.valueOf(loginDomainString);
			Owner owner = null;
			switch (cdpDomain) {
			case CDP:
				owner = Owner.CDP_SERVER;
				break;
			case CONTROL:
				owner = Owner.CONTROL_SERVER;
				break;
			default:
				throw new IllegalStateException("Login domain does not map to an Owner");

			}

			String username = authentication.getPrincipal().toString();
			String password = authentication.getCredentials().toString();

			User user = UserFacade.make().getUserByUsernameAndOwner(username, owner);

			try {
				if (user == null) {
					throw new BadCredentialsException("Could not locate username in " + owner + " context");
				}

				if (user.isEnabled()) {
					// Lockout is tested before any password check, so a locked account is refused
					// even with the right password.
					if (CDPServerFacade.make().isLockedOut(authentication)) {
						throw new LockedException("Account locked for: " + username);
					}
					
					// A stored password equal to the LDAP token means the check goes to LDAP.
					// Otherwise the submitted password is encoded with no salt and compared as a
					// string to the stored value.
					if(!LDAPProperties.ENCRYPTED_LDAP_AUTHENTICATION_PASSWORD_TOKEN.equals(user.getPassword())) {
						PasswordEncoder pe = new PasswordEncoder();
						String encodedPassword = pe.encodePassword(
								password, null);
						if(user.getPassword().equals(encodedPassword)) {
						}else{
							throw new BadCredentialsException("Bad password for " + owner + " user " + username);
						}
					}else{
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
		return null;
	}

	@Override
	public boolean supports(Class authentication) {
		return true;
	}

}
