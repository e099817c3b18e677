/*
 * Builds the file-count label for a long-term archiving run as a display-only converter. It shows
 * "N of M" while work goes on or the counts differ, and just "N" once the run is finished with
 * every file done. The trailing word comes from a localized message key.
 */
package com.dalralin.backup.server.web.taskhistory.lta;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.lta.LongTermArchivingStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompletedFilesConverter implements TypeConverter{
		
	
	public static final String LABEL_FORMAT_STRING = "%d of %d %s";
	public static final String COMPLETED_LABEL_FORMAT_STRING = "%d %s";

	@Override
	public Object coerceToBean(Object val, Component component) {	
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component component) {
		
		if(val == null) {
			// Null shows a zero count; the long literal fits the %d specifier, which accepts any
			// integral type.
			return String.format(COMPLETED_LABEL_FORMAT_STRING, 0L, I18NUtil.getLocalizedMessage("Messages.Main.processed"));
		}else if(val instanceof LongTermArchivingStats){
			LongTermArchivingStats stats = (LongTermArchivingStats) val;
			// For example, a run that is not processing with 12 of 12 files shows just "12" and
			// the word. A run with 10 of 12 keeps the "10 of 12" form, so the shortfall stays
			// visible.
			if(stats.isProcessing() == false && stats.getProcessedFiles() == stats.getTotalFiles()) {
				return String.format(COMPLETED_LABEL_FORMAT_STRING, stats.getProcessedFiles(), I18NUtil.getLocalizedMessage("Messages.Main.processed"));
			}else {
				return String.format(LABEL_FORMAT_STRING, 
						stats.getProcessedFiles(),
						stats.getTotalFiles(),
						I18NUtil.getLocalizedMessage("Messages.Main.processed")
					);
			}
		}else {
			return "";
		}
	}

}
