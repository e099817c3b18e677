/*
 * Shows a user's type as a localized label in ZK data binding. coerceToUi accepts only User
 * objects and hands them to getString, which maps the three known UserType values to label keys.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Shows a user's type (super, power or sub user); a type without a label shows its name.
 */
public class UserTypeConverter implements TypeConverter {

	/**
	 * user must not be null, since its type is read first; coerceToUi filters out null before
	 * calling.
	 */
	public static String getString(User user) {
		UserType type = user.getUserType();
		if (type == null) {
			// A user with no type shows as blank text rather than as a label.
			return "";
		}
		switch (type) {
		case SUPER_USER:
			return ELFunctions.getLabel("Labels.UI.super-user");
		case POWER_USER:
			return ELFunctions.getLabel("Labels.UI.power-user");
		case SUB_USER:
			return ELFunctions.getLabel("Labels.UI.sub-user");
		default:
			return type.toString();
		}
	}

	public Object coerceToBean(Object value, Component comp) {
		// not supported
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof User) {
			return getString((User) value);
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + User.class.getName());
		}
	}
}
