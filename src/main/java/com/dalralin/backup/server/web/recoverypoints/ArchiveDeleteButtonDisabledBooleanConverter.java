/*
 * Decides whether an archive point's delete button is disabled: true for null input or when the
 * task scheduler is inactive, otherwise true exactly when the archive point is already deleted.
 * Conversion goes one way.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.ArchivePointInfo;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchiveDeleteButtonDisabledBooleanConverter implements TypeConverter {
    public Object coerceToBean(Object value, Component comp) {
        return null; // Not used
    }

    public Object coerceToUi(Object value, Component comp) {

        if (value == null || !TaskSchedulerWrapper.getInstance().isSchedulerActive()) {
            return true;
        }
        if (value instanceof ArchivePointInfo) {
            return ((ArchivePointInfo) value).getArchivePoint().isDeleted();
        }

        // Any other type is rejected.
        throw new IllegalArgumentException("object:" + value
                + " of type:" + value.getClass().getName()
                + "; expected type: " + ArchivePointInfo.class.getName());
    }
}
