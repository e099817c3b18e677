/*
 * Turns a DPPInfo into the display text for its complex archiving monthly retention, for one-way
 * ZK data binding. It returns empty text when the value is not a DPPInfo or complex archiving is
 * off. It returns a fixed label when the frequency type is not allowed, and otherwise a label
 * filled with the monthly retention limit.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ComplexArchivingMonthlyRetentionStringConverter implements TypeConverter {
	/**
	 * Only these four frequency types lead to a monthly retention count. Any other type, including
	 * null, gets the does-not-keep label instead.
	 */
	protected static final Set<FrequencyType> ALLOWED_FREQUENCY_TYPES =  new HashSet<FrequencyType>(Arrays.asList(FrequencyType.HOURLY, FrequencyType.DAILY, FrequencyType.WEEKLY, FrequencyType.MONTHLY));
	
	@Override
	public Object coerceToUi(Object val, Component comp) {
		if (val != null && val instanceof DPPInfo) {
			DPPInfo dppInfo = (DPPInfo) val;
			if (!dppInfo.isComplexArchivingEnabled()) {
				return "";
			}
			
			if (!ALLOWED_FREQUENCY_TYPES.contains(dppInfo.getComplexArchivingFrequencyType())) {
				return ELFunctions.getLabel("Messages.does-not-keep-monthly-archive-points");
			}
			
			// The limit is passed as the label's parameter, so the message text decides how the
			// number is shown.
			return ELFunctions.getLabelWithParams("Messages.keeps-monthly-archive-points", dppInfo.getComplexArchivingSpec().getMonthlyRetentionLimit());
		}
		return "";
	}

	// One-way converter: nothing is written back to the bean
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

}
