/*
 * Decides that a checkbox should be disabled when the session user lacks the BROWSE permission on
 * the agent of the enclosing EditWindow. coerceToUi gets the checkbox itself as the bound value,
 * asks componentDisabled, and unticks the box when the answer is true. componentDisabled checks
 * the agent's owner bitmask for the owner and the user's own grants for anyone else. coerceToBean
 * returns null for any input.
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

public class UserPermissionCanBrowseRPDisabledConverter implements TypeConverter {

	/**
	 * @param checkbox to test
	 * @return true if the component should be disabled
	 */
	private boolean componentDisabled(Checkbox checkbox) {
		User user = SessionUtil.getCurrentUser();
		// Super users are never restricted, so the agent lookup is skipped.
		if (user.isSuperUser()) {
			return false;
		}
		
		Controller.SelectableAgent agent = null;
		// A checkbox with no Window ancestor, or one inside a Window that is not an EditWindow,
		// leaves agent null and stays enabled.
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
			// Owners have no grant entry to search; their rights are the agent's owner bitmask,
			// decoded through a detached UserAgentPermission.
			uap.setPermissionsBitmask(agent.getOwnerPermissions());
			return !uap.hasPermission(GrantedAgentPermission.BROWSE);
		}
		else {
			// Only the first grant whose agent equals the shown agent decides; with no match the
			// method falls through to false.
			for (UserAgentPermission uap : user.getUserAgentPermissions()) {
				if (uap.getAgent().equals(agent.getAgent())) {
					return !uap.hasPermission(GrantedAgentPermission.BROWSE);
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
				checkbox.setChecked(false);
			}
			return disabled;
		}
		else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Checkbox.class.getName());
		}
	}
	
}
