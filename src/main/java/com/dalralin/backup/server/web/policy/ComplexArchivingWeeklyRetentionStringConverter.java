/*
 * Converts a DataProtectionPolicy into one line stating how many weekly archive points its complex
 * archiving keeps, for data-bound display. Values that are not policies, and policies without
 * complex archiving, show an empty string, and converting back yields null.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ComplexArchivingWeeklyRetentionStringConverter implements TypeConverter {
	protected static final Set<FrequencyType> ALLOWED_FREQUENCY_TYPES = new HashSet<FrequencyType>( Arrays.asList( new FrequencyType[] {
			FrequencyType.HOURLY, FrequencyType.DAILY, FrequencyType.WEEKLY
	} ) );

	@Override
	public Object coerceToUi( Object val, Component arg1 ) {
		if(val != null && val instanceof DataProtectionPolicy){
			DataProtectionPolicy dpp = (DataProtectionPolicy) val;
			if(!dpp.isComplexArchivingEnabled()) return "";
			// A missing spec, or a limit of zero or less, reads as keeping no weekly points; e.g.
			// a limit of 4 fills the keeps message with 4.
			if(dpp.getComplexArchivingSpec() == null || dpp.getComplexArchivingSpec().getWeeklyRetentionLimit() <= 0){
				return ELFunctions.getLabel("Messages.does-not-keep-weekly-archive-points");
			}
			return ELFunctions.getLabelWithParams( "Messages.keeps-weekly-archive-points", dpp.getComplexArchivingSpec().getWeeklyRetentionLimit());
		}
		return "";	
	}

	@Override
	public Object coerceToBean( Object val, Component arg1 ) {
		return null;
	}

}
