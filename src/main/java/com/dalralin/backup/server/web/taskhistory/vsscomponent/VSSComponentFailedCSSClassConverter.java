/*
 * Turns a VSSComponentRestoreStats into a CSS class name for display, choosing the bold red class
 * when any component failed and an empty class otherwise.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent;

import com.dalralin.backup.server.task.VSSComponentRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VSSComponentFailedCSSClassConverter implements TypeConverter {

    protected static final String OVER_ZERO_CLASS = "r1-bold-red";


    @Override
    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component comp) {
        if(value == null) {
            return "";
        }
        if(!(value instanceof VSSComponentRestoreStats)) { 
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + VSSComponentRestoreStats.class.getName());
        }
        VSSComponentRestoreStats stats = (VSSComponentRestoreStats) value;
        // A failure count of 1 or more yields OVER_ZERO_CLASS, and a count of 0 or below yields
        // the empty string.
        return stats.getComponentFailed() > 0 ? OVER_ZERO_CLASS : "";
    }

}
