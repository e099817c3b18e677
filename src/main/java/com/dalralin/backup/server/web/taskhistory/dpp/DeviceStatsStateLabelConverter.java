/*
 * Maps a device state to a localized tooltip label for data binding. Every getLabel overload ends
 * in getLabel(state, locale). The stats versions read the state from the stats, and the versions
 * without a locale use the session's selected locale. coerceToUi supplies the label for bound
 * device stats, taking the locale from the user's session settings.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyDeviceState;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceStatsStateLabelConverter implements TypeConverter {

	/**
	 * Uses SessionUtil's selected locale and does no null check of its own.
	 */
	public static final String getLabel(DataProtectionPolicyDeviceStats devStat) {
		return getLabel(devStat, SessionUtil.getSelectedLocale());
	}
	
	public static final String getLabel(DataProtectionPolicyDeviceStats devStat, Locale locale) {
		return getLabel(devStat.getState(), locale);
	}
	
	public static final String getLabel(DataProtectionPolicyDeviceState state) {
		return getLabel(state, SessionUtil.getSelectedLocale());
	}
	
	public static final String getLabel(DataProtectionPolicyDeviceState state, Locale locale) {
		// state must not be null, since a switch on a null enum throws NullPointerException.
		switch (state) {
		case TODO: {
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-todo");
		}
		// STARTED, TRANSFER and TRANSFER_ENDED share the running tooltip.
		case STARTED: {
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-running");
		}
		case SNAPSHOT: {
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-snapshot");
		}
		case EXCLUDES: {
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-excludes");
		}
		case TRANSFER: {
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-running");
		}
		case TRANSFER_ENDED: {
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-running");
		}
		case FINISHED: {
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-finished");
		}
		case ERROR: {
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-error");
		}
		case EXPECTED_AND_NOT_FOUND: {
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-not-found");
		}
		case DISABLED_IN_DISK_SAFE: {
			return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-disabled");
		}
		case NOT_MOUNTED: {
			// Fetched through getLabelWithParams, with no parameters passed.
			return ELFunctions.getLabelWithParams(locale, "Labels.UI.device-button-tooltip-not-mounted");
		}
		}
		
		// Any state not covered above falls back to the running tooltip.
		return ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-running");
	}

	
	/**
	 * One-way converter: nothing is written back to the bean.
	 */
	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		 // Null gives an empty label. Unlike the getLabel overloads without a locale, a missing
		 // session locale here raises IllegalStateException, and a value of any other type is
		 // rejected.
		 if(value == null) return "";
         
         if (value instanceof DataProtectionPolicyDeviceStats) {
        	 DataProtectionPolicyDeviceStats devStat = (DataProtectionPolicyDeviceStats)value;
        	 UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
        	 Locale locale = sessionSettings.getSelectedLocale();
        	 if (locale == null) throw new  IllegalStateException("Could not determine locale");
        	 return getLabel(devStat, locale);
         }
         
         throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName());
	}

}
