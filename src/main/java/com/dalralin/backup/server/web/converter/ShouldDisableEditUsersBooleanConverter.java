/*
 * Decides whether the user-editing controls are disabled.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.user.CreateWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ShouldDisableEditUsersBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Inside a CreateWindow that is editing a sub user, the result is always true whatever the
		// value; a null component or no enclosing CreateWindow skips this step and falls back to
		// the FULL agent permission check on the value.
		if (comp != null) {
			CreateWindow w = WebUtil.getParentByClass(comp, CreateWindow.class);
			if (w != null && UserType.SUB_USER.equals(w.getUserType())) {
				return true;
			}
		}
		return GrantedAgentPermissionBooleanConverter.hasPermission(value, GrantedAgentPermission.FULL);
	}
}
