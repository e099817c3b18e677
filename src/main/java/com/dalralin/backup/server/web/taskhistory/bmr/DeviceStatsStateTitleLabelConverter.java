/*
 * Builds a localized title line for a device being restored from a caption, the mount point, the
 * device size and the state label. getLabel(devStat, locale) assembles it and reuses
 * DeviceStatsStateLabelConverter for the state part. coerceToUi supplies the session locale after
 * checking that it is set.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceStatsStateTitleLabelConverter implements TypeConverter {

	/**
	 * Filled in as caption, mount point, size and state, e.g. "<caption>: /data (<size>) - <state
	 * label>".
	 */
	protected static final String LABEL_FORMAT_STRING = "%s: %s (%s) - %s";

	public static final String getLabel(BareMetalRestoreDeviceStats devStat) {
		return getLabel(devStat, SessionUtil.getSelectedLocale());
	}

	public static final String getLabel(BareMetalRestoreDeviceStats devStat, Locale locale) {
		// Stats without a source device give an empty title instead of failing on the
		// source-device lookups below.
		if (devStat == null || devStat.getSourceDevice() == null) {
			return "";
		}
		String deviceSize = ByteSizeFormatter.getFriendlyString(devStat
				.getSourceDevice().getLastDeviceSize(), locale);
		String mountPointString = null;
		// A mounted device shows the primary mount point from its last file system properties; an
		// unmounted one gets the localized "mount point unknown" text.
		if (devStat.getSourceDevice().isMounted()) {
			mountPointString = devStat.getSourceDevice()
					.getLastFileSystemProperties().getPrimaryMountPoint();
		} else {
			mountPointString = ELFunctions.getLabel(locale, "Labels.UI.device-button-device-mount-point-unknown");
		}
		String stateString = DeviceStatsStateLabelConverter.getLabel(devStat, locale);
		return String.format(LABEL_FORMAT_STRING, ELFunctions.getLabel(locale, "Labels.UI.current-operation"),
				mountPointString, deviceSize, stateString);
	}

	public DeviceStatsStateTitleLabelConverter() {
		super();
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
			Locale locale = sessionSettings.getSelectedLocale();
			// Refuses to format without a locale, since the size, the mount-point fallback and the
			// state text all take the locale.
			if (locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}				
			return getLabel(devStat, locale);
		}
		throw new IllegalArgumentException("object:" + value + " of type:"
				+ value.getClass().getName() + "; expected type: "
				+ BareMetalRestoreDeviceStats.class.getName());
	}

}
