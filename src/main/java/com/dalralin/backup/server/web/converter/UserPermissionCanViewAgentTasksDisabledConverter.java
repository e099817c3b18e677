/*
 * Decides that a checkbox should be disabled when the session user lacks the TASK_HISTORY
 * permission on the agent of the enclosing EditWindow. coerceToUi is handed the checkbox itself,
 * consults componentDisabled and unticks the box whenever it answers true. The owner is judged by
 * the agent's owner bitmask, anyone else by their own grant for the agent, and super users never.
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

public class UserPermissionCanViewAgentTasksDisabledConverter implements TypeConverter {

	/**
	 * @param checkbox to test
	 * @return true if the component should be disabled
	 */
	private boolean componentDisabled(Checkbox checkbox) {
		User user = SessionUtil.getCurrentUser();
		if (user.isSuperUser()) {
			return false;
		}
		
		Controller.SelectableAgent agent = null;
		// A checkbox outside any Window, or inside a non-EditWindow, leaves agent null and stays
		// enabled.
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
			// Owners have no grant entry; their rights come from the agent's owner bitmask,
			// decoded through a detached UserAgentPermission.
			uap.setPermissionsBitmask(agent.getOwnerPermissions());
			return !uap.hasPermission(GrantedAgentPermission.TASK_HISTORY);
		}
		else {
			for (UserAgentPermission uap : user.getUserAgentPermissions()) {
				if (uap.getAgent().equals(agent.getAgent())) {
					return !uap.hasPermission(GrantedAgentPermission.TASK_HISTORY);
				}
			}
		}
		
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
				// The box is unticked so it never shows as selected while disabled.
				checkbox.setChecked(false);
			}
			return disabled;
		}
		else {
			// Any type other than Checkbox is rejected rather than treated as enabled.
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Checkbox.class.getName());
		}
	}
	
}
