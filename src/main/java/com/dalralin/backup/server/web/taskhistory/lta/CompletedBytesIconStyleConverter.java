/*
 * Picks a bold color class for the byte status icon, using the same cases as the icon converter in
 * a different order. Processing is tested first, and null or an idle run gives the black working
 * style, since there is no separate inactive style.
 */
package com.dalralin.backup.server.web.taskhistory.lta;

import com.dalralin.backup.server.lta.LongTermArchivingStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompletedBytesIconStyleConverter implements TypeConverter {
	
	public static final String OK_STYLE = "r1-bold-green";
	public static final String ERROR_STYLE = "r1-bold-red";
	public static final String WORKING_STYLE = "r1-bold-black";

	@Override
	public Object coerceToBean(Object val, Component component) {	
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component component) {	
		if (val == null) {
			return WORKING_STYLE;
		} else if (val instanceof LongTermArchivingStats) {
			LongTermArchivingStats stats = (LongTermArchivingStats) val;
			if(stats.isProcessing()){
				return WORKING_STYLE;
			} else if(stats.getTotalBytes() == 0L && stats.getProcessedBytes() == 0L) {
				return WORKING_STYLE;
			} else if(stats.getProcessedBytesPercent() == 100){
				return OK_STYLE;
			} else if(stats.getTotalBytes() == 0L){
				return OK_STYLE;
			}else{
				return ERROR_STYLE;
			}
			
		}else{
			return ERROR_STYLE;
		}
	}

}
