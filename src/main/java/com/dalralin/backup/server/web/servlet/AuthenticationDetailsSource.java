/*
 * Picks the authentication details type from request parameters so that later authentication can
 * tell login kinds apart. The parameters are tested in a fixed priority: cpID, csToken,
 * loginDomain, authToken. The first one present and non-blank after trimming wins; with none,
 * BaseAuthenticationDetails is used.
 */
package com.dalralin.backup.server.web.servlet;

import com.dalralin.backup.server.auth.BaseAuthenticationDetails;
import com.dalralin.backup.server.auth.CDPDomainAuthenticationDetails;
import com.dalralin.backup.server.auth.ControlPanelAuthenticationDetails;
import com.dalralin.backup.server.auth.ControlServerAuthenticationDetails;
import com.dalralin.backup.server.auth.TokenAuthenticationDetails;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;

public class AuthenticationDetailsSource extends WebAuthenticationDetailsSource { 

    @Override
    public WebAuthenticationDetails buildDetails(HttpServletRequest request) {
    	String cpInstanceID = request.getParameter("cpID");
    	String csToken = request.getParameter("csToken");
    	String loginDomain= request.getParameter("loginDomain");
    	String authToken = request.getParameter("authToken");
    	// Example: cpID="7" together with csToken="x" gives control panel details and csToken is
    	// ignored. A value of "  " counts as absent.
    	if(cpInstanceID != null && cpInstanceID.trim().equals("") == false){
    		return new ControlPanelAuthenticationDetails(request);
    	}else if(csToken != null && csToken.trim().equals("") == false){
    		return new ControlServerAuthenticationDetails(request);
    	}else if(loginDomain != null && loginDomain.trim().equals("") == false){
    		return new CDPDomainAuthenticationDetails(request);
    	}else if(authToken != null && authToken.trim().equals("") == false){
    		return new TokenAuthenticationDetails(request);
    	}
        return new BaseAuthenticationDetails(request);
    } 
	

}
