/*
 * Turns a selectable policy into a one-way summary of its local archiving retention limits, or a
 * not-enabled label.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LocalRetentionStringConverter implements TypeConverter {

	@Override
	public Object coerceToUi(Object val, Component comp) {
		if (val != null && val instanceof Controller.SelectablePolicy) {
			Controller.SelectablePolicy selectablePolicy = (Controller.SelectablePolicy) val;
			// A policy always gets one of the two labels below, chosen by whether complex
			// archiving is enabled; null or non-policy input falls through to an empty string.
			if (!selectablePolicy.isComplexArchivingEnabled()) {
				return ELFunctions.getLabel("Messages.local-archiving-is-not-enabled");
			} else {
				// Passes six limits, minutely through yearly, as label parameters in that order.
				return ELFunctions.getLabelWithParams("Messages.keeps-hourly-daily-weekly-monthly-and-yearly-archive-points-locally",
						selectablePolicy.getComplexArchivingSpec().getMinutelyRetentionLimit(),
						selectablePolicy.getComplexArchivingSpec().getHourlyRetentionLimit(),
						selectablePolicy.getComplexArchivingSpec().getDailyRetentionLimit(),
						selectablePolicy.getComplexArchivingSpec().getWeeklyRetentionLimit(),
						selectablePolicy.getComplexArchivingSpec().getMonthlyRetentionLimit(),
						selectablePolicy.getComplexArchivingSpec().getYearlyRetentionLimit()
				);
			}
		}
		return "";
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

}
