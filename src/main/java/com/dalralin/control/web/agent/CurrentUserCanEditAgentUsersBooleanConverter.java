/*
 * Decides, for ZK data binding, whether the session's current user may edit the user permissions
 * of an agent. It accepts either an Agent or a SelectableAgent wrapper.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CurrentUserCanEditAgentUsersBooleanConverter implements TypeConverter
{

    /**
     * Checks whether the current user may edit the users of the given agent.
     *
     * @param value
     * @param comp
     * @return
     */
    protected boolean isComponentAccessible(User currentUser, Object value, Component comp)
    {
        // Skips non-selected agents
        if (value == null)
        {
            // With no selected agent, nothing is editable.
            return false;
        }

        if (value instanceof Controller.SelectableAgent)
        {
            // Unwraps the selectable agent so the type check below sees the Agent itself.
            value = ((Controller.SelectableAgent)value).getAgent();
        }

        if (value instanceof Agent)
        {
            // Asks UserFacade, using the session's current user.
            return UserFacade.getInstance().canUserEditAgentUsers(SessionUtil.getCurrentUser(), (Agent) value);
        }
        else
        {
            // Any other value type is rejected with an exception.
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() +
                                               "; expected type: " + Agent.class.getName());
        }
    }

    public Object coerceToBean(Object value, Component component)
    {
        return null;
    }

    public Object coerceToUi(Object agent, Component component)
    {
        return null;
    }
}
