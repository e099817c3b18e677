/*
 * Turns a device's stats into a localized speed label for one-way data binding. It picks the
 * caption from whether the backup used checksums and adds the average rate, formatted per second.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceSpeedLabelConverter implements TypeConverter {

	/**
	 * Formats the bytes per second as a friendly rate and chooses the block scan caption for
	 * checksum backups or the throughput caption otherwise. It then fills the caption and the
	 * rate, in that order, into the speed label template.
	 */
	public static String getLabel(DataProtectionPolicyDeviceStats devStat,Locale locale) {
		String speedType = null;
		String bytesPerSecondString = ByteSizeFormatter.getFriendlyPerSecondString(devStat.getProgressBytesPerSecond());
		if (devStat.isBackupTypeChecksum()) {
			speedType =ELFunctions.getLabel(locale, "Labels.UI.block-scan-average-rate");
		} else {
			speedType =ELFunctions.getLabel(locale, "Labels.UI.average-throughput");
		}
		return ELFunctions.getLabelWithParams(locale, "Labels.UI.taskhistory-dpp-device-speed-label",speedType,bytesPerSecondString);
	}
	
	/**
	 * One-way converter: values coming from the UI are never written back.
	 */
	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		// Null shows an empty label. The locale comes from the session settings, and a missing
		// locale raises an error instead of falling back to a default.
		if(value == null) return "";
		
		if (value instanceof DataProtectionPolicyDeviceStats) {
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
			if (locale == null) throw new  IllegalStateException("Could not determine locale");

			DataProtectionPolicyDeviceStats devStat = (DataProtectionPolicyDeviceStats)value;
			return getLabel(devStat, locale);

		}
		// Any value of another type is rejected.
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName());
	}

}
