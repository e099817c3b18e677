/*
 * Extends the remember-me login details with two more raw request parameters, a login token and
 * the next section, both read once in the constructor.
 */
package com.dalralin.backup.server.auth;

import javax.servlet.http.HttpServletRequest;

public class ControlServerAuthenticationDetails extends
		BaseAuthenticationDetails {

	static final long serialVersionUID = 1L;
	public static final String SPRING_SECURITY_FORM_LOGIN_TOKEN_KEY = "csToken";
	public static final String FORWARD_TO_SECTION = "nextSection";

	protected String controlServerLoginToken;
	protected String nextSection;

	public ControlServerAuthenticationDetails(HttpServletRequest request) {
		super(request);
		// Either field stays null when its parameter is missing, and no check or trimming is
		// applied to either value.
		controlServerLoginToken = request
				.getParameter(SPRING_SECURITY_FORM_LOGIN_TOKEN_KEY);
		nextSection = request.getParameter(FORWARD_TO_SECTION);
	}

	public String getControlServerLoginToken() {
		return controlServerLoginToken;
	}

	public String getNextSection() {
		return nextSection;
	}

}
