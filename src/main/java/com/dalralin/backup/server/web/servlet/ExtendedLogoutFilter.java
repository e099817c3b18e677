/*
 * Extends Spring's logout filter so that a control panel user is sent to a login URL carrying
 * their panel id. doFilter copies the instance id from a ControlPanelAuthenticationToken into the
 * cpID request attribute before the parent runs, while the context still returns that token.
 * requiresLogout then, for a matching logout request, builds the target URL from that attribute
 * and sets it as the default target on the success handler.
 */
package com.dalralin.backup.server.web.servlet;

import com.dalralin.backup.server.auth.ControlPanelAuthenticationToken;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.WebUtil;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.logout.LogoutFilter;
import org.springframework.security.web.authentication.logout.LogoutHandler;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

public class ExtendedLogoutFilter extends LogoutFilter {
	/**
	 * Base login page to which determineTargetUrl appends the control panel id when one is
	 * present.
	 */
	private String targetUrl = "/login.zul";
	/**
	 * Set only by the handler constructor, whose cast fails for any other handler type;
	 * requiresLogout dereferences it whenever a logout is requested.
	 */
	private ExtendedLogoutSuccessHandler logoutSuccessHandler;

	public ExtendedLogoutFilter(final String logoutSuccessUrl, final LogoutHandler[] handlers) {
		super(logoutSuccessUrl, handlers);
	}

	public ExtendedLogoutFilter(final LogoutSuccessHandler logoutSuccessHandler, final LogoutHandler[] handlers) {
		super(logoutSuccessHandler, handlers);
		this.logoutSuccessHandler = (ExtendedLogoutSuccessHandler) logoutSuccessHandler;
	}

	@Override
	public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain)
	        throws IOException, ServletException {
		final Authentication auth = SecurityContextHolder.getContext().getAuthentication();

		if (auth instanceof ControlPanelAuthenticationToken) {
			// Need to extract CPID while this authentication object is returned by getAuthentication()
			final UUID cpAuthToken = ((ControlPanelAuthenticationToken) auth)
			        .getInstanceID();
			request.setAttribute("cpID", cpAuthToken);
		}
		super.doFilter(request, response, chain);
	}

	/**
	 * Example: with a non-blank cpID attribute it returns "/login.zul" with the trimmed id
	 * appended by WebUtil; with no attribute or a blank one it returns "/login.zul" unchanged.
	 */
	protected String determineTargetUrl(final ServletRequest request, final ServletResponse response) {
		String url = targetUrl;
		final Object cpID = request.getAttribute("cpID");
		if (cpID != null && !cpID.toString().trim().isEmpty()) {
			url = WebUtil.appendControlPanelIdToUrl(url, cpID.toString().trim());
		}

		return url;
	}

	@Override
	protected boolean requiresLogout(final HttpServletRequest request, final HttpServletResponse response) {
		boolean requiresLogout = false;

		// The URLS that are explicitly called for will be used as a redirect
		requiresLogout = super.requiresLogout(request, response);
		if (requiresLogout) {
			// The target lives on the handler instance held by this filter, so it is overwritten
			// on each logout request before the parent invokes the handler.
			logoutSuccessHandler.setDefaultTargetUrl(determineTargetUrl(request, response));
		}
		return requiresLogout;
	}
}
