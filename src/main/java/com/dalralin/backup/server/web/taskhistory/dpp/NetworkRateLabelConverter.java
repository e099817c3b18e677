/*
 * Converts device stats into one localized network-rate label for data binding in the UI.
 * coerceToUi checks the value type, resolves the locale from the user's session settings and
 * passes both to getLabel, which formats three byte rates into a label template. Only the UI
 * direction is used; coerceToBean always returns null.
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

public class NetworkRateLabelConverter implements TypeConverter {
	public NetworkRateLabelConverter() {
		super();
	}
	
	/**
	 * The three formatted rates fill the template in the order current, average, peak, not the
	 * order they are computed in.
	 */
	public static String getLabel(DataProtectionPolicyDeviceStats devStat, Locale locale) {
		String  averageRateString = ByteSizeFormatter.getFriendlyPerSecondString(devStat.getTotalBytesPerSecond());
		String  peakRateString = ByteSizeFormatter.getFriendlyPerSecondString(devStat.getMaxBytesPerSecond());
		String  currentRateString = ByteSizeFormatter.getFriendlyPerSecondString(devStat.getLastPeriodBytesPerSecond());
		return ELFunctions.getLabelWithParams(locale, "Labels.UI.dpp-network-rate", currentRateString, averageRateString, peakRateString);
	}
	
	

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null; // NOT USED
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// A null binding value shows as blank text.
		if(value == null) {
			return "";
		}
		
		if (value instanceof DataProtectionPolicyDeviceStats) {
			UserSessionSettings sessionSettings =  SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
			// A missing session locale is an error rather than falling back to a default.
			if (locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			DataProtectionPolicyDeviceStats devStat =  (DataProtectionPolicyDeviceStats)value;
			return getLabel(devStat, locale);
		} else {

			// Any other value type fails loudly with its class name in the message.
			throw new IllegalArgumentException(
					"object:" + value + " of type:"
							+ value.getClass().getName()
							+ "; expected type: "
							+ DataProtectionPolicyDeviceStats.class.getName());
		}
	}

}
