/*
 * One-way ZK data-binding converter that turns a Status into message text for display; binding
 * back to the bean yields null. getString maps OK, WARNING and ERROR to their own messages and
 * every other value to the unknown-state message.
 */
package com.dalralin.control.web.cdp;

import com.dalralin.control.cache.Status;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CDPStatusLabelConverter implements TypeConverter {
	/**
	 * A null value would throw a NullPointerException in the switch; coerceToUi checks for null
	 * before calling this.
	 */
	public static String getString(Locale locale, Status value) {
		switch (value) {
		case OK:
			return ELFunctions.getMessage("Messages.UI.cdp-server-is-online");

		case WARNING:
			return ELFunctions.getMessage("Messages.UI.cdp-server-is-in-a-warning-state");

		case ERROR:
			return ELFunctions.getMessage("Messages.UI.cdp-server-is-offline");

		default:
			return ELFunctions.getMessage("Messages.UI.cdp-server-state-is-currently-unknown");
		}
	}

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// Null yields a single space rather than an empty string.
		if (value == null) {
			return " ";
		} else if (value instanceof Status) {
			return getString(SessionUtil.getSelectedLocale(), (Status) value);
		} else {
			// Any value that is neither null nor a Status is rejected, with its class name in the
			// message.
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + Status.class.getName());
		}
	}

}
