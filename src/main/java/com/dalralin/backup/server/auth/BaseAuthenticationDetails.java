/*
 * Captures, with the standard web request details, whether the login form asked to be remembered,
 * read once from the request when the object is built.
 */
package com.dalralin.backup.server.auth;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.authentication.WebAuthenticationDetails;

public class BaseAuthenticationDetails extends WebAuthenticationDetails {
	public static final String REMEMBER_ME_CHECKBOX_KEY = "rememberMe";

	static final long serialVersionUID = 1L;

	protected boolean rememberMe = false;

	public BaseAuthenticationDetails(HttpServletRequest request) {
		super(request);

		String tmpBase = request.getParameter(REMEMBER_ME_CHECKBOX_KEY);
		if (tmpBase != null) {
			// Boolean.valueOf gives true only for "true" in any case, so any other value leaves
			// the flag false.
			rememberMe = Boolean.valueOf(tmpBase);
		}
	}

	public boolean getRememberMe() {
		return rememberMe;
	}
}
