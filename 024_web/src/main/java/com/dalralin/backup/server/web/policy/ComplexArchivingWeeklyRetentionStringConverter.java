/*
 * Turns a DPPInfo into the display text for its complex archiving weekly retention, for one-way ZK
 * data binding. It returns empty text when the value is not a DPPInfo or archiving is off, and a
 * fixed label for frequencies outside the allowed set. Otherwise it returns a label filled with
 * the weekly retention limit.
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

public class ComplexArchivingWeeklyRetentionStringConverter implements TypeConverter {
	/**
	 * This is the monthly converter's set without MONTHLY, so a monthly frequency gets the
	 * does-not-keep-weekly label here.
	 */
	protected static final Set<FrequencyType> ALLOWED_FREQUENCY_TYPES =  new HashSet<FrequencyType>(Arrays.asList(FrequencyType.HOURLY, FrequencyType.DAILY, FrequencyType.WEEKLY));
	
	@Override
	public Object coerceToUi(Object val, Component comp) {
		if (val != null && val instanceof DPPInfo) {
			DPPInfo dppInfo = (DPPInfo) val;
			if (!dppInfo.isComplexArchivingEnabled()) {
				return "";
			}
			
			if (!ALLOWED_FREQUENCY_TYPES.contains(dppInfo.getComplexArchivingFrequencyType())) {
				return ELFunctions.getLabel("Messages.does-not-keep-weekly-archive-points");
			}
			
			return ELFunctions.getLabelWithParams("Messages.keeps-weekly-archive-points", dppInfo.getComplexArchivingSpec().getWeeklyRetentionLimit());
		}
		return "";
	}

	// One-way converter: nothing is written back to the bean
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

}
