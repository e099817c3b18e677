/*
 * Decides whether a feature-checked component is accessible. Super users always get access and
 * sub-users never do. For all other users the stored CAN_ADMIN_AGENTS user data value is parsed as
 * a boolean.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.UserFacade.PowerUserAttributes;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.converter.BaseFeatureCheckConverter;

import java.io.Serializable;

import org.zkoss.zk.ui.Component;

public class CreateAgentConverter extends BaseFeatureCheckConverter {

	public CreateAgentConverter() {
		super();
	}

	@Override
	protected boolean isComponentAccessible(final User currentUser, final Object obj, final Component comp) {
		if (currentUser.isSuperUser()) {
			return true;
		} else if (currentUser.isSubUser()) {
			return false;
		} else {
			// A missing or non-String stored value falls back to the attribute's default, parsed
			// the same way. parseBoolean treats anything other than "true" in any letter case as
			// false.
			final Serializable createAgentsVal = UserFacade.make().getUserDataValue(currentUser,
					PowerUserAttributes.CAN_ADMIN_AGENTS.getDataKey());
			if (createAgentsVal != null && createAgentsVal instanceof String) {
				return Boolean.parseBoolean((String) createAgentsVal);
			}
			return Boolean.parseBoolean(PowerUserAttributes.CAN_ADMIN_AGENTS.getDefaultValue());
		}
	}

}
