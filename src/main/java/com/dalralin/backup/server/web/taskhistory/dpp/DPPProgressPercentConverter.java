/*
 * Converts a device's data protection policy stats into a localized percentage string for a ZK
 * data-bound component, one way only, since just coerceToUi produces a value. The static getString
 * does the formatting with an explicit locale, and coerceToUi takes the locale from the session
 * and delegates to it.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DPPProgressPercentConverter implements TypeConverter {

	/**
	 * The caller must pass non-null stats. When the stats report no progress, an empty string is
	 * returned so the cell shows no percentage at all.
	 */
	public static String getString(DataProtectionPolicyDeviceStats val, Locale locale) {
		if (val.isProgressAvailable()) {
            return PercentageConverter.getString(val.getProgressPercent(), locale);
        } else {
            return "";
        }
	}
	
	@Override
	public Object coerceToBean(Object val, Component comp) {
		// This is always null, so UI edits are never written back to the bean.
		return null;
	}

	@Override
	public Object coerceToUi(Object object, Component comp) {		
		if (object == null) {			
			return "";
		} else if (object instanceof DataProtectionPolicyDeviceStats) {
			DataProtectionPolicyDeviceStats o = (DataProtectionPolicyDeviceStats) object;
			Locale locale = SessionUtil.getSelectedLocale();
			return DPPProgressPercentConverter.getString(o, locale);

		}
		// This is reached only for a non-null value of another type, and the message names both
		// the actual and the expected class.
		throw new IllegalArgumentException("object:" + object + " of type:"
				+ object.getClass().getName() + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName());
	}

}
