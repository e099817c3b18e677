/*
 * Builds authentication details that record which login domain a login targets. When the facade
 * reports registration, the domain comes from the submitted form parameter; otherwise it is the
 * fixed CDP domain constant.
 */
package com.dalralin.backup.server.auth;

import com.dalralin.backup.server.facade.CDPServerFacade;

import javax.servlet.http.HttpServletRequest;

public class CDPDomainAuthenticationDetails extends BaseAuthenticationDetails{
	static final long serialVersionUID = 1L;
	
	public static final String SPRING_SECURITY_FORM_LOGIN_DOMAIN_KEY = "loginDomain";
	public static final String FORWARD_TO_SECTION = "nextSection";

	protected String loginDomainString;
	

	public CDPDomainAuthenticationDetails(HttpServletRequest request) {
		super(request);
		CDPServerFacade facade = CDPServerFacade.make();
		// An unregistered server ignores any submitted domain. A registered one stores null when
		// the loginDomain parameter is absent.
		if(facade.isRegisteredToDCC()){
			this.loginDomainString = request.getParameter(SPRING_SECURITY_FORM_LOGIN_DOMAIN_KEY);
		}else{
			this.loginDomainString = CDPDomainAuthenticationProvider.CDPDomain.CDP.toString();
		}
	}
	public String getLoginDomainString() {
		return loginDomainString;
	}
}
