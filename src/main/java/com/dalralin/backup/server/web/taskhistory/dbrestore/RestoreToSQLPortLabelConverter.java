/*
 * Shows the SQL port a database was restored to, as a one-way ZK type converter. coerceToUi
 * unwraps a selectable context to its task execution context, asks the task facade for the updated
 * "databaseRestoreSQLPort" context value and renders it as text. It returns an empty string when
 * either the bound object or the stored port is null.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Takes a database restore task context and get's the SQL port the database was restored to.
 */
public class RestoreToSQLPortLabelConverter implements TypeConverter {

    /* (non-Javadoc)
     * @see org.zkoss.zkplus.databind.TypeConverter#coerceToBean(java.lang.Object, org.zkoss.zk.ui.Component)
     */
    @Override
    public Object coerceToBean(Object val, Component arg1) {
        return null;
    }

    /* (non-Javadoc)
     * @see org.zkoss.zkplus.databind.TypeConverter#coerceToUi(java.lang.Object, org.zkoss.zk.ui.Component)
     */
    @Override
    public Object coerceToUi(Object val, Component arg1) {
        if (val == null) {
            return "";
        }
        // Task history rows bind the selectable wrapper, so it is unwrapped first and then handled
        // like a plain context.
        if (val instanceof Controller.SelectableTaskExecutionContext) {
            val = ((Controller.SelectableTaskExecutionContext) val).getTaskExecutionContext();
        }
        if (val instanceof TaskExecutionContext) {
            TaskExecutionContext ctx = (TaskExecutionContext) val;
            Integer portNumber = (Integer) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "databaseRestoreSQLPort");
            // A missing port yields an empty label instead of the text "null".
            return (portNumber != null) ? portNumber.toString() : "";
        } else {
            // Anything that is neither wrapper nor context fails at once, naming the actual and
            // expected class.
            throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + TaskExecutionContext.class.getName());
        }
    }
}
