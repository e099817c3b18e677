/*
 * Formats the remaining time of a VM migration for display, deciding by status before it reads the
 * time itself. A finished migration shows zero elapsed time, and an errored or paused one shows
 * the unknown label. Any other status formats getTimeLeft as milliseconds through
 * DateAndTimeFormatConverter.
 */
package com.dalralin.backup.server.web.taskhistory.vmmigration;

import com.dalralin.backup.server.task.VmMigrationStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.util.DateAndTimeFormatConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts the {@link VmMigrationStats#getTimeLeft()} to a more nicely formatted String for binding in the UI.
 * 
 *
 */
public class MigrationTimeLeftConverter implements TypeConverter {

    /**
     * These are the same status strings as in the status converter, but only FINISHED, ERROR and
     * PAUSED are used here.
     */
    protected static final String IMAGING="IMAGING";
    protected static final String REFRESHING="REFRESHING";
    protected static final String PAUSED="PAUSED";
    protected static final String FINISHING="FINISHING";
    protected static final String FINISHED="FINISHED";
    protected static final String ERROR="ERROR";


    public Object coerceToBean(Object value, Component component) {
        return null;
    }

    public Object coerceToUi(Object value, Component component) {
        if(value == null) {
            return "";
        }
        if(value instanceof VmMigrationStats) {
            VmMigrationStats stat = (VmMigrationStats)value;
            // Status is checked first, so a finished migration shows zero even when getTimeLeft
            // holds a positive value.
            if (FINISHED.equals(stat.getStatus())) {
                return DateAndTimeFormatConverter.getElapsedTimeString(0L);
            } else if(ERROR.equals(stat.getStatus())) {
                return ELFunctions.getLabel("Labels.UI.unknown");
            } else if (PAUSED.equals(stat.getStatus())) {
                return ELFunctions.getLabel("Labels.UI.unknown");
            }

            Long timeInMillis = stat.getTimeLeft();
            // A missing or negative value, such as -1, is treated as not known and shows the
            // unknown label.
            if(timeInMillis == null || timeInMillis < 0) {
                return ELFunctions.getLabel("Labels.UI.unknown");
            }
            return DateAndTimeFormatConverter.getElapsedTimeString(timeInMillis);
        }
        throw new IllegalArgumentException(
                "object:" + value + " of type:" + value.getClass().getName()
                + "; expected type: " + VmMigrationStats.class.getName()
                );
    }
}
