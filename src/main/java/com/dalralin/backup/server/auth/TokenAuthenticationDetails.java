/*
 * Authentication details that also capture the login token of the request. The token is read once,
 * in the constructor, first from the form parameter and then from the header.
 */
package com.dalralin.backup.server.auth;

import javax.servlet.http.HttpServletRequest;

/**
 * Details of a login by UI login token: the encrypted token, sent as the "authToken" form
 * parameter or, for API requests, as the "authToken" header.
 */
public class TokenAuthenticationDetails extends BaseAuthenticationDetails {

	static final long serialVersionUID = 1L;
	public static final String AUTH_TOKEN_KEY = "authToken";

	protected String authToken;

	public TokenAuthenticationDetails(HttpServletRequest request) {
		super(request);
		authToken = request.getParameter(AUTH_TOKEN_KEY);
		// The header is used only when the parameter is missing or blank, so a non-blank form
		// value wins when both are sent. authToken can still end up null if neither is present.
		if (authToken == null || authToken.trim().isEmpty()) {
			authToken = request.getHeader(AUTH_TOKEN_KEY);
		}
	}

	public String getAuthToken() {
		return authToken;
	}
}
