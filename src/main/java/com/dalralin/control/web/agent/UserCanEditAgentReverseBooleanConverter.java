/*
 * Inverts the edit check: an Agent maps to false when the current session user holds FULL or AGENT
 * permission on it and to true otherwise. The bean direction always returns null, and a value that
 * is not an Agent raises IllegalArgumentException.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UserCanEditAgentReverseBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object object, Component component) {
		return null;
	}

	public Object coerceToUi(Object object, Component component) {
		// Null maps to false here as in the non-reverse converter, so a null value is not
		// inverted.
		if (object == null) {
			return false;
		}
		if (object instanceof Agent) {

			if (UserFacade.getInstance().userHasAgentPermission(SessionUtil.getCurrentUser(), (Agent) object,
					GrantedAgentPermission.FULL)) {

				return false;
			}
			if (UserFacade.getInstance().userHasAgentPermission(SessionUtil.getCurrentUser(),
					(Agent) object, GrantedAgentPermission.AGENT)) {

				return false;
			}
			return true;
		} else {
			throw new IllegalArgumentException("object:" + object
					+ " of type:" + object.getClass().getName()
					+ "; expected type: " + Agent.class.getName());
		}
	}
}
