/*
 * Chooses ZK icon CSS classes for the byte progress of a long-term archiving run, as a
 * display-only converter. Null maps to the question icon and a non-stats value to the error icon.
 */
package com.dalralin.backup.server.web.taskhistory.lta;

import com.dalralin.backup.server.lta.LongTermArchivingStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompletedBytesIconConverter implements TypeConverter {

	
	public static final String OK_LABEL = "z-icon-check z-icon-2x";
	public static final String ERROR_LABEL = "z-icon-times z-icon-2x";
	public static final String WORKING_LABEL = "z-icon-spinner z-icon-spin z-icon-1x";
	
	public static final String INACTIVE_LABEL = "z-icon-question z-icon-1x";
	
	@Override
	public Object coerceToBean(Object val, Component component) {	
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component component) {
		if (val == null) {
			return INACTIVE_LABEL;
		} else if (val instanceof LongTermArchivingStats) {
			LongTermArchivingStats stats = (LongTermArchivingStats) val;
			// Order matters here: both byte counts at zero means nothing has started. This is
			// checked before the processing flag, so an idle stats object shows the question icon
			// rather than the spinner.
			if(stats.getTotalBytes() == 0L && stats.getProcessedBytes() == 0L) {
				return INACTIVE_LABEL;
			}else  if(stats.isProcessing()) {
				return WORKING_LABEL;
			}else if(stats.getProcessedBytesPercent() == 100){
				return OK_LABEL;
			}else if(stats.getTotalBytes() == 0L){
				return OK_LABEL;
			} else {
				return ERROR_LABEL;
			}
		} else {
			return ERROR_LABEL;
		}
	}



}
