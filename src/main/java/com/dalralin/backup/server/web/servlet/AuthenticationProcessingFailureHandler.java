/*
 * Handles failed logins. It logs the attempt, records a lockout against whatever identity is
 * known, then redirects to a failure URL chosen per request. That URL is the locked-account URL
 * for a LockedException and the default URL otherwise, with a control panel id appended when cpID
 * is given. It is stored with setDefaultFailureUrl just before the superclass performs the
 * redirect.
 */
package com.dalralin.backup.server.web.servlet;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LoggingFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.web.WebUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.springframework.security.authentication.LockedException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;

public class AuthenticationProcessingFailureHandler extends SimpleUrlAuthenticationFailureHandler { 
	/**
	 * The base URLs are kept here because the superclass's default failure URL is overwritten on
	 * each failure.
	 */
	private String defaultFailureUrl;
	private String lockedAccountUrl;
	
	private static final Logger logger = LoggerFactory.getLogger(AuthenticationProcessingFailureHandler.class);

	public AuthenticationProcessingFailureHandler(String defaultFailureUrl, String lockedAccountUrl) {
		super(defaultFailureUrl);
		this.defaultFailureUrl = defaultFailureUrl;
		this.lockedAccountUrl = lockedAccountUrl;
	}

	@Override
	public void onAuthenticationFailure(HttpServletRequest request,HttpServletResponse response, AuthenticationException exception)
	throws IOException, ServletException {
		String username = request.getParameter("username");
		
		if(logger.isDebugEnabled()){
			// A null or empty username is logged as "".
			logger.debug(exception, "Messages.UI.login-failure", new Object[]{GlobalUtil.isNullOrEmpty(username) ? "" : username});
		}
		
		String loginDomainString = request.getParameter("loginDomain");
		
		LoggingFacade.getInstance().log(new ActivitySource(ActivitySourceType.UI, null, request.getRemoteAddr()), ActivityType.UNSUCCESSFUL_LOGIN, User.class, 
				GlobalUtil.isNullOrEmpty(username) ? "" : username);
		
		// The lockout target depends on what is known: an authentication already in the context,
		// else login domain plus username, else the username alone, which may be null.
		if(SecurityContextHolder.getContext().getAuthentication() != null){
			CDPServerFacade.make().setLockout(SecurityContextHolder.getContext().getAuthentication());
		}else if(GlobalUtil.isNullOrEmpty(loginDomainString) == false){
			CDPServerFacade.make().setLockout(loginDomainString, username);
		}else{
			CDPServerFacade.make().setLockout(username);
		}
		//Pick the failure URL for this request before the superclass redirects
		this.setDefaultFailureUrl(determineFailureUrl(request, exception));
		// The superclass redirects to the failure URL that was just set.
		super.onAuthenticationFailure(request, response, exception);
	}
	
	/**
	 * Example: a LockedException with cpID " 12 " yields the locked-account URL with "12" appended
	 * by WebUtil.
	 */
	protected String determineFailureUrl(HttpServletRequest request, AuthenticationException failed) {
		String failURL = defaultFailureUrl;
		if(failed instanceof LockedException){
			failURL = this.lockedAccountUrl;
		}
		String cpID = request.getParameter("cpID");
		// A blank cpID is ignored, and a non-blank one is trimmed before it is appended.
		if(cpID != null && cpID.trim().isEmpty() == false){
			failURL = WebUtil.appendControlPanelIdToUrl(failURL, cpID.trim());
		}
		return failURL;
	}

}
