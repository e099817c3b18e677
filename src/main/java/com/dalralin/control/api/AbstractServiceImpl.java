/*
 * Base class for service implementations, offering role and permission checks against the user
 * that APIUtil resolves. The check methods throw AccessControlFault_Exception with the localized
 * msgKey when the role is missing.
 */
package com.dalralin.control.api;

import com.dalralin.backup.server.api.configuration.AccessControlFault_Exception;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;

public abstract class AbstractServiceImpl {
	/**
	 * A missing user is rejected with the same message as a user who is not a super user.
	 */
	protected void checkUserIsSuperUser(String msgKey) throws AccessControlFault_Exception {
		User user = APIUtil.getCurrentUser();
		if (user != null) {
			if (!user.isSuperUser())
				throw new AccessControlFault_Exception(APIUtil.getLocalizedMessage(msgKey));
		} else {
			throw new AccessControlFault_Exception(APIUtil.getLocalizedMessage(msgKey));
		}
	}
	protected boolean isLoggedInUserSuperUser() {
		return APIUtil.isLoggedInUserSuperUser();
	}
	protected boolean isLoggedInUserSubUser() {
		return APIUtil.isLoggedInUserSubUser();
	}
	protected boolean isLoggedInUserPowerUser() {
		return APIUtil.isLoggedInUserPowerUser();
	}
	protected void checkUserIsPowerUser(String msgKey) throws AccessControlFault_Exception {
		User user = APIUtil.getCurrentUser();
		if (user != null) {
			if (!user.isPowerUser())
				throw new AccessControlFault_Exception(APIUtil.getLocalizedMessage(msgKey));
		} else {
			throw new AccessControlFault_Exception(APIUtil.getLocalizedMessage(msgKey));
		}
	}
	
	/**
	 * Delegates the decision to UserFacade. The denial message includes the permission's enum
	 * name.
	 */
	protected void checkUserPermissionAvailable(Agent agent, GrantedAgentPermission perm) throws AccessControlFault {
		User user = APIUtil.getCurrentUser();

		if (!UserFacade.getInstance().userHasAgentPermission(user, agent, perm))
			throw new AccessControlFault(
					APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-specified-permission", perm.name()));

	}

	protected User getLoggedInUser() {
		return APIUtil.getCurrentUser();
	}
}
