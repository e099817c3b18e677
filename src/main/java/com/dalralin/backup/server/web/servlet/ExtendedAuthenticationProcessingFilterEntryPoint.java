/*
 * Sends unauthenticated users to the login form, carrying a control panel id along and remembering
 * the URL they asked for. The constructor fixes the login URL and whether to force HTTPS. commence
 * lets the parent build the redirect through buildRedirectUrlToLoginPage, which appends a trimmed,
 * non-blank cpID parameter via WebUtil. It then stores the full request URL in the session under
 * LoginRedirectFilter.LAST_URL_REDIRECT_KEY.
 */
package com.dalralin.backup.server.web.servlet;

import com.dalralin.backup.server.web.WebUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;

public class ExtendedAuthenticationProcessingFilterEntryPoint extends LoginUrlAuthenticationEntryPoint {

	public ExtendedAuthenticationProcessingFilterEntryPoint(final String loginFormUrl, final boolean forceHttps) {
		super(loginFormUrl);
		setForceHttps(forceHttps);
	}

	@Override
	protected String buildRedirectUrlToLoginPage(final HttpServletRequest request,
	        final HttpServletResponse response, final AuthenticationException ex) {
		String url = super.buildRedirectUrlToLoginPage(request, response, ex);
		final String cpID = request.getParameter("cpID");

		// Are we redirecting to login because someone tried to access CP
		if (cpID != null && !cpID.trim().isEmpty()) {
			url = WebUtil.appendControlPanelIdToUrl(url, cpID.trim());
		}

		return url;
	}

	@Override
	public void commence(final HttpServletRequest request, final HttpServletResponse response,
	        final AuthenticationException ex) throws IOException, ServletException {
		// The parent issues the redirect first, and the session attribute is written afterwards;
		// getSession creates a session when none exists, so a first visit is remembered too.
		super.commence(request, response, ex);

		// Save the next url so the user can be redirected after successfull login
		request.getSession().setAttribute(LoginRedirectFilter.LAST_URL_REDIRECT_KEY,
		        request.getRequestURL().toString());
	}
}
