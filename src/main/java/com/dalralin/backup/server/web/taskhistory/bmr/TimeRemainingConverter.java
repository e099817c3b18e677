/*
 * Turns a device's restore statistics into the time-remaining text shown on the page; the
 * conversion is one-way, as coerceToBean always returns null.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.util.DateAndTimeFormatConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TimeRemainingConverter implements TypeConverter {

    public Object coerceToBean(Object value, Component component) {
        return null;
    }

    public Object coerceToUi(Object value, Component component) {
        if (value == null)
            return "";
        if (value instanceof BareMetalRestoreDeviceStats) {
            BareMetalRestoreDeviceStats stats = (BareMetalRestoreDeviceStats) value;
            // Without progress data the localized unknown label is shown instead of an estimate;
            // otherwise the estimated milliseconds remaining are formatted as an elapsed-time
            // string.
            if (!stats.getProgressAvailable()) {
                return ELFunctions.getLabel("Labels.UI.stat-field-unknown");
            } else {
                return DateAndTimeFormatConverter.getElapsedTimeString(stats.getEstimatedTimeRemainingMillis());
            }
        }
        // Any value other than null or device stats is rejected with IllegalArgumentException.
        throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
                + "; expected type: " + BareMetalRestoreDeviceStats.class.getName());
    }
}
