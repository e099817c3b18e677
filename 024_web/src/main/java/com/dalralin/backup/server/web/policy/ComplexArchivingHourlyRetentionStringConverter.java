/*
 * Describes how many hourly archive points a policy's complex archiving keeps. Unlike the daily
 * converter, null or non-DPPInfo input gives null rather than an empty string, while disabled
 * complex archiving gives an empty string.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * 
 * Return Hourly Retention Count for this Policy
 * 
 *
 */
public class ComplexArchivingHourlyRetentionStringConverter implements TypeConverter{
	
	public ComplexArchivingHourlyRetentionStringConverter(){
		
	}
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	public Object coerceToUi(Object val, Component comp) {
		if(val == null) return null;
		if((val instanceof DPPInfo) == false) return null;
		DPPInfo dppInfo = (DPPInfo) val;
		if(dppInfo.isComplexArchivingEnabled() == false){
			return "";
		}
		// Only HOURLY keeps hourly points; DAILY, for example, shows the does-not-keep message.
		if(FrequencyType.HOURLY.equals(dppInfo.getComplexArchivingFrequencyType()) == false){
			return ELFunctions.getLabel("Messages.does-not-keep-hourly-archive-points");
		}
		return ELFunctions.getLabelWithParams("Messages.keeps-hourly-archive-points",dppInfo.getComplexArchivingSpec().getHourlyRetentionLimit());
	}

}
