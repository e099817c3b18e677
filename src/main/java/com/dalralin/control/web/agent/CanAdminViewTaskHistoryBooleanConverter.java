/*
 * Decides, for a ZK data binding, whether the signed-in user may administer task history, and
 * returns a Boolean for the UI. Superusers pass for either accepted type. For an Agent value, an
 * owner TASK_HISTORY grant passes, as does a power user who holds FULL or TASK_HISTORY on that
 * agent through the user facade. For a UserAgentPermission value the value itself is not
 * inspected: a power user passes if any of their own agents grants TASK_HISTORY.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanAdminViewTaskHistoryBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component component) {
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
				// The loop stops at the first agent that grants TASK_HISTORY. An empty agent list
				// leads to false.
				for (UserAgentPermission uap : SessionUtil.getCurrentUser()
						.getAgents()) {
					if (uap.hasPermissionBitMask(GrantedAgentPermission.TASK_HISTORY)) {
						return true;
					}
				}
			}
		} else if ((value instanceof Agent)) {
			if (SessionUtil.getCurrentUser().isSuperUser())
				return true;
			Agent agent = (Agent) value;
			if (agent.hasOwnerPermission(GrantedAgentPermission.TASK_HISTORY)) {
				return true;
			}
			// FULL and TASK_HISTORY are looked up separately, so a power user who holds only FULL
			// on the agent still passes.
			if (SessionUtil.getCurrentUser().isPowerUser()) {
				if (UserFacade.getInstance().userHasAgentPermission(
						SessionUtil.getCurrentUser(), agent,
						GrantedAgentPermission.FULL)) {
					return true;
				}
				if (UserFacade.getInstance().userHasAgentPermission(
						SessionUtil.getCurrentUser(), agent,
						GrantedAgentPermission.TASK_HISTORY)) {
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
