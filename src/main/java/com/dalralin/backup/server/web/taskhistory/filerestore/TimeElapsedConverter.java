/*
 * One-way ZK converter that turns a FileRestoreStats into elapsed-time text for display; values
 * from the UI are never converted back.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.util.DateAndTimeFormatConverter;

import mazz.i18n.annotation.I18NMessage;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Type converter for calculating the time elapsed by a populate estimates file restore operation
 */
public class TimeElapsedConverter implements TypeConverter {
    
    /**
     * Default text for the key: {0} is the total time and {1} the size-calculation time.
     */
    @I18NMessage("{0} (size calculation {1})")
    public static final String TIME_ELAPSED_CALCULATION = "Labels.UI.filerestore-time-elapsed-calculation";

    @Override
    public Object coerceToBean(Object bean, Component component) {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component component) {
        // A missing value is shown as empty text.
        if (value == null) {
            return "";
        }
        
        if (value instanceof FileRestoreStats) {
            FileRestoreStats stats = (FileRestoreStats)value;
            
            // Without a byte-progress estimate only the total restore time is shown; otherwise the
            // template is filled with the total time and the time spent calculating the size.
            if (!stats.canEstimateBytesProgress()) {
                return DateAndTimeFormatConverter.getElapsedTimeString(stats.getTotalTimeElapsedForRestore());
            }
            else {
                return ELFunctions.getLabelWithParams(TIME_ELAPSED_CALCULATION,
                       DateAndTimeFormatConverter.getElapsedTimeString(stats.getTotalTimeMilis()),
                        DateAndTimeFormatConverter.getElapsedTimeString(stats.getTimeElapsedForEstimateMillis()));
            }
        }
        
        // Any other value type is rejected with an exception naming the actual and the expected
        // class.
        throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + FileRestoreStats.class.getName());
    }
}
