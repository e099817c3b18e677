/*
 * Authenticates requests from either an encrypted authToken header or an HTTP Basic Authorization
 * header, but only while the thread's security context holds no Authentication yet. doFilter picks
 * the header and splits it into a username and a secret through getUsernameAndAuthToken or
 * getUsernameAndPassword. It wraps them in a token-type or simple Spring token and hands that to
 * the configured AuthenticationManager. A successful result is stored in SecurityContextHolder for
 * the rest of the chain; a failure clears the context and then either continues the chain or
 * passes control to the entry point, depending on ignoreFailure. afterPropertiesSet must find the
 * manager and both handlers set.
 */
package com.dalralin.backup.server.web.servlet;

import com.dalralin.GlobalUtil;
import com.dalralin.UiLoginTokenService;
import com.dalralin.backup.server.auth.BaseAuthenticationDetails;
import com.dalralin.backup.server.auth.CDPDomainAuthenticationDetails;
import com.dalralin.backup.server.auth.ControlPanelAuthenticationDetails;
import com.dalralin.backup.server.auth.ControlServerAuthenticationDetails;
import com.dalralin.backup.server.auth.SimpleAuthenticationToken;
import com.dalralin.backup.server.auth.TokenAuthenticationDetails;
import com.dalralin.backup.server.auth.TokenAuthenticationToken;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import mazz.i18n.LoggerFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.util.Assert;
import org.springframework.web.filter.GenericFilterBean;

/**
 * Processing filter for Basic and auth-token authentication.
 */
public class BasicAuthenticationProcessingFilter extends GenericFilterBean {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(BasicAuthenticationProcessingFilter.class);
	/**
	 * log4j logger whose traces are each guarded by isDebugEnabled, so the message strings are
	 * only built when debug output is on.
	 */
	protected static final Logger debug = Logger.getLogger(BasicAuthenticationProcessingFilter.class);

	protected static final String CP_USER_REDIRECT_URL = "/CP";
	protected static final String AUTHORIZATION_HEADER = "Authorization";

	private AuthenticationEntryPoint authenticationEntryPoint;

	private AuthenticationManager authenticationManager;

	private AuthenticationProcessingSucessHandler authenticationProcessingSucessHandler;

	private AuthenticationProcessingFailureHandler authenticationProcessingFailureHandler;

	/**
	 * When true, a failed authentication lets the request continue down the chain unauthenticated
	 * instead of going to the entry point; the default false makes the entry point mandatory in
	 * afterPropertiesSet.
	 */
	private boolean ignoreFailure = false;

	/**
	 * Used both to turn the Base64 header text into bytes and to turn the decoded bytes back into
	 * the "user:password" string, so non-ASCII credentials depend on it matching the client's
	 * encoding.
	 */
	private String credentialsCharset = "UTF-8";

