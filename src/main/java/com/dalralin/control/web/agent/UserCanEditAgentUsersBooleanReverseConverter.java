/*
 * One-way binding converter that, for an Agent, gives true when the current user lacks USERS
 * permission and false when the user has it. Null gives false, and coerceToBean always returns
 * null.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UserCanEditAgentUsersBooleanReverseConverter implements TypeConverter
{

	@Override
	public Object coerceToBean(Object val, Component comp)
	{
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp)
	{
		if (val == null)
		{
			return false;
		}

		if (val instanceof Agent)
		{
			return !UserFacade.getInstance().userHasAgentPermission(SessionUtil.getCurrentUser(), (Agent) val, GrantedAgentPermission.USERS);
		}
		else
		{
			// Any non-null value that is not an Agent is rejected.
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + Agent.class.getName());
		}
	}

}
