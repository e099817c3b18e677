/*
 * Chooses the CSS class for a sidebar toolbar button, highlighting the button whose href matches
 * the current request.
 */
package com.dalralin.backup.server.web.converter;

import javax.servlet.http.HttpServletRequest;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zkplus.databind.TypeConverter;
import org.zkoss.zul.Toolbarbutton;

public class SidebarStyleClassConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		}

		if (value instanceof Toolbarbutton) {
			Toolbarbutton button = (Toolbarbutton) value;
			// Despite its name this variable holds the full request URI, and a substring match is
			// enough. The root "/" counts as "/index.zul", so URI "/" with href "/index.zul" is
			// highlighted.
			String contextPath = ((HttpServletRequest) Executions.getCurrent().getNativeRequest()).getRequestURI();
			return (contextPath.contains(button.getHref()) || (contextPath.equals("/") && button.getHref().equals("/index.zul"))) ? "r1-sidebar-item-highlighted" : "r1-sidebar-item";
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + String.class.getName());
	}
}
