/*
 * Turns an Integer MYSQL add-on count into message text for ZK data binding; null becomes empty
 * text and any other type throws IllegalArgumentException.
 */
package com.dalralin.backup.server.web.configuration;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReturningMYSQLAddOnConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object arg0, Component arg1) {
		// Always null: the binding only displays the count and never writes it back.
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component arg1) {
		if (val == null) {
			return "";
		} else if (val instanceof Integer) {
			return com.dalralin.backup.server.web.ELFunctions.getMessageWithParams("Messages.UI.returning-unumber-of-mysql-addons", (Integer) val);
		} else {
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: "
					+ Integer.class.getName());
		}
	}
}
