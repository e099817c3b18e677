/*
 * Decides that a checkbox should be disabled when the session user lacks the POLICY permission on
 * the agent shown by the enclosing EditWindow. coerceToUi receives the checkbox itself, asks
 * componentDisabled and, on true, unticks it before returning. The check uses the agent's owner
 * bitmask for the owner and the user's own grant for others; super users, missing windows and
 * missing agents all give false.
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

public class UserPermissionCanEditPoliciesDisabledConverter implements TypeConverter {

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
		Window window = WebUtil.getParentByClass(checkbox, Window.class);
		// With no Window ancestor there is no agent to check, so the box stays enabled.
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
			// Owner rights live on the agent as a bitmask, so a detached UserAgentPermission is
			// built only to decode it.
			uap.setPermissionsBitmask(agent.getOwnerPermissions());
			return !uap.hasPermission(GrantedAgentPermission.POLICY);
		}
		else {
			for (UserAgentPermission uap : user.getUserAgentPermissions()) {
				if (uap.getAgent().equals(agent.getAgent())) {
					return !uap.hasPermission(GrantedAgentPermission.POLICY);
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
				// Clearing the tick here keeps a disabled box from showing a stale selection.
				checkbox.setChecked(false);
			}
			return disabled;
		}
		else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Checkbox.class.getName());
		}
	}
	
}
