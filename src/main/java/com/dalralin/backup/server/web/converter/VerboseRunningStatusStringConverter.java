/*
 * Produces the localized running-status message of a task execution context. getString yields an
 * empty string unless the context is running and has a status key; otherwise it resolves that key
 * as a message with the context's parameters, in order. coerceToUi uses the session's selected
 * locale and returns null, not an empty string, for a null value; other types raise
 * IllegalArgumentException.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.io.Serializable;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VerboseRunningStatusStringConverter implements TypeConverter {
	public static String getString(Controller.SelectableTaskExecutionContext ctx, Locale locale) {
		if (ctx.getVerboseRunningStatusKey() == null || !ctx.isRunning()) {
			return "";
		}
		else {
			// The parameter list is copied into a Serializable array, so toArray throws
			// ArrayStoreException for any element of another type.
			return ELFunctions.getMessageWithParams(locale,
				ctx.getVerboseRunningStatusKey(),
				ctx.getVerboseRunningStatusParameters().toArray(new Serializable[0]));
		}
	}
	
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
		// we don't intend to support this
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return null;
		}
		else if (value instanceof Controller.SelectableTaskExecutionContext) {
			Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext)value;
			return getString(ctx,SessionUtil.getSelectedLocale());
		}
		else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Controller.SelectableTaskExecutionContext.class.getName());
		}
	}

}
