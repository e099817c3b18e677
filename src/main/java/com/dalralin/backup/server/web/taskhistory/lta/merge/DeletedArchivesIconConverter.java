/*
 * Maps a LongTermArchivingStats value to ZK icon style classes for a status icon: a check when
 * done, a cross on failure, a spinner while running and a question mark when inactive or unknown.
 */
package com.dalralin.backup.server.web.taskhistory.lta.merge;

import com.dalralin.backup.server.lta.LongTermArchivingStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeletedArchivesIconConverter implements TypeConverter {
    public final static String OK_LABEL = "z-icon-check z-icon-2x";
    public final static String ERROR_LABEL = "z-icon-times z-icon-2x";
    public final static String WORKING_LABEL = "z-icon-spinner z-icon-spin z-icon-1x";
    public final static String INACTIVE_LABEL = "z-icon-question z-icon-1x";
    
    @Override
    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component comp) {
        if (value == null) {
            return INACTIVE_LABEL;
        }
        
        if (value instanceof LongTermArchivingStats) {
            LongTermArchivingStats stats = (LongTermArchivingStats) value;
            
            // With no files, the task counts as done once it has ended and as inactive before
            // that; for example, 0 files and ended gives the check.
            if (stats.getTotalFiles() == 0) {
                return stats.hasEnded() ? OK_LABEL : INACTIVE_LABEL;
            }
            
            if (stats.isProcessing()) {
                return WORKING_LABEL;
            }
            
            // Reached only when not processing, so a stopped run shows the check at exactly 100
            // percent; 80 percent gives the cross.
            return stats.getProcessedFilesPercent() == 100 ? OK_LABEL : ERROR_LABEL;
        } else {
            // Unlike null, which shows the question mark, a value of another type shows the cross.
            return ERROR_LABEL;
        }
    }

}
