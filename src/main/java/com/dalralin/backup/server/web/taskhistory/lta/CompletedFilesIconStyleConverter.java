/*
 * Colors the file status icon. It is black for null, an active run or zero files, green at 100
 * percent processed, and red otherwise and for any non-stats value.
 */
package com.dalralin.backup.server.web.taskhistory.lta;

import com.dalralin.backup.server.lta.LongTermArchivingStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompletedFilesIconStyleConverter implements TypeConverter {
	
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
			// Zero files shares the neutral black style with processing, matching the question
			// icon the icon converter shows for that case.
			if(stats.isProcessing() || stats.getTotalFiles() == 0){
				return WORKING_STYLE;
			} else if(stats.getProcessedFilesPercent() == 100){
				return OK_STYLE;
			}else{
				return ERROR_STYLE;
			}
			
		}else{
			return ERROR_STYLE;
		}
	}

}
