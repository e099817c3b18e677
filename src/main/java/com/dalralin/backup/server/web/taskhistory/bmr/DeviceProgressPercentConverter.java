/*
 * Renders a device's restore progress as a localized percentage for ZK data binding. coerceToUi
 * supplies the session locale to the static getString.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceProgressPercentConverter implements TypeConverter{

	/**
	 * When the stats report that progress is not available, an empty string is shown instead of a
	 * percentage. Otherwise the percent is formatted by PercentageConverter with the given locale.
	 */
	public static String getString(BareMetalRestoreDeviceStats val, Locale locale) {
		if (val.isProgressAvailable()) {
			return PercentageConverter.getString(val.getProgressPercent(), locale);
		}
		return "";
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object object, Component comp) {
		// A null value gives an empty string, and a wrong type throws IllegalArgumentException.
		if (object == null)
			return "";
		
		if (object instanceof BareMetalRestoreDeviceStats){
			BareMetalRestoreDeviceStats devStats = (BareMetalRestoreDeviceStats) object;
			return getString(devStats, SessionUtil.getSelectedLocale());
		}
		
		throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + BareMetalRestoreDeviceStats.class.getName());
	}

}
