/*
 * Renders a task execution's running status as localized text built from its status key and
 * parameters. coerceToUi uses the session's selected locale, while the static
 * getRunningStatusString lets callers supply the locale themselves.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.io.Serializable;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RunningStatusStringConverter implements TypeConverter {

	public static String getRunningStatusString(Controller.SelectableTaskExecutionContext ctx, Locale locale) {
		// Parameters become a Serializable array so they fill the message placeholders as varargs,
		// in list order.
		return ELFunctions.getMessageWithParams(locale, ctx.getRunningStatusKey(), ctx.getRunningStatusParameters().toArray(new Serializable[0]));
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return null;
		}
		if (value instanceof Controller.SelectableTaskExecutionContext) {
			Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) value;
			return getRunningStatusString(ctx, SessionUtil.getSelectedLocale());
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Controller.SelectableTaskExecutionContext.class.getName());
	}
}
