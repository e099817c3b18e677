/*
 * Answers requests that failed authentication with an HTTP Basic challenge: it adds a
 * WWW-Authenticate header for realm REALM, then sends a 401 error carrying the authentication
 * exception's message.
 */
package com.dalralin.backup.server.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.springframework.security.AuthenticationException;
import org.springframework.security.ui.AuthenticationEntryPoint;

public class ApiAuthenticationProcessingFilterEntryPoint implements
		AuthenticationEntryPoint {
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(ApiAuthenticationProcessingFilterEntryPoint.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger
			.getLogger(ApiAuthenticationProcessingFilterEntryPoint.class);

	public void commence(ServletRequest request, ServletResponse response,
			AuthenticationException e) throws IOException, ServletException {
		// The cast assumes an HTTP servlet container; any other response type throws
		// ClassCastException.
		HttpServletResponse resp = (HttpServletResponse) response;
		// The header must be added before sendError, which commits the response.
		resp.addHeader("WWW-Authenticate", "Basic realm=\"REALM\"");
		resp.sendError(401, e.getMessage());
	}
}
