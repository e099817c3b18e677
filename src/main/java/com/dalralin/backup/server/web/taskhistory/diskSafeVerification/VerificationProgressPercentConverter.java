/*
 * Formats a device's verification progress as a localized percentage for ZK data binding, in one
 * direction only. coerceToUi accepts device stats and calls getString with the session locale, and
 * getString delegates the formatting to PercentageConverter.
 */
package com.dalralin.backup.server.web.taskhistory.diskSafeVerification;

import com.dalralin.backup.server.task.DiskSafeVerificationDeviceStats;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VerificationProgressPercentConverter implements TypeConverter {
	public static String getString(DiskSafeVerificationDeviceStats val, Locale locale) {
		// Without available progress the result is an empty string, so nothing is shown rather
		// than a zero percent.
		if (val.isProgressAvailable()) {
			return PercentageConverter.getString(val.getProgressPercent(), locale);
		}
		return "";
	}

	public Object coerceToBean(Object val, Component comp) {
		// noop
		return null;
	}

	public Object coerceToUi(Object object, Component comp) {
		// Null gives an empty string, and any type other than device stats throws
		// IllegalArgumentException.
		if (object == null) {
			return "";
		} else if (object instanceof DiskSafeVerificationDeviceStats) {
			final DiskSafeVerificationDeviceStats o = (DiskSafeVerificationDeviceStats) object;
			return getString(o, SessionUtil.getSelectedLocale());
		} else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + DiskSafeVerificationDeviceStats.class.getName());
		}
	}
}
