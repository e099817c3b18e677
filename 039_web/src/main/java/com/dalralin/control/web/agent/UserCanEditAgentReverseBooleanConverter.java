/*
 * One-way binding converter that shows true when the current user holds neither FULL nor AGENT
 * permission on an agent, and false otherwise or for null. A SelectableAgent is reloaded by id, so
 * the check runs against the agent AgentFacade returns. coerceToBean always returns null.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.agent.Controller.SelectableAgent;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UserCanEditAgentReverseBooleanConverter implements TypeConverter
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
		Agent agent = null;
		if ( val instanceof SelectableAgent)
		{
			agent = AgentFacade.getAgentById(((SelectableAgent) val).getId());
		}
		else if(val instanceof Agent)
		{
			agent = (Agent) val;
		}

		if (agent == null)
		{
			// Values of any other type, or a SelectableAgent whose id finds no agent, are
			// rejected.
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + Agent.class.getName());
		}
		if (!UserFacade.userHasAgentPermission(SessionUtil.getCurrentUser(), agent, GrantedAgentPermission.FULL))
		{
			// Holding either permission gives false; true needs both checks to fail.
			if (!UserFacade.userHasAgentPermission(SessionUtil.getCurrentUser(), agent, GrantedAgentPermission.AGENT))
			{
				return true;
			}
			return false;
		}
		return false;
	}

}
