/*
 * Adds an "AuthToken" response header for authenticated users who are not control panel users,
 * then continues the chain. It reads the Authentication from the thread's security context and
 * resolves it to a User, either directly from the principal or through UserFacade using the
 * principal's string form and the owner. It then asks the shared UiLoginTokenService for a token
 * bound to username, remote address and owner, creating one if none exists. A failure to create a
 * token is logged, and the request goes on without the header.
 */
package com.dalralin.backup.server.web.servlet;

import com.dalralin.UiLoginTokenService;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.User;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Filter providing Easy mode a simple auth-token to use. The token is granted when the user loads the Easy Mode
 * page and is sent back in the "AuthToken" response header.
 */
public class EasyModeAuthTokenFilter implements Filter {

	private final static mazz.i18n.Logger logger = LoggerFactory.getLogger(EasyModeAuthTokenFilter.class);
	private final static Logger debug = Logger.getLogger(EasyModeAuthTokenFilter.class);

	@Override
	public void destroy() {
		// Do nothing
	}

	@Override
	public void doFilter(final ServletRequest req, final ServletResponse resp, final FilterChain chain)
	        throws IOException, ServletException {
		final HttpServletRequest request = (HttpServletRequest) req;

		final SecurityContext context = SecurityContextHolder.getContext();
		if (context != null) {
			final Authentication authentication = context.getAuthentication();
			if (authentication != null) {
				final Object principal = authentication.getPrincipal();
				User user = null;

				// A principal of another type is looked up by its toString value together with the
				// owner; a null principal leaves user null, and no header is added.
				if (principal instanceof User) {
					user = (User) principal;
				} else if (principal != null) {
					final UserFacade facade = UserFacade.make();
					user = facade.getUserByUsernameAndOwner(principal.toString(),
					        facade.getOwnerFromAuthentication(authentication));
				}

				// Only listen for normal users, control panel users do not get a token
				if (user != null && !user.isControlPanelUser()) {
					final UiLoginTokenService tokenService = UiLoginTokenService.getInstance();
					final String remoteAddr = request.getRemoteAddr();
					String authToken = tokenService.getExistingToken(user.getUsername(), remoteAddr,
					        user.getOwner());

					// An existing token for the same username, remote address and owner is reused;
					// a new one is created only when none is found.
					if (authToken == null) {
						try {
							authToken = tokenService
							        .createNewToken(user.getUsername(), remoteAddr, user.getOwner());
						} catch (final ServerException e) {
							logger.error(e, "Messages.could-not-inject-api-authentication-token-header");
						}
					}

					// Still null if creation threw ServerException, in which case the header is
					// simply left off.
					if (authToken != null) {
						((HttpServletResponse) resp).addHeader("AuthToken",
						        authToken);
					}
				}
			}
		}

		// Runs for every request, authenticated or not; the header is added before this call,
		// while the response can still take headers.
		chain.doFilter(req, resp);
	}

	@Override
	public void init(final FilterConfig arg0) throws ServletException {
		// Do nothing
	}
}
