/*
 * ZK type converter that turns an agent, or a Controller.SelectableAgent that wraps one, into the
 * negation of whether the session's current user may edit that agent's settings. A null value
 * gives true, any other type throws IllegalArgumentException, and coerceToBean returns null, so
 * nothing is written back to the bean.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

@SuppressWarnings("rawtypes")
public class CurrentUserCanEditAgentSettingsBooleanReverseConverter implements TypeConverter {


	public CurrentUserCanEditAgentSettingsBooleanReverseConverter() {
		
	}

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return true;
		}

		if (value instanceof Controller.SelectableAgent) {
			value = ((Controller.SelectableAgent) value).getAgent();
		}

		if (value instanceof Agent) {
			return !UserFacade.make().canUserEditAgentSettings(SessionUtil.getCurrentUser(), (Agent) value);
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + Agent.class.getName());
		}
	}
}
