/*
 * Turns a VSSComponentRestoreStats into a CSS class name for display, choosing the bold green
 * class only when every component was restored.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent;

import com.dalralin.backup.server.task.VSSComponentRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VSSComponentRestoredCSSClassConverter implements TypeConverter {

    protected static final String ALL_SUCCESSFUL_CLASS = "r1-bold-green";

    @Override
    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component comp) {
        if (value == null) {
            return "";
        }
        if (!(value instanceof VSSComponentRestoreStats)) {
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + VSSComponentRestoreStats.class.getName());
        }
        VSSComponentRestoreStats stats = (VSSComponentRestoreStats) value;
        // Compares the restored count with the total by equals, so 5 restored of 5 gives
        // ALL_SUCCESSFUL_CLASS, while 4 of 5 gives the empty string.
        return stats.getComponentRestored().equals(stats.getComponentCount()) ? ALL_SUCCESSFUL_CLASS : "";
    }
}
