/*
 * Filters each request through checks in a fixed order. GET query strings with password-like
 * parameters are rejected with 400. Unauthenticated requests for view paths are redirected to the
 * login page, and so are root-directory requests whose Referer does not name this server. Requests
 * that pass get CSP and related headers before the chain continues. Each rejection returns early,
 * so later checks and the headers are skipped for it.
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

/**
 * SecurityFilterServlet provides security protection for ZK framework
 * servlets.
 * 
 * This filter implements multiple security measures:
 * - Root directory access restriction
 * - Sensitive data protection
 * - Content Security Policy (CSP) and related headers
 * - Authentication check for protected view paths
 * 
 */
public class SecurityFilterServlet implements Filter {

    // Constants for security configuration
    private static final String LOGIN_URL = "/login.zul";
    /**
     * Entries are matched as substrings anywhere in the path, so the entry without a leading slash
     * also matches inside longer paths.
     */
    private static final String[] PROTECTED_PATHS = {
        "/~./views/",
        "/views/",
        "~./views/"
    };
    
    /**
     * Also matched as substrings, so "/views/" requests face both the login check and the Referer
     * check.
     */
    private static final String[] ROOT_DIRECTORY_PATTERNS = {
        "/~./",
        "/views/",
        "/../"
    };

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {

        // The casts assume an HTTP container; any other request type throws ClassCastException
        // here.
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;

        String requestURI = httpRequest.getRequestURI();
        String queryString = httpRequest.getQueryString();

        // 1. Reject sensitive data in GET parameters
        if ("GET".equalsIgnoreCase(httpRequest.getMethod()) && queryString != null) {
            // The match is a case-insensitive substring test on the raw query, so "?newPassword=x"
            // lowers to "newpassword=x", contains "password=", and is rejected.
            if (containsSensitiveParameters(queryString)) {
                httpResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, 
                    "Security Error: Sensitive data cannot be transmitted via GET method");
                return;
            }
        }

        // 2. Require authentication for protected paths
        if (isProtectedPath(requestURI) || isProtectedPath(getDecodedRequestPath(httpRequest))) {
            // getSession(false) does not create a session for an anonymous request, and having no
            // session counts as unauthenticated.
            HttpSession session = httpRequest.getSession(false);
            boolean isAuthenticated = false;

            if (session != null) {
                // Check multiple authentication indicators
                Object userPrincipal = httpRequest.getUserPrincipal();
                Object springSecurityContext = session.getAttribute("SPRING_SECURITY_CONTEXT");
                Object zkSession = session.getAttribute("ZK_SESSION");

                // Any one of these indicators is enough: a container principal, a Spring Security
                // context attribute, or a ZK_SESSION attribute.
                isAuthenticated = (userPrincipal != null || 
                                 springSecurityContext != null || 
                                 zkSession != null);
            }

            if (!isAuthenticated) {
                httpResponse.sendRedirect(httpRequest.getContextPath() + LOGIN_URL);
                return;
            }
        }

        // 3. Restrict root directory access
        if (isRootDirectoryAccess(requestURI)) {
            httpRequest.getHeader("User-Agent");
            String referer = httpRequest.getHeader("Referer");

            // Only allow requests referred from this server
            if (referer == null || !referer.contains(httpRequest.getServerName())) {
                httpResponse.sendRedirect(httpRequest.getContextPath() + LOGIN_URL);
                return;
            }
        }

        // 4. Add security headers
        addSecurityHeaders(httpResponse);

        // Continue with the request
        chain.doFilter(request, response);
    }

    /**
     * Sensitive parameter detection
     */
    private boolean containsSensitiveParameters(String queryString) {
        String lowerQuery = queryString.toLowerCase();
        return lowerQuery.contains("deploymentpassword=") ||
               lowerQuery.contains("password=") ||
               lowerQuery.contains("confirmpassphrase=") ||
               lowerQuery.contains("encryptionpassphrase=");
    }

    /**
     * Decoded, container-normalized request path (servlet path plus path info)
     */
    private static String getDecodedRequestPath(HttpServletRequest request) {
        // Null parts become empty strings, so servlet path "/views" with path info "/a.zul" yields
        // "/views/a.zul".
        String servletPath = request.getServletPath();
        String pathInfo = request.getPathInfo();
        return (servletPath != null ? servletPath : "") + (pathInfo != null ? pathInfo : "");
    }

    /**
     * Path protection logic
     */
    private boolean isProtectedPath(String requestURI) {
        for (String protectedPath : PROTECTED_PATHS) {
            if (requestURI.contains(protectedPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Root directory access detection
     */
    private boolean isRootDirectoryAccess(String requestURI) {
        for (String pattern : ROOT_DIRECTORY_PATTERNS) {
            // Returns at the first matching pattern. The caller passes only the raw URI here, so
            // "/../" is checked before any decoding.
            if (requestURI.startsWith(pattern) || requestURI.contains(pattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Security headers
     */
    private void addSecurityHeaders(HttpServletResponse response) {
        // Content Security Policy
        String csp = "default-src 'self'; " +
                    "script-src 'self' 'unsafe-inline' 'unsafe-eval' blob:; " +
                    "style-src 'self' 'unsafe-inline' https://fonts.googleapis.com; " +
                    "img-src 'self' data: blob:; " +
                    "font-src 'self' data: https://fonts.gstatic.com; " +
                    "connect-src 'self' wss:; " +
                    "frame-src 'self'; " +
                    "frame-ancestors 'none'; " +
                    "object-src 'none'; " +
                    "base-uri 'self'; " +
                    "form-action 'self'; " +
                    "upgrade-insecure-requests; " +
                    "worker-src 'self' blob:";

        // setHeader replaces any header of the same name set earlier. The headers are set before
        // the chain runs, so they are in place before later handlers can commit the response.
        response.setHeader("Content-Security-Policy", csp);

        // Additional Security Headers
        response.setHeader("Referrer-Policy", "strict-origin-when-cross-origin");
        // The empty allowlists turn off these browser features for every origin, including this
        // one.
        response.setHeader("Permissions-Policy", "geolocation=(), microphone=(), camera=(), payment=(), usb=()");
    }

    @Override
    public void destroy() {
    }
}
