package com.dalralin.backup.server.web.servlet;

import com.dalralin.backup.server.auth.ControlPanelAuthenticationToken;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.authentication.AnonymousAuthenticationToken;

/**
 * This filter is to provide additional redirects after a successful login. It looks to the session for
 * a saved URL for which to redirect.
 */
public class LoginRedirectFilter implements Filter {

	/**
	 * The URL to redirect to (if present) after successful login is stored in the session
	 * under this key. It's set by the ExtendedAuthenticationProcessingFilterEntryPoint class.
	 */
	public static final String LAST_URL_REDIRECT_KEY = LoginRedirectFilter.class.getName()+"LAST_URL_REDIRECT";
	
	/**
	 * This is the same value as the constant in AuthenticationProcessingFilter. Control panel
	 * logins are sent here instead of to the saved URL.
	 */
	protected static final String CP_USER_REDIRECT_URL = "/CP";
	
	/**
	 * These URLs shall not be redirected back to upon login.
	 */
	private static final String[] REDIRECT_EXCLUSION_REGEXS = new String[] {
		"^.*favicon.ico$",
		"^http://[^/]+/zkau.*$",
		"^http://[^/]+/images.*$",
		"^http://[^/]+/css.*$",
		"^http://[^/]+/login.zul.*$",
		".*j_spring_security_check.*"
	};

	/**
	 * String.matches requires the whole URL to match a pattern. Callers pass a non-null URL.
	 */
	public static boolean isExcludedRedirect ( String redirectUrl ) {
		for ( String regex : REDIRECT_EXCLUSION_REGEXS ) {
			if ( redirectUrl.matches( regex ) ) {
				return true;
			}
		}
		return  false;
	}
	
	
	
	@Override
	public void destroy() {
	}

	/**
	 * If authenticated and a redirect URL is stored, redirect there.
	 */
	@Override
	public void doFilter(ServletRequest req, ServletResponse resp,
			FilterChain chain) throws IOException, ServletException {
		// getSession() creates a session when none exists, so every request through this filter
		// ends up with one.
		HttpSession session = ((HttpServletRequest)req).getSession();
		String redirectUrl = (String)(session.getAttribute(LAST_URL_REDIRECT_KEY));
		// Anonymous requests pass through, and the saved URL stays in the session until a request
		// arrives after login.
		if(isAuthenticated()&&redirectUrl!=null) {
			
			// The key is removed before redirecting, so the redirect happens once and the
			// following request is not redirected again.
			session.removeAttribute(LAST_URL_REDIRECT_KEY);
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			if(auth instanceof ControlPanelAuthenticationToken) {
				redirectUrl = CP_USER_REDIRECT_URL;
			}
			else{
				// A blank saved URL goes to the root. So does one on the exclusion list, such as
				// login.zul or a zkau request.
				redirectUrl = redirectUrl.trim().isEmpty() ? "/" : redirectUrl;
				redirectUrl = isExcludedRedirect(redirectUrl) ? "/" : redirectUrl;
			}
			((HttpServletResponse)resp).sendRedirect(redirectUrl);
			return;
		} 
		
		chain.doFilter(req, resp);
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}
	
	/**
	 * Returns true if the user is authenticated. False if the user is "Anonymous".
	 * @return Returns true if the user is authenticated. False if the user is "Anonymous".
	 */
	protected boolean isAuthenticated() {
		SecurityContext context = SecurityContextHolder.getContext();
		 Authentication authentication = context.getAuthentication();
		 
		 return !(authentication instanceof AnonymousAuthenticationToken);
	}

}
