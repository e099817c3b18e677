/*
 * Produces the localized tooltip text for a device's verification state. All three getLabel
 * overloads lead to the one that takes a state and a locale. It is reached from a bare state with
 * the session locale, or from device stats, and coerceToUi is the data-binding entry that uses the
 * stats overload.
 */
package com.dalralin.backup.server.web.taskhistory.diskSafeVerification;

import com.dalralin.backup.server.task.DiskSafeVerificationDeviceState;
import com.dalralin.backup.server.task.DiskSafeVerificationDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceStatsStateLabelConverter implements TypeConverter {
	public static final String getLabel(DiskSafeVerificationDeviceState state) {
		return getLabel(state, SessionUtil.getSelectedLocale());
	}

	public static final String getLabel(DiskSafeVerificationDeviceStats devStat, Locale locale) {
		return getLabel(devStat.getState(), locale);
	}

	public static final String getLabel(DiskSafeVerificationDeviceState state, Locale locale) {
		// STARTED and any unlisted state both map to the running tooltip, so a state value not
		// named here shows running text. A null state makes the switch throw NullPointerException.
		switch (state) {
		case TODO:
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-todo");
		case STARTED:
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-running");
		case FINISHED:
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-finished");
		case ERROR:
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-error");
		default:
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-running");
		}
	}

	public Object coerceToBean(Object val, Component comp) {
		// noop
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof DiskSafeVerificationDeviceStats) {
			final DiskSafeVerificationDeviceStats devStat = (DiskSafeVerificationDeviceStats) value;
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			// Here the locale is read from the user session settings, and a missing locale fails
			// with IllegalStateException instead of reaching the label lookup.
			Locale locale = sessionSettings.getSelectedLocale();
			if (locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			return getLabel(devStat, locale);
		} else {
			// Any type other than device stats is rejected, with the value's class named in the
			// message.
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + DiskSafeVerificationDeviceStats.class.getName());
		}
	}
}
