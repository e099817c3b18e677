/*
 * Turns a bound row value into a boolean for the UI that says whether the underlying user is a
 * power user. Binding back to the bean is not supported and returns null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.web.user.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UserIsPowerUserBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return Boolean.FALSE;
		}
		// The wrappers are unwrapped in turn, so a selectable user and a permission row both come
		// down to a User before the check. Any other type reaches the exception.
		if (value instanceof Controller.SelectableUser) {
			value = ((Controller.SelectableUser) value).getUser();
		}
		if (value instanceof UserAgentPermission) {
			value = ((UserAgentPermission) value).getUser();
		}
		if (value instanceof User) {
			return ((User) value).isPowerUser();
		}
		String typeString = "unknown";
		typeString = value.getClass().getName();
		throw new IllegalArgumentException("object:" + value + " of type:" + typeString + "; expected type: " + User.class.getName()
				+ " or " + Controller.SelectableUser.class.getName() + " or " + UserAgentPermission.class.getName());

	}

}
