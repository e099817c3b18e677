/*
 * Turns long-term archiving statistics into a one-way text label for a ZK data binding. The label
 * shows the bytes processed, adds the total while work is incomplete, and ends with a localized
 * word. Null gives a zero-byte label, and any other non-stats object gives an empty string.
 */
package com.dalralin.backup.server.web.taskhistory.lta;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompletedBytesConverter implements TypeConverter{
		
	
	public static final String LABEL_FORMAT_STRING = "%s of %s %s";
	public static final String COMPLETED_LABEL_FORMAT_STRING = "%s %s";

	@Override
	public Object coerceToBean(Object val, Component component) {	
		// The converter is display only, so a value coming back from the UI is dropped as null.
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component component) {
		
		if(val == null) {
			return String.format(COMPLETED_LABEL_FORMAT_STRING, ByteSizeConverter.getString(0L), I18NUtil.getLocalizedMessage("Labels.UI.tranferred"));
		}else if(val instanceof LongTermArchivingStats){
			LongTermArchivingStats stats = (LongTermArchivingStats) val;
			// A zero or negative total skips the progress form and shows only the processed bytes,
			// so no "of" label is built with an empty total.
			if(stats.getTotalBytes() > 0L){
				// The progress form is used while processing or while the file counts differ, even
				// if the byte counts already match. Otherwise the completed form shows the
				// processed bytes alone.
				if(stats.isProcessing() || stats.getProcessedFiles() != stats.getTotalFiles()) {
					// Show "of" progress string.
					return String.format(LABEL_FORMAT_STRING, 
							ByteSizeConverter.getString(stats.getProcessedBytes()),
							ByteSizeConverter.getString(stats.getTotalBytes()),
							I18NUtil.getLocalizedMessage("Labels.UI.tranferred")
							);
				}else{
					return String.format(COMPLETED_LABEL_FORMAT_STRING, 
							ByteSizeConverter.getString(stats.getProcessedBytes()),
							I18NUtil.getLocalizedMessage("Labels.UI.tranferred")
					);
				}
			}else {
				return String.format(COMPLETED_LABEL_FORMAT_STRING, 
						ByteSizeConverter.getString(stats.getProcessedBytes()),
						I18NUtil.getLocalizedMessage("Labels.UI.tranferred")
				);
			}
		}else {
			return "";
		}
	}

}
