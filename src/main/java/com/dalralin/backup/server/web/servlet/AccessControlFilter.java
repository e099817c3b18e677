/*
 * Servlet filter that gates top-level UI sections by the current user. Any URI containing
 * "GettingStarted" is redirected to the root. Otherwise the section name is taken from the first
 * path segment. For names known to AccessControlledSection, the filter reloads the authenticated
 * user and then logs them out, sends them to the root, or lets the request continue down the
 * chain. Names that are not listed pass through without a check.
 */
package com.dalralin.backup.server.web.servlet;

import com.dalralin.backup.server.facade.LDAPProperties;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.User;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.context.SecurityContextHolder;

public class AccessControlFilter implements Filter {
	
	public void destroy() {
		
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
			throws IOException, ServletException {
		
		
	    HttpServletRequest request = (HttpServletRequest) req;
	    String URI = request.getRequestURI();
	    
	    if(URI.contains("GettingStarted")){
	    	((HttpServletResponse) resp).sendRedirect("/");
	    	return;
	    }
	    
		// Example: "//Agent/list.zul" loses its leading slashes to become "Agent/list.zul", then
		// is cut at the first slash to "Agent". That matches AGENT, and the match is
		// case-sensitive.
		String section = URI.replaceFirst("^[/]+", "");
		if(section.indexOf("/") != -1){
			section = section.substring(0, section.indexOf("/"));
		}
	
		AccessControlledSection acs = AccessControlledSection.fromURI(section);
		if(acs != null){
			// Expects an Authentication in the security context. The principal is either a User or
			// an object whose toString is looked up as a username within the owner taken from the
			// authentication.
			Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
			User user = null;
			if(principal instanceof User){
				user = (User) principal;
			}else if(principal != null) {
				UserFacade facade = UserFacade.make();
				user = facade.getUserByUsernameAndOwner(principal.toString(), facade.getOwnerFromAuthentication(SecurityContextHolder.getContext().getAuthentication()));
			}
			
			String redirectURL = null;
			// The assignment inside the condition replaces the session copy with a fresh load by
			// id. Disabled state and password are therefore checked against stored data.
			if(user != null && (user = UserFacade.make().getUserById(user.getId())) != null){
				// A disabled account is logged out. So is an account whose password is the LDAP
				// token while LDAP authentication is turned off. A valid user without rights to
				// the section is only sent to the root.
				if(user.isEnabled() == false || 
						  (LDAPProperties.ENCRYPTED_LDAP_AUTHENTICATION_PASSWORD_TOKEN.equals(user.getPassword()) && ServerFacade.isLDAPAuthenticationEnabled() == false)){
				    redirectURL = "/j_spring_security_logout";
				}else if(acs.userCanAccess(user) == false){
					redirectURL = "/";
				}
			}else{
				// A principal that resolves to no stored user ends the session.
				redirectURL = "/j_spring_security_logout"; 
			}
			if(redirectURL != null){
				((HttpServletResponse) resp).sendRedirect(redirectURL);
				return;
			}
		}
		chain.doFilter(req, resp); 
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {}
	
	
}
