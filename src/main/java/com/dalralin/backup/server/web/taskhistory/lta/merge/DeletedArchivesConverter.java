/*
 * Turns a LongTermArchivingStats value into a localized progress label for ZK data binding. Once
 * processing has stopped with every file processed, the label shows the processed count alone;
 * otherwise it shows the processed and total counts together.
 */
package com.dalralin.backup.server.web.taskhistory.lta.merge;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.lta.LongTermArchivingStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeletedArchivesConverter implements TypeConverter {
    /**
     * Localized once, when the converter is created, with a count of 0; null and non-stats values
     * show this label.
     */
    private final String INVALID_STRING = I18NUtil.getLocalizedMessage("Messages.Main.processed-x-archives", new Object[]{0});
    
    @Override
    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component comp) {
        if (value == null) {
            return INVALID_STRING;
        }
        
        if (value instanceof LongTermArchivingStats) {
            LongTermArchivingStats stats = (LongTermArchivingStats) value;
            
            // Example: not processing and 5 of 5 done gives the single-count message with 5, while
            // still processing, or 3 of 5 done, gives the of-y message with 3 and 5.
            if (!stats.isProcessing() && stats.getProcessedFiles() == stats.getTotalFiles()) {
                return I18NUtil.getLocalizedMessage("Messages.Main.processed-x-archives", new Object[]{stats.getProcessedFiles()});
            }
            
            return I18NUtil.getLocalizedMessage("Messages.Main.processed-x-of-y-archives", new Object[]{stats.getProcessedFiles(), stats.getTotalFiles()});
        } else {
            return INVALID_STRING;
        }
    }

}
