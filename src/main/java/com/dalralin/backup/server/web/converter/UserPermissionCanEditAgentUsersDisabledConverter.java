/*
 * Decides whether a checkbox should be disabled because canEditAgentUsers says the session user
 * may not manage users of the agent in the enclosing EditWindow. coerceToUi is handed the checkbox
 * itself, asks componentDisabled and returns that boolean, unticking the box when it is true. The
 * owner's rights come from the agent's owner bitmask, everyone else's from their own grant for
 * that agent, and super users are never restricted.
 */
package com.dalralin.backup.server.web.converter;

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

public class UserPermissionCanEditAgentUsersDisabledConverter implements TypeConverter {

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
		// A checkbox outside any Window, or inside a Window that is not an EditWindow, ends with
		// agent null and stays enabled.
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
			return !uap.canEditAgentUsers();
		}
		else {
			for (UserAgentPermission uap : user.getUserAgentPermissions()) {
				if (uap.getAgent().equals(agent.getAgent())) {
					return !uap.canEditAgentUsers();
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
			// The box is unticked during conversion so it never shows as selected while locked.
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