	/**
	 * Checks the wiring before the filter serves requests; the entry point is demanded only when
	 * failures are not ignored, because doFilter calls it only in that case.
	 */
	public void afterPropertiesSet() {
		Assert.notNull(this.authenticationManager, "An AuthenticationManager is required");
		Assert.notNull(this.authenticationProcessingSucessHandler,
		        "An authenticationProcessingSucessHandler is required");
		Assert.notNull(this.authenticationProcessingFailureHandler,
		        "An authenticationProcessingFailureHandler is required");
		if (!isIgnoreFailure()) {
			Assert.notNull(this.authenticationEntryPoint, "An AuthenticationEntryPoint is required");
		}
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
	        ServletException {
		final HttpServletRequest httpRequest = (HttpServletRequest) request;

		String username = null;
		String password = null;
		String authToken = null;

		// If we already have an authentication bypass authentication process
		if (SecurityContextHolder.getContext().getAuthentication() == null) {
			// The authToken header takes precedence: when it is present, any Authorization header
			// on the same request is not examined.
			if (httpRequest.getHeader("authToken") != null) {
				final String header = httpRequest.getHeader("authToken");
				final Map.Entry<String, String> inputUserAndAuthToken = getUsernameAndAuthToken(header);
				// A null entry means the decrypted token was null or empty; the method then
				// returns without calling the chain and without writing anything to the response
				// itself.
				if (inputUserAndAuthToken == null) {
					// Token could not be decrypted: stop the chain here
					return;
				}

				username = inputUserAndAuthToken.getKey();
				authToken = inputUserAndAuthToken.getValue();
			} else if (httpRequest.getHeader(AUTHORIZATION_HEADER) != null) {
				final String header = httpRequest.getHeader(AUTHORIZATION_HEADER);

				if (debug.isDebugEnabled()) {
					debug.debug("Authorization header received");
				}

				// Skips the first six characters, the length of the "Basic " scheme prefix, before
				// decoding; a header shorter than six characters makes substring throw
				// StringIndexOutOfBoundsException.
				final Map.Entry<String, String> inputUserAndPw = getUsernameAndPassword(header.substring(6));
				username = inputUserAndPw.getKey();
				password = inputUserAndPw.getValue();
			} else {
				// This is not a supported authentication type
				chain.doFilter(request, response);
				// Requests carrying neither header pass through untouched, leaving the context
				// empty for later filters to handle.
				return;
			}

			// Inside the enclosing null check the context holds no Authentication, so
			// authenticationIsRequired takes its first branch and returns true on this path.
			if (authenticationIsRequired(username)) {
				UsernamePasswordAuthenticationToken springToken = null;
				// authToken is only set on the authToken-header path, so this picks
				// TokenAuthenticationToken with token details for that header, and
				// SimpleAuthenticationToken carrying the decoded password for Basic credentials.
				if (authToken != null) {
					springToken = new TokenAuthenticationToken(username, authToken);
					springToken.setDetails(new TokenAuthenticationDetails(httpRequest));
				} else {
					springToken = new SimpleAuthenticationToken(username, password);
					springToken.setDetails(new WebAuthenticationDetails(httpRequest));
				}

				Authentication authResult;

				try {
					authResult = this.authenticationManager.authenticate(springToken);
				} catch (final AuthenticationException failed) {
					if (debug.isDebugEnabled()) {
						debug.debug("Authentication request for user: " + username + " failed: " + failed.toString());
					}
					// Authentication failed
					SecurityContextHolder.getContext().setAuthentication(null);

					// With ignoreFailure the request continues with an empty context; otherwise
					// the entry point produces the response and the chain stops here.
					if (this.ignoreFailure) {
						chain.doFilter(request, response);
					} else {
						this.authenticationEntryPoint.commence(httpRequest, (HttpServletResponse) response, failed);
					}
					return;
				}

				if (debug.isDebugEnabled()) {
					debug.debug("Authentication success: " + authResult.toString());
				}
				// Storing the result in the thread's context lets later filters in the chain see
				// an authenticated request.
				SecurityContextHolder.getContext().setAuthentication(authResult);
			}

		}

		// Reached after a successful authentication, or directly when an Authentication was
		// already present, in which case neither header is read.
		chain.doFilter(httpRequest, response);
	}

	/**
	 * Decodes the Base64 thats used by browsers to authenticate
	 */
	private Map.Entry<String, String> getUsernameAndPassword(final String header) throws IOException {
		final byte[] base64Token = header.getBytes(this.credentialsCharset);
		final String token = new String(Base64.decodeBase64(base64Token), this.credentialsCharset);

		String username = "";
		String password = "";
		// Splits at the first colon only, so "user:pa:ss" gives username "user" and password
		// "pa:ss"; with no colon both stay empty strings rather than null.
		final int delim = token.indexOf(":");

		if (delim != -1) {
			username = token.substring(0, delim);
			password = token.substring(delim + 1);
		}

		return new AbstractMap.SimpleImmutableEntry<String, String>(username, password);
	}

	/**
	 * Returns true when there is no Authentication or an unauthenticated one, when an existing
	 * username/password or token Authentication carries a different name, or when it is anonymous.
	 * It returns false for an authenticated Authentication of the same name, or an authenticated
	 * one of any other non-anonymous type.
	 */
	private boolean authenticationIsRequired(final String username) {
		// Only reauthenticate if username doesn't match SecurityContextHolder
		// and user isn't authenticated
		final Authentication existingAuth = SecurityContextHolder.getContext().getAuthentication();

		if (existingAuth == null || !existingAuth.isAuthenticated()) {
			return true;
		}

		if (existingAuth instanceof UsernamePasswordAuthenticationToken
		        && !existingAuth.getName().equals(username)) {
			return true;
		}

		if (existingAuth instanceof TokenAuthenticationToken
		        && !existingAuth.getName().equals(username)) {
			return true;
		}

		if (existingAuth instanceof AnonymousAuthenticationToken) {
			return true;
		}

		return false;
	}

	protected AuthenticationEntryPoint getAuthenticationEntryPoint() {
		return this.authenticationEntryPoint;
	}

	public void setAuthenticationEntryPoint(final AuthenticationEntryPoint authenticationEntryPoint) {
		this.authenticationEntryPoint = authenticationEntryPoint;
	}

	protected AuthenticationManager getAuthenticationManager() {
		return this.authenticationManager;
	}

	public void setAuthenticationManager(final AuthenticationManager authenticationManager) {
		this.authenticationManager = authenticationManager;
	}

	protected boolean isIgnoreFailure() {
		return this.ignoreFailure;
	}

	public void setIgnoreFailure(final boolean ignoreFailure) {
		this.ignoreFailure = ignoreFailure;
	}

	/**
	 * Chooses the details class from request parameters in fixed order: a non-blank cpID wins over
	 * csToken, which wins over loginDomain, then authToken. Whitespace-only values count as
	 * absent, and with none present BaseAuthenticationDetails is used; for example, a request with
	 * both csToken and loginDomain gets ControlServerAuthenticationDetails.
	 */
	protected void setDetails(final HttpServletRequest request, final UsernamePasswordAuthenticationToken authRequest) {
		final String cpInstanceID = request.getParameter("cpID");
		final String csToken = request.getParameter("csToken");
		final String loginDomain = request.getParameter("loginDomain");
		final String authToken = request.getParameter("authToken");

		if (cpInstanceID != null && !cpInstanceID.trim().equals("")) {
			authRequest.setDetails(new ControlPanelAuthenticationDetails(request));
		} else if (csToken != null && !csToken.trim().equals("")) {
			authRequest.setDetails(new ControlServerAuthenticationDetails(request));
		} else if (loginDomain != null && !loginDomain.trim().equals("")) {
			authRequest.setDetails(new CDPDomainAuthenticationDetails(request));
		} else if (authToken != null && !authToken.trim().equals("")) {
			authRequest.setDetails(new TokenAuthenticationDetails(request));
		} else {
			authRequest.setDetails(new BaseAuthenticationDetails(request));
		}
	}

	public final AuthenticationProcessingSucessHandler getAuthenticationProcessingSucessHandler() {
		return this.authenticationProcessingSucessHandler;
	}

	public final AuthenticationProcessingFailureHandler getAuthenticationProcessingFailureHandler() {
		return this.authenticationProcessingFailureHandler;
	}

	public final void setAuthenticationProcessingSucessHandler(
	        final AuthenticationProcessingSucessHandler authenticationProcessingSucessHandler) {
		this.authenticationProcessingSucessHandler = authenticationProcessingSucessHandler;
	}

	public final void setAuthenticationProcessingFailureHandler(
	        final AuthenticationProcessingFailureHandler authenticationProcessingFailureHandler) {
		this.authenticationProcessingFailureHandler = authenticationProcessingFailureHandler;
	}

	/**
	 * Decrypts the header with the shared UiLoginTokenService and splits the plaintext at its
	 * first colon into username and token value. A null or empty decryption yields null, which
	 * doFilter treats as a stop; plaintext without a colon yields two empty strings.
	 */
	protected Map.Entry<String, String> getUsernameAndAuthToken(final String header) throws IOException {
		final String token = UiLoginTokenService.getInstance().decryptToken(header);
		if (GlobalUtil.isNullOrEmpty(token)) {
			return null;
		}
		String username = "";
		String password = "";
		final int delim = token.indexOf(":");

		if (delim != -1) {
			username = token.substring(0, delim);
			password = token.substring(delim + 1);
		}

		return new AbstractMap.SimpleImmutableEntry<String, String>(username, password);
	}
}
