/*
 * Produces a localized label for the state of a VM migration device. It serves both as a ZK
 * binding converter and as a helper for the title converter in this package. The getLabel
 * overloads all funnel into the state-and-locale form: the stats forms extract the state, and the
 * forms without a locale take the session locale from SessionUtil.
 */
package com.dalralin.backup.server.web.taskhistory.vmmigration;

import com.dalralin.backup.server.task.VmMigrationDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts device stats to a localized label for the device state.
 */
public class DeviceStatsStateLabelConverter implements TypeConverter {

	/**
	 * Takes the locale from SessionUtil.getSelectedLocale without a null check, unlike coerceToUi,
	 * which reads it from the session settings and rejects null.
	 */
	public static final String getLabel(VmMigrationDeviceStats devStat) {
		return getLabel(devStat, SessionUtil.getSelectedLocale());
	}

	public static final String getLabel(VmMigrationDeviceStats devStat, Locale locale) {
		return getLabel(devStat.getState(), locale);
	}

	public static final String getLabel(VmMigrationDeviceStats.VmMigrationDeviceState state) {
		return getLabel(state, SessionUtil.getSelectedLocale());
	}

	/**
	 * A null state throws NullPointerException at the switch, because a switch on an enum
	 * dereferences its value.
	 */
	public static final String getLabel(VmMigrationDeviceStats.VmMigrationDeviceState state, Locale locale) {
		switch (state) {
		case WAITING:
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-todo");
		case IMAGING:
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-restoring");
		case FINISHED:
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-finished");
		case ERROR:
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-error");
		// IMAGING and any unlisted state share the restoring tooltip label.
		default:
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-restoring");
		}
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		// Conversion only goes toward the UI, so a value coming back always maps to null.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null)
			return "";
		if (value instanceof VmMigrationDeviceStats) {
			VmMigrationDeviceStats devStat = (VmMigrationDeviceStats) value;
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
			// Fails with IllegalStateException when the session has no locale instead of passing
			// null on to the label lookup.
			if (locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			return getLabel(devStat, locale);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + VmMigrationDeviceStats.class.getName());
	}
}
