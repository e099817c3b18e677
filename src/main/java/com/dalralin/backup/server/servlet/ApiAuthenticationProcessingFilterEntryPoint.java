/*
 * Answers a request that Spring Security finds unauthenticated with HTTP 401 and a Basic
 * authentication challenge, acting as the entry point Spring Security invokes when authentication
 * is required.
 */
package com.dalralin.backup.server.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

public class ApiAuthenticationProcessingFilterEntryPoint implements AuthenticationEntryPoint {
    protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(ApiAuthenticationProcessingFilterEntryPoint.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(ApiAuthenticationProcessingFilterEntryPoint.class);

    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException) throws IOException, ServletException {
        HttpServletResponse httpResponse = response;
        // The challenge header is added before sendError because sendError commits the response,
        // after which headers can no longer be added.
        httpResponse.addHeader("WWW-Authenticate","Basic realm=\"REALM\"");
        // The exception message becomes the error text sent to the client.
        httpResponse.sendError(HttpServletResponse.SC_UNAUTHORIZED, authException.getMessage());
    }
}
