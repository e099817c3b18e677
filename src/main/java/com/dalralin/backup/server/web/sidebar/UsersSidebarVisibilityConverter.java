/*
 * Decides whether the users sidebar entry is shown, using a static rule that other code can also
 * call directly.
 */
package com.dalralin.backup.server.web.sidebar;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.converter.BaseFeatureCheckConverter;

import org.zkoss.zk.ui.Component;

public class UsersSidebarVisibilityConverter extends BaseFeatureCheckConverter {

	@Override
	protected boolean isComponentAccessible(User currentUser, Object o, Component comp) {
		return userCanAccessUsers(currentUser);
	}

	/**
	 * Checks run in order. A null user fails. The multi-user check must then pass, even for super
	 * users. Super users then pass. Power users also need sub-users enabled and a suitable
	 * CAN_ADMIN_SUBUSERS value. Everyone else fails.
	 */
	public static boolean userCanAccessUsers(User user) {
		if (user == null) {
			return false;
		}

		if (!CDPServerFacade.make().userHasFeatureAccess(user, CDPFeatureCheck.MULTI_USER_CHECK)) {
			return false;
		}

		if (user.isSuperUser()) {
			return true;
		}

		if (user.isPowerUser() && CDPServerFacade.make().userHasFeatureAccess(user, CDPFeatureCheck.SUB_USERS_ENABLED_CHECK)) {
			String userDataString = (String) UserFacade.make().getUserDataValue(user, UserFacade.PowerUserAttributes.CAN_ADMIN_SUBUSERS.getDataKey());

			// An absent value allows access; otherwise only the text true, in any letter case,
			// does.
			return (userDataString != null) ? Boolean.parseBoolean(userDataString) : true;
		}

		return false;
	}

}
