/*
 * Turns an archive type into a localized label for one-way ZK data binding. coerceToUi checks the
 * bound value and hands archive types to the static getString. getString maps the type to a label
 * key and resolves it in the session's selected locale.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchivePointTypeConverter implements TypeConverter {
	/**
	 * Label keys for all five archive types, filled once in the static block and only read after
	 * that.
	 */
	private static Map<ArchivePoint.ArchiveType, String> stateMap = new HashMap<ArchivePoint.ArchiveType, String>();
	
	static {
		stateMap.put(ArchivePoint.ArchiveType.MINUTELY, "Labels.UI.minutely");
		stateMap.put(ArchivePoint.ArchiveType.HOURLY, "Labels.UI.hourly");
		stateMap.put(ArchivePoint.ArchiveType.DAILY, "Labels.UI.daily");
		stateMap.put(ArchivePoint.ArchiveType.WEEKLY, "Labels.UI.weekly");
		stateMap.put(ArchivePoint.ArchiveType.MONTHLY, "Labels.UI.monthly");
	}
	
	public static String getString(ArchivePoint.ArchiveType type, Locale locale) {
		// A null type gives the unknown label, resolved through the getLabel overload that takes
		// no locale.
		if (type == null) {
			return ELFunctions.getLabel("Labels.UI.unknown");
		}
		
		return ELFunctions.getLabel(locale, stateMap.get(type));
	}
	
	@Override
	public Object coerceToBean(Object val, Component comp) {
		// Binding is display-only, so the bean side always receives null.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return ELFunctions.getLabel("Labels.UI.unknown");
		}
		if (value instanceof ArchivePoint.ArchiveType) {
			ArchivePoint.ArchiveType type = (ArchivePoint.ArchiveType)value;
			return ArchivePointTypeConverter.getString(type, SessionUtil.getSelectedLocale());
		}
		
		// Any value that is neither null nor an archive type is rejected with a message naming
		// both types.
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + ArchivePoint.ArchiveType.class.getName());
	}

}
