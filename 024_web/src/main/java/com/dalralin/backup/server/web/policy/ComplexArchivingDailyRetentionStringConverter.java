/*
 * Turns a policy's complex archiving settings into a line about daily archive points during data
 * binding. Null, non-DPPInfo values and disabled complex archiving give an empty string, and
 * coerceToBean returns null.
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

public class ComplexArchivingDailyRetentionStringConverter  implements TypeConverter{
		
    /**
     * Only these frequencies keep daily points: WEEKLY, for example, shows the does-not-keep
     * message, while DAILY shows the spec's daily retention limit.
     */
    protected static final Set<FrequencyType> ALLOWED_FREQUENCY_TYPES = new HashSet<FrequencyType>(Arrays.asList(new FrequencyType[] {FrequencyType.HOURLY, FrequencyType.DAILY}));
    
	public ComplexArchivingDailyRetentionStringConverter(){
		
	}
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	@Override
	public Object coerceToUi(Object val, Component comp) {
		if(val == null) return "";
		if((val instanceof DPPInfo) == false) return "";
		DPPInfo dppInfo = (DPPInfo) val;
		if(dppInfo.isComplexArchivingEnabled() == false){
			return "";
		}
		if(ALLOWED_FREQUENCY_TYPES.contains(dppInfo.getComplexArchivingFrequencyType()) == false){
			return ELFunctions.getLabel("Messages.does-not-keep-daily-archive-points");
		}
		return ELFunctions.getLabelWithParams("Messages.keeps-daily-archive-points",dppInfo.getComplexArchivingSpec().getDailyRetentionLimit());
	}

}
