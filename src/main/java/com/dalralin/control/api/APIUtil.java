/*
 * Static helpers shared by the web-service implementations. They find the calling user from the
 * Spring Security context and build localized fault exceptions from message keys. They also
 * convert UUIDs between java.util.UUID and the backup server's own UUID type. The role checks
 * below all go through getCurrentUser, so they need an authenticated context to give a meaningful
 * answer.
 */
package com.dalralin.control.api;

import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;

import java.util.UUID;

import mazz.i18n.Msg;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class APIUtil {
	/**
	 * Uses the principal directly when it is already a User. Otherwise it looks the user up by the
	 * principal's string form, for example a plain username string. Returns null when there is no
	 * authentication or the principal is null.
	 */
	public static User getCurrentUser() {
		User user = null;
		Object principal = null;
		Authentication anAuth = SecurityContextHolder.getContext().getAuthentication();
		if (anAuth != null) {
			principal = anAuth.getPrincipal();
			if (principal instanceof User)
				user = (User) principal;
			else {
				if (principal != null)
					user = UserFacade.getInstance().getUserByUsername(principal.toString());
			}
		}
		return user;
	}
	/**
	 * The overloads without a cause pass null as the cause to the Throwable variant, so both build
	 * the same localized message.
	 */
	public static AccessControlFault getAccessControlFault(String messageKey, Object... varargs) {
		return getAccessControlFault(null, messageKey, varargs);
	}
	public static AccessControlFault getAccessControlFault(Throwable ex, String messageKey, Object... varargs){
		return new AccessControlFault(getLocalizedMessage(messageKey,varargs), ex);
	}
	
	public static OperationFailedFault getOperationFailedFault(String messageKey, Object... varargs) {
		return getOperationFailedFault(null, messageKey, varargs);
	}
	
	public static OperationFailedFault getOperationFailedFault(Throwable ex, String messageKey, Object... varargs) {
		return new OperationFailedFault(getLocalizedMessage(messageKey,varargs),ex);
	}
	public static UnknownObjectFault getUnknownObjectFault(String messageKey, Object... varargs) {
		return getUnknownObjectFault(null, messageKey, varargs);
	}
	
	public static UnknownObjectFault getUnknownObjectFault(Throwable ex, String messageKey, Object... varargs) {
		return new UnknownObjectFault(getLocalizedMessage(messageKey,varargs), ex);
	}
	/**
	 * Resolves the key through the mazz i18n Msg class, substituting varargs into the message, and
	 * returns its text.
	 */
	public static String getLocalizedMessage(String messageKey, Object... varargs) {
		return  Msg.createMsg(messageKey,varargs).toString();
	}
	public static boolean isLoggedInUserPowerUser() {
		User user = APIUtil.getCurrentUser();
		return user.isPowerUser();
	}
	public static boolean isLoggedInUserSuperUser() {
		User user = APIUtil.getCurrentUser();
		return user.isSuperUser();
	}
	public static boolean isLoggedInUserSubUser() {
		User user = APIUtil.getCurrentUser();
		return user.isSubUser();
	}
	/**
	 * Copies both 64-bit halves, so the value is kept exactly in either direction; null maps to
	 * null.
	 */
	public static UUID translateUUID(com.dalralin.backup.server.om.uuid.UUID uuid) {
		if(uuid == null) {
			return null;
		} else {
			return new UUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
		}
	}
	public static com.dalralin.backup.server.om.uuid.UUID translateUUID(UUID uuid) {
		if(uuid == null) {
			return null;
		} else {
			return new com.dalralin.backup.server.om.uuid.UUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
		}
	}
	
	/**
	 * Only sub users are rejected; super users and power users pass.
	 */
	public static void subUserCheck() throws AccessControlFault{
		if(isLoggedInUserSubUser()) {
			throw getAccessControlFault("Messages.API.you-must-be-a-superuser-or-poweruser-to-invoke-this-user-service");
		}
	}
	
}
