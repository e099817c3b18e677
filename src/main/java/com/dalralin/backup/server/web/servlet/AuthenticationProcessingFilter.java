/*
 * Extends Spring's username/password login filter so that requests carrying a csToken parameter
 * are also authenticated, by a control server token instead of a username and password.
 * requiresAuthentication accepts either the usual login request or any request with csToken.
 * attemptAuthentication then builds a ControlServerAuthenticationToken, attaches details from the
 * configured details source, and hands it to the authentication manager. The handlers and details
 * source are installed through the constructors.
 */
package com.dalralin.backup.server.web.servlet;

import com.dalralin.backup.server.auth.ControlServerAuthenticationToken;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

public class AuthenticationProcessingFilter extends UsernamePasswordAuthenticationFilter{
		
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(AuthenticationProcessingFilter.class);
	protected static final Logger debug = Logger.getLogger(AuthenticationProcessingFilter.class); 
	protected static final String CP_USER_REDIRECT_URL = "/CP";
	
	protected static final String AUTHORIZATION_HEADER = "Authorization";
	
		
	private String authenticationFailureUrl = "/login.zul?failed=true";
	private boolean ignoreFailure = false;
	private String credentialsCharset = "UTF-8";
	
	private transient UsernamePasswordAuthenticationToken springToken = null;
	
	private AuthenticationProcessingFailureHandler authProcessingFailureHandler;

	
	/**
	 * All three collaborators are installed on the superclass, and the failure handler is also
	 * kept in a field.
	 */
	public AuthenticationProcessingFilter(
			AuthenticationProcessingSucessHandler authProcessingSuccessHandler, 
			AuthenticationProcessingFailureHandler authProcessingFailureHandler, 
			org.springframework.security.authentication.AuthenticationDetailsSource<HttpServletRequest, ?> authenticationDetailsSource) {
		this.setAuthenticationSuccessHandler(authProcessingSuccessHandler);
		this.setAuthenticationFailureHandler(authProcessingFailureHandler);
		this.setAuthenticationDetailsSource(authenticationDetailsSource);
		this.authProcessingFailureHandler = authProcessingFailureHandler;
	}
	
	/**
	 * Creates the filter without a success handler.
	 * 
	 * @param authProcessingFailureHandler
	 * @param authenticationDetailsSource
	 */
	public AuthenticationProcessingFilter(
			AuthenticationProcessingFailureHandler authProcessingFailureHandler, 
			org.springframework.security.authentication.AuthenticationDetailsSource<HttpServletRequest, ?> authenticationDetailsSource) {
		// No success handler is set here, so the superclass keeps its own default success
		// handling.
		this.setAuthenticationFailureHandler(authProcessingFailureHandler);
		this.setAuthenticationDetailsSource(authenticationDetailsSource);
	}

	protected boolean isIgnoreFailure() {
		return ignoreFailure;
	}

	public void setIgnoreFailure(boolean ignoreFailure) {
		this.ignoreFailure = ignoreFailure;
	}
	
	/**
	 * Any URL with a csToken parameter triggers authentication, e.g. "/Agent?csToken=", even
	 * though that request is not the login URL.
	 */
	protected boolean requiresAuthentication(HttpServletRequest request, HttpServletResponse response) {
		// Requests carrying a control server token are authenticated as well
		return super.requiresAuthentication(request, response) || isControlServerRequest(request);
		
	}
	
	private boolean isControlServerRequest(HttpServletRequest request){
	  	String csToken = request.getParameter("csToken");
	  	// Only presence is tested, so an empty value counts here, unlike in
	  	// AuthenticationDetailsSource, which needs a non-blank value.
	  	return csToken != null;
	}
	
	@Override
	public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) 
		throws AuthenticationException {
	
		if (!isControlServerRequest(request)) {
            // Without csToken, the normal username and password handling applies.
            return super.attemptAuthentication(request, response);
		} 
		UsernamePasswordAuthenticationToken authRequest = new ControlServerAuthenticationToken(request.getParameter("csToken"));
        // Details come from the configured source. A non-blank csToken yields
        // ControlServerAuthenticationDetails unless cpID is also set.
        setDetails(request, authRequest);
        // A failing authentication throws AuthenticationException, and the superclass routes it to
        // the failure handler.
        return this.getAuthenticationManager().authenticate(authRequest);
		
	}
	
	
}
