/*
 * Returns whether a checkbox should be disabled because the session user lacks the RESTORE
 * permission on the agent of the enclosing EditWindow. coerceToUi gets the checkbox itself as the
 * bound value, asks componentDisabled and unticks the box when the answer is true. Owners are
 * checked against the agent's owner bitmask and other users against their own grant for that
 * agent.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.agent.Controller;
import com.dalralin.backup.server.web.agent.EditWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Window;

public class UserPermissionCanRestoreDisabledConverter implements TypeConverter {

	/**
	 * @param checkbox to test
	 * @return true if the component should be disabled
	 */
	private boolean componentDisabled(Checkbox checkbox) {
		User user = SessionUtil.getCurrentUser();
		// Super users are never restricted, so no agent lookup is made.
		if (user.isSuperUser()) {
			return false;
		}
		
		Controller.SelectableAgent agent = null;
		Window window = WebUtil.getParentByClass(checkbox, Window.class);
		if (window == null) {
			return false;
		}
		else if (window instanceof EditWindow) {
			EditWindow editWindow = (EditWindow)window;
			agent = editWindow.getAgent(); 
		}
		
		if (agent == null) {
			return false;
		}
		else if (user.equals(agent.getOwner())) {
			// we're the owner
			UserAgentPermission uap = new UserAgentPermission(null, null);
			uap.setPermissionsBitmask(agent.getOwnerPermissions());
			return !uap.hasPermission(GrantedAgentPermission.RESTORE);
		}
		else {
			// Only the first grant whose agent equals the shown agent decides the result.
			for (UserAgentPermission uap : user.getUserAgentPermissions()) {
				if (uap.getAgent().equals(agent.getAgent())) {
					return !uap.hasPermission(GrantedAgentPermission.RESTORE);
				}
			}
		}
		
		// Reached when the user holds no grant for this agent, which leaves the box enabled.
		return false;
	}
	
	@Override
	public Object coerceToBean(Object obj, Component comp) {
		return null;
		// no intent to support this
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return false;
		}
		else if (value instanceof Checkbox) {
			Checkbox checkbox = (Checkbox) value;
			boolean disabled = componentDisabled(checkbox);
			if (disabled) {
				checkbox.setChecked(false);
			}
			return disabled;
		}
		else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Checkbox.class.getName());
		}
	}
	
}
