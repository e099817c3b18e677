/*
 * Stateless filter whose only effect is the redirect in doFilter; init and destroy do nothing.
 */
package com.dalralin.backup.server.web.servlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet Filter redirects every request it handles to "/" without passing it down the chain.
 */
public class IndexRedirectFilter implements Filter {

	@Override
	public void destroy() {

	}

	/**
	 * sendRedirect with a leading slash is resolved against the servlet container root, not the
	 * web application's context path.
	 */
	@Override
	public void doFilter(final ServletRequest req, final ServletResponse resp, final FilterChain chain)
	        throws IOException, ServletException {
		((HttpServletResponse) resp).sendRedirect("/");
	}

	@Override
	public void init(final FilterConfig arg0) throws ServletException {
	}
}
