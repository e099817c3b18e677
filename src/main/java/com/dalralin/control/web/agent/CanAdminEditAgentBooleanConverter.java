/*
 * Computes, for UI binding, a flag from the session user's AGENT permission. A UserAgentPermission
 * value triggers a scan of the user's own entries, and an Agent value is checked against that
 * agent. Null yields false; other types throw.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanAdminEditAgentBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		if (val == null) {
			return false;
		}
		if (val instanceof UserAgentPermission) {
			if (SessionUtil.getCurrentUser().isSuperUser()) {
				return true;
			} else if (SessionUtil.getCurrentUser().isPowerUser()) {
				// Any one of the user's entries with the AGENT bit is enough. An empty list falls
				// through to false.
				for (UserAgentPermission uap : SessionUtil.getCurrentUser()
						.getAgents()) {
					if (uap.hasPermissionBitMask(GrantedAgentPermission.AGENT)) {
						return true;
					}
				}
				return false;
			}
			return false;
		} else if (val instanceof Agent) {
			if (SessionUtil.getCurrentUser().isSuperUser()) {
				return true;
			}

			Agent agent = (Agent) val;
			if (agent.hasOwnerPermission(GrantedAgentPermission.AGENT)) {
				return true;
			}
			if (SessionUtil.getCurrentUser().isPowerUser()) {
				// FULL is tried first, and either FULL or AGENT grants the flag. Each test is a
				// separate UserFacade call, and the second runs only when FULL fails.
				if (UserFacade.getInstance().userHasAgentPermission(
						SessionUtil.getCurrentUser(), agent,
						GrantedAgentPermission.FULL)
						|| UserFacade.getInstance()
								.userHasAgentPermission(SessionUtil
										.getCurrentUser(), agent,
										GrantedAgentPermission.AGENT)) {
					return true;
				}
			}
			return false;
		} else {
			throw new IllegalArgumentException("object:" + val
					+ " of type:"
					+ val.getClass().getName()
					+ "; expected type: "
					+ UserAgentPermission.class.getCanonicalName());
		}
	}

}
