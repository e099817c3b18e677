/*
 * Reports whether a permission value includes full control, but always returns false inside a
 * CreateWindow for a sub-user.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.user.CreateWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class HasFullControlBooleanConverter implements TypeConverter{

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// The enclosing CreateWindow is found from comp. When comp is null or has no such window,
		// the check falls through to the permission value.
		if(comp != null){
			CreateWindow window = WebUtil.getParentByClass(comp, CreateWindow.class);
			if(window != null && UserType.SUB_USER.equals(window.getUserType())){
				return false;
			}
		}

		return GrantedAgentPermissionBooleanConverter.hasPermission(value, GrantedAgentPermission.FULL);
	}

}
