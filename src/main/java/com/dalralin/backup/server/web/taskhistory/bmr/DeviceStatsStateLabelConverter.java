/*
 * Turns a device's restore state into a localized tooltip label. The four getLabel overloads all
 * end in the one that takes a state and a locale. The overloads without a locale use the session's
 * selected locale. coerceToUi reads the locale from the user session settings and stops if there
 * is none.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceStatsStateLabelConverter implements TypeConverter {

	public static final String getLabel(BareMetalRestoreDeviceStats devStat) {
		return getLabel(devStat, SessionUtil.getSelectedLocale());
	}

	public static final String getLabel(BareMetalRestoreDeviceStats devStat, Locale locale) {
		return getLabel(devStat.getState(), locale);
	}
	
	public static final String getLabel(BareMetalRestoreDeviceStats.BareMetalRestoreDeviceState state) {
		return getLabel(state, SessionUtil.getSelectedLocale());
	}
	
	public static final String getLabel(BareMetalRestoreDeviceStats.BareMetalRestoreDeviceState state, Locale locale) {
		switch (state) {
		case TODO:
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-todo");
		case FINISHED:
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-finished");
		case ERROR:
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-error");
		case STARTED:
		case TRANSFER:
		case TRANSFER_ENDED:
		default:
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-restoring");
		}
	}

	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		if (value == null) {
			return "";
		}
		if (value instanceof BareMetalRestoreDeviceStats) {
			BareMetalRestoreDeviceStats devStat = (BareMetalRestoreDeviceStats) value;
			UserSessionSettings sessionSettings = SessionUtil
					.getUserSessionSettings();
			// On this path the locale is checked, and an IllegalStateException is thrown when the
			// session has none, rather than looking up labels with a null locale.
			Locale locale = sessionSettings.getSelectedLocale();
			if (locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}				
			return getLabel(devStat, locale);
		}
		// Any value that is neither null nor BareMetalRestoreDeviceStats is rejected, with its
		// class name in the message.
		throw new IllegalArgumentException("object:" + value + " of type:"
				+ value.getClass().getName() + "; expected type: "
				+ BareMetalRestoreDeviceStats.class.getName());
	}
}
