/*
 * Supplies the access check for BaseFeatureCheckConverter. The check is true only for an Agent, or
 * a Controller.SelectableAgent that wraps one, whose users the session's current user may edit,
 * and null gives false. The check asks UserFacade about SessionUtil's current user; the
 * currentUser argument is not read. Other types throw IllegalArgumentException, and coerceToBean
 * returns null.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.converter.BaseFeatureCheckConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;

@SuppressWarnings("rawtypes")
public class CurrentUserCanEditAgentUsersBooleanConverter extends BaseFeatureCheckConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	protected boolean isComponentAccessible(User currentUser, Object value, Component comp) {
		if (value == null) {
			return false;
		}

		if (value instanceof Controller.SelectableAgent) {
			value = ((Controller.SelectableAgent) value).getAgent();
		}

		if (value instanceof Agent) {
			return UserFacade.make().canUserEditAgentUsers(SessionUtil.getCurrentUser(), (Agent) value);
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + Agent.class.getName());
		}
	}
}
