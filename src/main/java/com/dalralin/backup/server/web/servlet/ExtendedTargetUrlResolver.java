/*
 * Picks where to send a user after login, in fixed priority. Control panel authentications always
 * go to "/CP", then an explicit nextSection parameter forced into a local path, then a saved
 * request URL unless LoginRedirectFilter excludes it, and otherwise the configured default.
 */
package com.dalralin.backup.server.web.servlet;

import com.dalralin.backup.server.auth.ControlPanelAuthenticationToken;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.savedrequest.SavedRequest;

public class ExtendedTargetUrlResolver {
	private String defaultTargetUrl;

	public ExtendedTargetUrlResolver(final String defaultTargetUrl) {
		this.defaultTargetUrl = defaultTargetUrl;
	}

	public String determineTargetUrl(final SavedRequest savedRequest, final HttpServletRequest httpServletRequest,
	        final Authentication authentication) {
		if (authentication instanceof ControlPanelAuthenticationToken) {
			return "/CP";
		} else if (httpServletRequest.getParameter("nextSection") != null) {
			final String forwardTo = httpServletRequest.getParameter("nextSection");
			return toLocalPath(forwardTo);
		} else if (savedRequest != null && savedRequest.getRedirectUrl() != null
		        && !LoginRedirectFilter.isExcludedRedirect(savedRequest.getRedirectUrl())) {
			return savedRequest.getRedirectUrl();
		}
		return defaultTargetUrl;
	}

	public String getDefaultTargetUrl() {
		return defaultTargetUrl;
	}

	/**
	 * Strips leading slashes, backslashes, spaces and control characters, then prefixes a single
	 * slash, so "//host/x" becomes "/host/x" and an empty string becomes "/".
	 */
	private static String toLocalPath(final String path) {
		int start = 0;
		while (start < path.length()
		        && (path.charAt(start) == '/' || path.charAt(start) == '\\' || path.charAt(start) <= ' ')) {
			start++;
		}
		return "/" + path.substring(start);
	}
}
