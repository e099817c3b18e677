/*
 * Finds the user behind the current web request and answers role, permission and per-user data
 * questions about that user. getCurrentUser does the central work: it reads a user cached in the
 * ZK session, and when none is cached it resolves one from the Spring Security principal and
 * caches it back. Most other helpers call it and pass the result to the user facade. Once the
 * cache is empty, a call can therefore reach the facade more than once.
 */
package com.dalralin.control.web.session;

import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.UserFacade;

import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;

import org.springframework.security.core.context.SecurityContextHolder;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;

public class SessionUtil {

	/**
	 * isLoggedIn returns a Boolean true if a user exist otherwise false.
	 *
	 * @return a Boolean
	 */
	public static Boolean isLoggedIn() {
		User user = getCurrentUser();
		return (user != null);
	}

	/**
	 * getCurrentUser returns a user pojo object in the current session. If a
	 * user is not found, <code>null</code> is returned.
	 *
	 * @return a User object
	 * @see com.dalralin.control.dao.pojo.User
	 */
	public static User getCurrentUser() {
		Session session = Sessions.getCurrent();
		User user = null;
		// Sessions.getCurrent() can be null, for example outside a ZK request. Then the cache is
		// skipped and the user is resolved from the security context on every call.
		if (session != null) {
			user = (User) session.getAttribute(SESSION_USER_PROPERTY);
		}
		if(user == null) {
			// With no authentication there is no principal to resolve, so null is returned and
			// nothing is cached.
			if (SecurityContextHolder.getContext().getAuthentication() == null) {
				return null;
			}
			Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
			// The facade result replaces the principal object itself, so a principal whose id no
			// longer matches a record yields null.
			if(principal instanceof User) {
				//lookup detached user 
				user = UserFacade.getInstance().findById(((User)principal).getId());
			} else if(principal != null) {
				// Any other non-null principal is matched as a username through its toString()
				// value. For example, a string principal "admin" leads to
				// getUserByUsername("admin").
				user = UserFacade.getInstance().getUserByUsername(principal.toString());
			}
			// Only a resolved user is cached, so a failed lookup is tried again on the next call.
			if(user != null && session != null) {
				session.setAttribute(SESSION_USER_PROPERTY, user);
			}
		}
		return user;
	}

	
	public static String getCurrentUsername() {
		User user = getCurrentUser();
		
		// Callers get an empty string rather than null when no user can be resolved.
		if( user == null) {
			return "";
		}
		
		return user.getUsername();
	}
	
	public static Boolean isSuperUser() {
		
		return UserType.SUPER_USER.equals(getCurrentUser().getUserType());
	}

	public static Boolean isPowerUser() {
		return UserType.POWER_USER.equals(getCurrentUser().getUserType());
	}

	public static Boolean isSubUser() {
		return UserType.SUB_USER.equals(getCurrentUser().getUserType());
	}

	public static Locale getSelectedLocale() {
		return Locale.getDefault();
	}

	/**
	 * A missing user yields false; otherwise the answer is the user's own super-user flag.
	 */
	public static Boolean canChangeUserType() {
		User user = getCurrentUser();
		if (user == null) {
			return false;
		}

		return user.isSuperUser();
	}

	public static Boolean haveUserPermission(User user) {
		return UserFacade.getInstance().userHasUserPermission(getCurrentUser(), user);
	}

	public static Boolean userHasAgentPermission(final Agent agent, final GrantedAgentPermission permission) {
		return UserFacade.getInstance().userHasAgentPermission(getCurrentUser(), agent, permission);
	}

	/**
	 * Grants access when the volume's id is among the ids the facade reports for the current user.
	 * The whole id collection is fetched on each call.
	 */
	public static Boolean userHasVolumePermission(final Volume volume) {
		return UserFacade.getInstance().getVolumeIDsForUser(getCurrentUser()).contains(volume.getId());
	}

	/**
	 * Session attribute name under which getCurrentUser caches the resolved User.
	 */
	protected static final String SESSION_USER_PROPERTY = "sessionUser";

	public static Integer getPageAutoRefresh() {
		try {
			// Reads the server properties file again on every call. An IOException falls back to
			// the default refresh value rather than propagating.
			ControlServerProperties props = new ControlServerProperties(ControlServerProperties.getServerPropertiesPath());
			return props.getPageAutoRefresh();
		} catch (IOException e) {
			return ControlServerProperties.DEFAULT_PAGE_AUTO_REFRESH;
		}
	}

	public static String getUserData(final String dataKey) {
		User user = getCurrentUser();
		return UserFacade.getInstance().getUserData(user, dataKey);
	}

	public static void setUserData(final String dataKey, final String data) {
		User user = getCurrentUser();
		Serializable existingData = UserFacade.getInstance().getUserData(user, dataKey);
		// The stored value is compared with the new string before writing. For example, stored
		// "true" and new "true" return without touching the database.
		if ( existingData != null && existingData.equals(data) ) {
			return; // no need to update data in database
		}

		// A null value removes the entry instead of storing null.
		if (data != null) {
			UserFacade.getInstance().setUserData(user, dataKey, data);
		} else {
			UserFacade.getInstance().removeUserData(user, dataKey, "");
		}
	}

}
