/*
 * Servlet filter that redirects once to a URL saved in the HTTP session under
 * LAST_URL_REDIRECT_KEY. When that attribute is present it is removed, so the next request passes
 * through normally. The redirect goes to the saved URL only if the Spring Security context holds a
 * non-anonymous authentication, the URL is non-empty and it matches none of the exclusion
 * patterns; otherwise it goes to the root. When the attribute is absent the request simply
 * continues down the filter chain.
 */
package com.dalralin.backup.server.web.servlet;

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

public class RenamedLoginRedirectFilter implements Filter {
    /**
     * Public so other code can store the URL under the same key; the class name and the suffix are
     * joined with no separator.
     */
    public static final String LAST_URL_REDIRECT_KEY = RenamedLoginRedirectFilter.class.getName() + "LAST_URL_REDIRECT";

    private static final String[] REDIRECT_EXCLUSION_REGEXS = new String[]{
            "^.*favicon.ico$",
            "^http://[^/]+/zkau.*$",
            "^http://[^/]+/images.*$",
            "^http://[^/]+/css.*$",
    };

    @Override
    public void destroy() {
    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
        HttpSession session = ((HttpServletRequest) req).getSession();
        String lastURI = (String) session.getAttribute(LAST_URL_REDIRECT_KEY);
        if (lastURI != null) {
            session.removeAttribute(LAST_URL_REDIRECT_KEY);

            boolean redirectToDefault = false;
            for (String excludeRegex : REDIRECT_EXCLUSION_REGEXS) {
                if (lastURI.matches(excludeRegex)) {
                    redirectToDefault = true;
                    break;
                }
            }

            String redirectURL = "/";
            if (isAuthenticated() && !lastURI.isEmpty() && !redirectToDefault) {
                redirectURL = lastURI;
            } else {
                if (redirectToDefault) {
                    redirectURL = "/";
                }
            }
            ((HttpServletResponse) resp).sendRedirect(redirectURL);
            // Returning here skips chain.doFilter, so the redirect is the whole response.
            return;
        }
        chain.doFilter(req, resp);
    }

    @Override
    public void init(FilterConfig config) throws ServletException {
    }


    protected boolean isAuthenticated() {
        SecurityContext sc = SecurityContextHolder.getContext();
        if (sc != null) {
            Authentication auth = sc.getAuthentication();
            // Spring Security uses an anonymous token for users who have not logged in, so it
            // counts as not authenticated; a null context or a null authentication also yields
            // false.
            if (auth instanceof AnonymousAuthenticationToken) {
                return false;
            } else if (auth != null) {
                return true;
            }
        }
        return false;
    }

}
