/*
 * Builds the text prefix shown before a device's progress, for example "<full block scan label>: "
 * or "<deltas label>: ", in the current user's locale. When no backup type is set, the result is
 * an empty string. The locale comes from the session settings, and a missing locale is an error.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ProgressLabelConverter implements TypeConverter {

	/**
	 * Only CHECKSUM selects the full-block-scan label, and any other non-null type selects the
	 * deltas label. The ": " separator is appended whenever a type exists; for example, a CHECKSUM
	 * device whose label reads "X" gives "X: ".
	 */
	public static String getLabel(DataProtectionPolicyDeviceStats devStat, Locale locale) {
		if (devStat.getBackupType() == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer("");

		if (devStat.getBackupType() == RecoveryPointMembership.BackupType.CHECKSUM) {
			sb.append(ELFunctions.getLabel(locale, "Labels.UI.full-block-scan"));
		}
		else {
			sb.append(ELFunctions.getLabel(locale, "Labels.UI.deltas"));
		}
		sb.append(": ");
		return sb.toString();
	}

	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if (value == null) {
			return "";
		}
		if (value instanceof DataProtectionPolicyDeviceStats) {
			// The locale is resolved from the session before the value is cast. A null locale
			// raises IllegalStateException even for valid stats.
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
			if (locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			DataProtectionPolicyDeviceStats devStat = (DataProtectionPolicyDeviceStats) value;
			return getLabel(devStat, locale);
		}
		else {
			// Non-null values of any other type are rejected with IllegalArgumentException.
			throw new IllegalArgumentException("object:" + value + " of type:" + (value.getClass().getName()) + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName());
		}
	}

}
