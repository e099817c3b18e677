/*
 * Turns a task log message source into a localized label using the session locale. Null stays
 * null, and other types throw.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LogMessageSourceConverter implements TypeConverter {

	/**
	 * Read-only after the static block. AGENT maps to the server label and SERVER maps to the
	 * manager label.
	 */
	private static Map<LogMessageSource, String> stateMap = new HashMap<LogMessageSource, String>();
	static {
		stateMap.put(LogMessageSource.AGENT, "Labels.UI.server");
		stateMap.put(LogMessageSource.SERVER, "Labels.UI.manager");
	}

	public static String getString(LogMessageSource source, Locale locale) {
		// A source without an entry makes the map return null, and that null is passed on to
		// getLabel as the key.
		return ELFunctions.getLabel(locale, stateMap.get(source));
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return null;
		}

		if (value instanceof LogMessageSource) {
			LogMessageSource source = (LogMessageSource) value;
			return getString(source, SessionUtil.getSelectedLocale());
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + LogMessageSource.class.getName());
		}

	}

}
