/*
 * Builds a one-line title for a VM migration device in the form operation label, source ID, state
 * label. getLabel combines a localized operation label with the state text from
 * DeviceStatsStateLabelConverter. coerceToUi supplies the session locale for ZK data binding.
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
 * Converts device stats to a title naming the current operation, the device and its state.
 */
public class DeviceStatsStateTitleLabelConverter implements TypeConverter {
	/**
	 * For example, source ID vm01 produces "<operation>: vm01 - <state>", with both labels
	 * localized.
	 */
	protected static final String LABEL_FORMAT_STRING = "%s: %s - %s";

	public static final String getLabel(VmMigrationDeviceStats devStat) {
		return getLabel(devStat, SessionUtil.getSelectedLocale());
	}

	/**
	 * Returns an empty string when the stats or their source ID are missing.
	 */
	public static final String getLabel(VmMigrationDeviceStats devStat, Locale locale) {
		if (devStat == null) {
			return "";
		}
		if (devStat.getSourceID() == null) {
			return "";
		}
		// An empty source ID is treated like a missing one, so no title is built with a blank
		// device name.
		if ("".equals(devStat.getSourceID())) {
			return "";
		}
		String currentOperationStr = ELFunctions.getLabel(locale, "Labels.UI.current-operation");
		// The state text uses the same locale, so both localized parts of the title share one
		// language.
		String state = DeviceStatsStateLabelConverter.getLabel(devStat, locale);
		return String.format(LABEL_FORMAT_STRING, currentOperationStr, devStat.getSourceID(), state);
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null)
			return "";
		if (value instanceof VmMigrationDeviceStats) {
			VmMigrationDeviceStats devStat = (VmMigrationDeviceStats) value;
			// Reads the locale from the session settings and rejects null, whereas the
			// one-argument getLabel uses SessionUtil.getSelectedLocale directly.
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			java.util.Locale locale = sessionSettings.getSelectedLocale();
			if (locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			return getLabel(devStat, locale);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + VmMigrationDeviceStats.class.getName());
	}
}
