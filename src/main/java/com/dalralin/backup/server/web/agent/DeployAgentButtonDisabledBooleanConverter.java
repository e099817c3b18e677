/*
 * One-way data-binding converter that decides whether the deploy-agent button is disabled. It
 * returns true (disabled) unless the bound value is non-null, the task scheduler is active, and
 * the current user may edit the agent's settings. A SelectableAgent is unwrapped to its Agent
 * first. coerceToBean always returns null.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeployAgentButtonDisabledBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object object, Component comp) {
        // A null value or an inactive scheduler keeps the button disabled without checking
        // permissions.
        if(object != null && TaskSchedulerWrapper.getInstance().isSchedulerActive()){
            if(object instanceof Controller.SelectableAgent){
                object =((Controller.SelectableAgent)object).getAgent();
            }

            if(object instanceof Agent){
                // The permission result is negated: permission to edit means not disabled.
                return UserFacade.make().canUserEditAgentSettings(SessionUtil.getCurrentUser(), (Agent)object) == false;
            }else{
                // Any value that is neither an Agent nor a SelectableAgent raises
                // IllegalArgumentException instead of choosing a state.
                throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry.class.getName() + " or " + Agent.class.getName());
            }
        } else {
            return true;
        }
	}

}
