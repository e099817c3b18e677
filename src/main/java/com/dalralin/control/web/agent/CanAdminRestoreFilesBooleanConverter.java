/*
 * Decides, for a ZK data binding, whether the signed-in user may administer file restores, and
 * returns a Boolean for the UI. Superusers pass for either accepted type. For an Agent value, an
 * owner RESTORE grant passes, and so does a power user who holds FULL or RESTORE on that agent
 * through the user facade. For a UserAgentPermission value the value itself is not inspected: a
 * power user passes if any of their own agents grants RESTORE.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanAdminRestoreFilesBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component component) {
		// Always null, so nothing is written back to the bean through this converter.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if (value == null)
			return false;
		if ((value instanceof UserAgentPermission)) {
			if (SessionUtil.getCurrentUser().isSuperUser())
				return true;
			if (SessionUtil.getCurrentUser().isPowerUser()) {
				// Returns true at the first of the user's agents that grants RESTORE. With no
				// agents, or none that grant it, control falls through to false.
				for (UserAgentPermission uap : SessionUtil.getCurrentUser()
						.getAgents()) {
					if (uap.hasPermissionBitMask(GrantedAgentPermission.RESTORE)) {
						return true;
					}
				}
			}
		} else if ((value instanceof Agent)) {
			if (SessionUtil.getCurrentUser().isSuperUser())
				return true;
			Agent agent = (Agent) value;
			if (agent.hasOwnerPermission(GrantedAgentPermission.RESTORE)) {
				return true;
			}
			// A user who is neither a superuser nor a power user gets false here, even with a
			// direct grant, unless the owner check above passed.
			if (SessionUtil.getCurrentUser().isPowerUser()) {
				if (UserFacade.getInstance().userHasAgentPermission(
						SessionUtil.getCurrentUser(), agent,
						GrantedAgentPermission.FULL)) {
					return true;
				}
				if (UserFacade.getInstance().userHasAgentPermission(
						SessionUtil.getCurrentUser(), agent,
						GrantedAgentPermission.RESTORE)) {
					return true;
				}
			}
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:"
					+ value.getClass().getName() + "; expected type: "
					+ UserAgentPermission.class.getCanonicalName());
		}
		return false;
	}

}
