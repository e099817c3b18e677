/*
 * Produces a task's display name for ZK data binding. It accepts a SelectableTaskExecutionContext
 * wrapper, a plain TaskExecutionContext, or a ShallowTaskExecutionContext. In each case a task's
 * own name wins over the class label from TaskClassConverter.getString. Null and contexts without
 * a task instance show the unknown label.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.backup.server.web.taskhistory.ListWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TaskNameConverter implements TypeConverter {
    public Object coerceToBean(final Object val, final Component comp) {
        return null;
    }

    public Object coerceToUi(final Object value, final Component comp) {
        if (value == null)
            return ELFunctions.getLabel("Labels.UI.stat-field-unknown");

        // Only the first two branches set tec. The shallow branch returns directly and skips the
        // task-instance check below.
        TaskExecutionContext tec = null;

        if (value instanceof Controller.SelectableTaskExecutionContext)
            tec = ((Controller.SelectableTaskExecutionContext) value).getTaskExecutionContext();
        else if (value instanceof TaskExecutionContext)
            tec = (TaskExecutionContext) value;
        else if (value instanceof ListWindow.ShallowTaskExecutionContext) {
            final ListWindow.ShallowTaskExecutionContext stec = (ListWindow.ShallowTaskExecutionContext) value;

            return stec.getName() != null ? stec.getName() : TaskClassConverter.getString(stec.getTaskClass());
        } else
            throw
                    new IllegalArgumentException
                            (
                                    "object:" + value + " of type:" + value.getClass().getName() +
                                            "; expected type: " + Controller.SelectableTaskExecutionContext.class.getName());

        // A null context from the wrapper, or a context with no task instance, yields the unknown
        // label even if a task name could have been read.
        if (tec == null || tec.getTaskInstance() == null)
            return ELFunctions.getLabel("Labels.UI.stat-field-unknown");

        // For example, a context with task name null and a FileRestoreTask class shows the
        // restore-files label in the session locale.
        return tec.getTaskName() != null ? tec.getTaskName() : TaskClassConverter.getString(tec.getTaskClass());
    }
}
