/*
 * Builds the current-device title for ZK data binding from a localized prefix, ": " and the
 * device's mount point. coerceToUi resolves the session locale and calls the two-argument
 * getLabel. The one-argument overload reaches the same method using the session locale.
 */
package com.dalralin.backup.server.web.taskhistory.diskSafeVerification;

import com.dalralin.backup.server.task.DiskSafeVerificationDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceStatsStateTitleLabelConverter implements TypeConverter {
	public static final String getLabel(DiskSafeVerificationDeviceStats devStat) {
		return getLabel(devStat, SessionUtil.getSelectedLocale());
	}

	public static final String getLabel(DiskSafeVerificationDeviceStats devStat, Locale locale) {
		// A null device gives an empty title rather than a prefix followed by the unknown mount
		// point.
		if (devStat == null) {
			return "";
		}

		String mountPointString;
		// Both null and empty mount points fall back to the unknown label; for "/data" the result
		// is the current-device label followed by ": /data".
		if (devStat.getMountPoint() != null && !devStat.getMountPoint().isEmpty()) {
			mountPointString = devStat.getMountPoint();
		} else {
			mountPointString = ELFunctions.getLabel(locale, "Labels.UI.device-button-device-mount-point-unknown");
		}

		StringBuffer sb = new StringBuffer(ELFunctions.getLabel(locale, "Labels.UI.current-device"));
		sb.append(": ");
		sb.append(mountPointString);
		return sb.toString();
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
			Locale locale = sessionSettings.getSelectedLocale();
			// A missing session locale fails here instead of being passed to the label lookup.
			if (locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			return getLabel(devStat, locale);
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + DiskSafeVerificationDeviceStats.class.getName());
		}
	}
}
