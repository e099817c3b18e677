/*
 * Turns a selectable policy into a one-way summary of its long-term archive retention limits, or a
 * label saying why there are none.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LTARetentionStringConverter implements TypeConverter {
	
	@Override
	public Object coerceToUi(Object val, Component comp) {
		if (val != null && val instanceof Controller.SelectablePolicy) {
			// The license check comes first, so an unlicensed server shows not-supported even for
			// a policy with archiving enabled.
			if (!LicenseFacade.make().hasLongTermArchive()) {
				return ELFunctions.getLabel("Labels.UI.long-term-archive-not-supported-on-this-license");
			}
			Controller.SelectablePolicy selectablePolicy = (Controller.SelectablePolicy) val;
			if (!selectablePolicy.isLongTermArchivingEnabled()) {
				return ELFunctions.getLabel("Labels.UI.long-term-archive-not-enabled");
			} else {
				// Passes the spec's daily, weekly, monthly and yearly limits as the label's four
				// parameters, in that order.
				return ELFunctions.getLabelWithParams("Messages.keeps-daily-weekly-monthly-and-yearly-archive-points",
					selectablePolicy.getLongTermArchivingSpec().getDailyRetentionLimit(),
					selectablePolicy.getLongTermArchivingSpec().getWeeklyRetentionLimit(),
					selectablePolicy.getLongTermArchivingSpec().getMonthlyRetentionLimit(),
					selectablePolicy.getLongTermArchivingSpec().getYearlyRetentionLimit()
				);
			}
		}
		return "";
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

}
