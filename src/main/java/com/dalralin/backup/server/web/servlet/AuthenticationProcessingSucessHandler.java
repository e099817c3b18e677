/*
 * On a successful login, records the login, renews the HTTP session, clears any lockout, and for
 * users who are not control panel users writes or clears a remember-me cookie, then redirects. The
 * saved request is read from the session-backed request cache before the session is replaced. The
 * resolver turns it into a target URL, which is set as the default target and used by the
 * superclass redirect under the handler's lock. The logging, session and cookie steps run only
 * when the principal is the application's User type.
 */
package com.dalralin.backup.server.web.servlet;

import com.dalralin.ServerConstants;
import com.dalralin.backup.server.auth.CDPDomainAuthenticationDetails;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LangProperties;
import com.dalralin.backup.server.facade.LoggingFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.security.web.savedrequest.HttpSessionRequestCache;
import org.springframework.security.web.savedrequest.RequestCache;
import org.springframework.security.web.savedrequest.SavedRequest;

public class AuthenticationProcessingSucessHandler extends SavedRequestAwareAuthenticationSuccessHandler {
	private Logger logger = LoggerFactory.getLogger(AuthenticationProcessingSucessHandler.class);
	

	private ExtendedTargetUrlResolver extendedTargetUrlResolver;
	/**
	 * A session-backed cache, installed on the superclass in the constructor so both read the same
	 * saved requests.
	 */
	private RequestCache requestCache = new HttpSessionRequestCache();

	public AuthenticationProcessingSucessHandler(ExtendedTargetUrlResolver extendedTargetUrlResolver) {
		super();
		setRequestCache(requestCache);
		this.extendedTargetUrlResolver = extendedTargetUrlResolver;
	}
	public final ExtendedTargetUrlResolver getExtendedTargetUrlResolver() {
		return extendedTargetUrlResolver;
	}
	public final void setExtendedTargetUrlResolver(ExtendedTargetUrlResolver extendedTargetUrlResolver) {
		this.extendedTargetUrlResolver = extendedTargetUrlResolver;
	}
	
	@Override
	public void onAuthenticationSuccess(HttpServletRequest request,
	        HttpServletResponse response, Authentication authentication) throws ServletException, IOException { 
		// The cast expects details built by a WebAuthenticationDetailsSource such as
		// AuthenticationDetailsSource.
		WebAuthenticationDetails authDetails = (WebAuthenticationDetails) authentication.getDetails();
		
		
		Object principal = authentication.getPrincipal();
		// Read before the session renewal below drops it; the resolver picks the target from it.
		SavedRequest savedRequest = getSavedRequest(request, response);
		if(principal instanceof User){
			User user = (User)principal;
			LoggingFacade.getInstance().log(new ActivitySource(ActivitySourceType.UI, user.getUsername(), request.getRemoteAddr()), ActivityType.SUCCESSFUL_LOGIN, User.class, user.getId());
	
			// The ZK attribute is set only while the old session is invalidated and is removed
			// before a new session is created. The logged-in user thus continues on a fresh
			// session id.
			request.setAttribute("org.zkoss.zk.ui.renewNativeSession", Boolean.TRUE);
			request.getSession().invalidate();
			request.removeAttribute("org.zkoss.zk.ui.renewNativeSession");
			request.getSession(true);

			// Clears the lockout state that the failure handler records on failed attempts.
			CDPServerFacade.make().clearLockout(authentication);
			
			
			//Logic for setting the cookie
			if(!user.isControlPanelUser()){
				Locale selectedLocale = SessionUtil.getSelectedLocaleForUser(user);
				Cookie cookie = WebUtil.getCookieByName(request, "dalralin-cdp-server");
				if(cookie == null){
					cookie = new Cookie("dalralin-cdp-server", null);
					cookie.setVersion(1);
					cookie.setHttpOnly(true); //Make using Javascript to access this cookie impossible
				}

				
				try{
					LangProperties langProperties = ServerFacade.getLangProperties();
					// If reading the lang properties throws ServerException, no cookie is added
					// and only a warning is logged.
					if(langProperties.getRememberMeEnabled()){
						cookie.setMaxAge(ServerConstants.COOKIE_MAX_AGE);
						String loginDomain = null;
						if(authDetails instanceof CDPDomainAuthenticationDetails){
							loginDomain = ((CDPDomainAuthenticationDetails) authDetails).getLoginDomainString();
						}
						// Example: user "ann", locale en_US and domain "corp" give
						// "username=ann:selectedLocale=en_US:loginDomain=corp". A part is left out
						// when its locale or domain is null.
						StringBuilder cookieValueBuilder = new StringBuilder();

						cookieValueBuilder.append("username");
						cookieValueBuilder.append("=");
						cookieValueBuilder.append(user.getUsername());
						
						if(selectedLocale != null){
							cookieValueBuilder.append(":");
							cookieValueBuilder.append("selectedLocale");
							cookieValueBuilder.append("=");
							cookieValueBuilder.append(selectedLocale.toString());
						}
						
						if(loginDomain != null){
							cookieValueBuilder.append(":");
							cookieValueBuilder.append("loginDomain");
							cookieValueBuilder.append("=");
							cookieValueBuilder.append(loginDomain);
						}
						
						cookie.setValue(cookieValueBuilder.toString());
					}else{
						//Lang properties forbidding remember me, delete cookie
						cookie.setMaxAge(0);
						cookie.setValue("");
					}
					// The cookie is added in both branches, so turning off remember-me removes the
					// browser's copy through max age 0.
					response.addCookie(cookie);
				}catch(ServerException ex){
					logger.warn(ex, "Messages.failed-to-set-cookie-on-login-response-for-user", new Object[]{user.getUsername()});
				}
			}
		}
		
		// The target URL is computed per request from the saved request and set as default just
		// before the superclass redirects; the handler is shared, so both happen under its lock.
		synchronized (this) {
			// savedRequest may be null when no request was saved before login, and the resolver
			// receives it as is.
			this.setDefaultTargetUrl(extendedTargetUrlResolver.determineTargetUrl(savedRequest, request, authentication));
			super.onAuthenticationSuccess(request, response, authentication);
		}
	}
	
	/**
	 * Reads from the same cache that was given to the superclass.
	 */
	private SavedRequest getSavedRequest(HttpServletRequest request, HttpServletResponse response){
		return requestCache.getRequest(request, response);
	}
}
