/*
 * Formats a bare-metal restore device's average and peak transfer rates into one localized label
 * for ZK data binding. coerceToUi takes the session's selected locale and hands the stats to the
 * static getString, which can also be called directly with an explicit locale.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AveragePeakNetworkRateConverter implements TypeConverter{
	
	
	/**
	 * Both rates are turned into per-second sizes with the same locale and passed in the order
	 * average, then peak, as the two parameters of the average-peak-network-rate label.
	 */
	public static String getString(BareMetalRestoreDeviceStats devStats, Locale locale){
		String averageBytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString(devStats.getTotalBytesPerSecond(), locale);
		String peakBytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString(devStats.getMaxBytesPerSecond(), locale);

		return ELFunctions.getLabelWithParams(locale, "Labels.UI.average-peak-network-rate", averageBytesPerSecond, peakBytesPerSecond);
	}

	/**
	 * Returns null for any input, so values only flow from the stats bean to the UI.
	 */
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object object, Component comp) {		
		// A null value renders as an empty string. Any type other than BareMetalRestoreDeviceStats
		// throws IllegalArgumentException naming the received and expected types.
		if(object == null){
			return "";
		}
		
		if(object instanceof BareMetalRestoreDeviceStats){
			BareMetalRestoreDeviceStats devStats = (BareMetalRestoreDeviceStats)object;
			return getString(devStats, SessionUtil.getSelectedLocale());
		}
		throw new IllegalArgumentException("object:"+object+" of type:"+object.getClass().getName()+"; expected type: "+BareMetalRestoreDeviceStats.class.getName());
	}

}
