/*
 * Turns an agent into a visibility flag for its owner display: true only for a super user viewing
 * a Controller.SelectableAgent or Agent whose owner is non-null.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AgentOwnerVisibilityConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		if (val == null) {
			return false;
		}

		// Runs before the type test, so a non-super user gets false even for an unsupported value
		// type.
		if (!SessionUtil.getCurrentUser().isSuperUser()) {
			return false;
		}

		if (val instanceof Controller.SelectableAgent) {
			return ((Controller.SelectableAgent) val).getOwner() != null;
		} else if (val instanceof Agent) {
			return ((Agent) val).getOwner() != null;
		} else {
			throw new IllegalArgumentException("object:" + val
					+ " of type:"
					+ val.getClass().getName()
					+ "; expected type: "
					+ Controller.SelectableAgent.class.getName() + " or "
					+ Agent.class.getName());
		}

	}

}
