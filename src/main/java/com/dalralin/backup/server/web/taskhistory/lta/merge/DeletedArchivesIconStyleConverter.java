/*
 * Picks the text style class for the status icon, following the same order of tests as
 * DeletedArchivesIconConverter: green when done, red on failure, black while running or inactive.
 */
package com.dalralin.backup.server.web.taskhistory.lta.merge;

import com.dalralin.backup.server.lta.LongTermArchivingStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeletedArchivesIconStyleConverter implements TypeConverter {
    public final static String OK_STYLE = "r1-bold-green";
    public final static String ERROR_STYLE = "r1-bold-red";
    public final static String WORKING_STYLE = "r1-bold-black";
    /**
     * Same class as WORKING_STYLE, so running and inactive states look alike; only the green and
     * red states differ.
     */
    public final static String INACTIVE_STYLE = "r1-bold-black";
    
    @Override
    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component comp) {
        if (value == null) {
            return INACTIVE_STYLE;
        }
        
        if (value instanceof LongTermArchivingStats) {
            LongTermArchivingStats stats = (LongTermArchivingStats) value;
            
            if (stats.getTotalFiles() == 0) {
                return stats.hasEnded() ? OK_STYLE : INACTIVE_STYLE;
            }
            
            if (stats.isProcessing()) {
                return WORKING_STYLE;
            }
            
            // Example: 10 files, not processing and 100 percent gives the green style; anything
            // below 100 gives red.
            return stats.getProcessedFilesPercent() == 100 ? OK_STYLE : ERROR_STYLE;
        } else {
            return ERROR_STYLE;
        }
    }

}
