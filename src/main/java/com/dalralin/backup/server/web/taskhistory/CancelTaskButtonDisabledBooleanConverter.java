/*
 * Turns a task's state into the disabled flag of a cancel button for ZK data binding, in one
 * direction only: only a queued or running task leaves the button enabled.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.om.entity.TaskState;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CancelTaskButtonDisabledBooleanConverter implements TypeConverter {

    @Override
    public Object coerceToBean(Object value, Component component) {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component component) {
        if (value == null) {
            return false;
        }
        else if (value instanceof TaskState) {
            final TaskState state = (TaskState) value;
            // For example, RUNNING gives false (enabled) and COMPLETED-like states give true
            // (disabled); a null value also gives false.
            return state != TaskState.QUEUED && state != TaskState.RUNNING;
        }
        else {
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + TaskState.class.getName());
        }
    }
}
