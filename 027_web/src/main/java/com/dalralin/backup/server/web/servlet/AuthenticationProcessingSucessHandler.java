/*
 * Handles a successful Spring Security login. When the principal is a User, it records a
 * successful-login activity and clears that user's lockout. For users who are not control-panel
 * users, it also writes or clears a cookie holding the username, selected locale and login domain
 * for the next login page. It then asks the ExtendedTargetUrlResolver for a target URL based on
 * the request saved in the session, stores it as the default target, and lets the
 * saved-request-aware superclass do the redirect.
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
   * Passed to the superclass through setRequestCache in the constructor, so getSavedRequest reads
   * the same session-backed cache that the superclass redirect logic uses.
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
  public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication)
      throws ServletException, IOException {
    // The cast assumes the details are WebAuthenticationDetails; any other type throws
    // ClassCastException before anything is logged.
    WebAuthenticationDetails authDetails = (WebAuthenticationDetails) authentication.getDetails();
    Object principal = authentication.getPrincipal();
    // Principals that are not a User skip logging, lockout clearing and the cookie, and go
    // straight to the redirect.
    if (principal instanceof User) {
      User user = (User) principal;
      // Log the successful login
      LoggingFacade.getInstance().log(new ActivitySource(ActivitySourceType.UI, user.getUsername(), request.getRemoteAddr()), ActivityType.SUCCESSFUL_LOGIN,
          User.class, user.getId());
      // Remove the user from the lockout list so they can attempt to log back in.
      CDPServerFacade.make().clearLockout(authentication);

      if (user.isControlPanelUser() == false) {
        Locale selectedLocale = SessionUtil.getSelectedLocaleForUser(user);
        /*
         * Create a cookie for some language info for login page. Append username,
         * domain, and locale so when it is time to login again, the language will load properly
         */
        Cookie cookie = WebUtil.getCookieByName(request, "dalralin-cdp-server");
        // Reuse the cookie the browser sent so its value is overwritten; otherwise start a version
        // 1 cookie with no value, which is filled or emptied below.
        if (cookie == null) {
          cookie = new Cookie("dalralin-cdp-server", null);
          cookie.setVersion(1);
        }
        try {
          LangProperties langProperties = ServerFacade.getLangProperties();
          // With remember-me on, the cookie lives for COOKIE_MAX_AGE; with it off, max age 0 and
          // an empty value make the browser delete its copy. A ServerException here only logs a
          // warning, skips the cookie and lets the login continue.
          if (langProperties.getRememberMeEnabled()) {
            cookie.setMaxAge(ServerConstants.COOKIE_MAX_AGE);
            // Build the cookie value string
            String loginDomain = null;
            if (authDetails instanceof CDPDomainAuthenticationDetails) {
              loginDomain = ((CDPDomainAuthenticationDetails) authDetails).getLoginDomainString();
            }

            // Name=value pairs are joined by colons, and optional pairs appear only when present.
            // Username u1, locale en_US and domain corp give
            // username=u1:selectedLocale=en_US:loginDomain=corp, while with neither locale nor
            // domain the value is just username=u1.
            StringBuilder cookieValueBuilder = new StringBuilder();
            cookieValueBuilder.append("username");
            cookieValueBuilder.append("=");
            cookieValueBuilder.append(user.getUsername());
            if (selectedLocale != null) {
              cookieValueBuilder.append(":");
              cookieValueBuilder.append("selectedLocale");
              cookieValueBuilder.append("=");
              cookieValueBuilder.append(selectedLocale.toString());
            }
            if (loginDomain != null) {
              cookieValueBuilder.append(":");
              cookieValueBuilder.append("loginDomain");
              cookieValueBuilder.append("=");
              cookieValueBuilder.append(loginDomain);
            }
            cookie.setValue(cookieValueBuilder.toString());
          } else {
            // User selected not to have cookie for language info
            cookie.setMaxAge(0); // clear out the cookie
            cookie.setValue("");
          }
          // Secure session cookie
          cookie.setHttpOnly(true);
          response.addCookie(cookie);
        } catch (ServerException ex) {
          logger.warn(ex, "Messages.failed-to-set-cookie-on-login-response-for-user", new Object[] { user.getUsername() });
        }
      }
    }
    // Redirect URL
    synchronized (this) {
      // The default target URL is a field on this shared handler, so setting it and running the
      // superclass redirect happen under one lock; otherwise two concurrent logins could redirect
      // to each other's URL.
      setDefaultTargetUrl(extendedTargetUrlResolver.determineTargetUrl(getSavedRequest(request, response), request, authentication));
      super.onAuthenticationSuccess(request, response, authentication);
    }
  }

  /**
   * getRequest reads the saved request from the session without removing it, so the superclass can
   * still find it when choosing the redirect.
   */
  private SavedRequest getSavedRequest(HttpServletRequest request, HttpServletResponse response) {
    SavedRequest savedRequest = requestCache.getRequest(request, response);
    return savedRequest;
  }

}
