/*
 * Authenticates a request by a control server login token carried in
 * ControlServerAuthenticationDetails, with no password check. The ControlServerUserService
 * singleton resolves the token to a User. The returned token keeps the login token alongside the
 * user and its authorities. A blank or unknown token gives BadCredentialsException, and other
 * details types get null.
 */
package com.dalralin.backup.server.auth;

import com.dalralin.ControlServerUserService;
import com.dalralin.backup.server.om.pojo.User;

import mazz.i18n.LoggerFactory;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

public class ControlServerAuthenticationProvider implements
		AuthenticationProvider {
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(ControlServerAuthenticationProvider.class);
	protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(ControlServerAuthenticationProvider.class);
	
	@Override
	public Authentication authenticate(final Authentication authentication)
			throws AuthenticationException {
		Object details = authentication.getDetails();
		if(details instanceof ControlServerAuthenticationDetails) {
			ControlServerAuthenticationDetails authDetails = (ControlServerAuthenticationDetails) details;
			String controlServerLoginToken = authDetails.getControlServerLoginToken();
			if(controlServerLoginToken == null || controlServerLoginToken.trim().equals("")) {
				throw new BadCredentialsException("Invalid control server login token");
			}
			
			// Only the arrival of the token is logged, never its value.
			debug.debug("ControlServerAuthenticationProvider:authenticate: controlServerLoginToken received");
			
			ControlServerUserService userService = ControlServerUserService.getInstance();
			// A null result means the token matched no user and leads to the same error as a blank
			// token.
			User u = userService.getUserLoginToken(controlServerLoginToken);
			if(u != null) {
				ControlServerAuthenticationToken authToken = new ControlServerAuthenticationToken(u, u.getPassword(), u.getAuthorities());
				authToken.setControlServerLoginToken(controlServerLoginToken);
				return authToken;
			}else{
				throw new BadCredentialsException("Invalid control server login token");
			}
		}else{
			return null;
		}
	}

	@Override
	public boolean supports(Class arg0) {
		return true;
	}

}
