/*
 * Turns a database restore's statistics into a localized, plain-language sentence about the state
 * of the task that produced them, for one-way display through ZK data binding. coerceToUi checks
 * the bound value and hands DatabaseRestoreStats to getStateImageURL. That method loads the task
 * execution context by the ID held in the stats and picks a label key from the context's state. A
 * finished task is split further by whether the task facade reports alerts for it.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DatabaseRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts the {@link DatabaseRestoreStats} object to a label string describing the state change.
 */
public class RestoreStatusLabelLongConverter implements TypeConverter {
    /**
     * Get a label describing the {@linkplain TaskState} simplified for a non technical audience.
     *
     * @param stats The database restore statistics.
     * @return Label describing the {@linkplain TaskState}.
     */
    public static String getStateImageURL(final DatabaseRestoreStats stats) {
        // The stats carry only the context ID, so the current state is looked up through the
        // entity manager on every conversion.
        TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
        switch (ctx.getState()) {
            case CANCELLED:
                return ELFunctions.getLabel("Labels.UI.task-was-cancelled");
            case DUPLICATE:
                return ELFunctions.getLabel("Labels.UI.duplicate-task-did-not-run");
            case QUEUED:
                return ELFunctions.getLabel("Labels.UI.task-waiting-in-queue");
            case RUNNING:
                return ELFunctions.getLabel("Labels.UI.task-is-now-running");
            case FINISHED:
                // FINISHED is the only state refined further: a finished restore with alerts gets
                // the completed-with-alerts label, otherwise the success label.
                if (TaskFacade.make().hasAlerts(ctx)) {
                    return ELFunctions.getLabel("Labels.UI.database-restore-completed-with-alerts");
                }

                return ELFunctions.getLabel("Labels.UI.database-restore-completed-successfully");
            // Any state not listed above, including ERROR, falls through to the did-not-complete
            // label.
            default:
                return ELFunctions.getLabel("Labels.UI.task-did-not-complete");
        }
    }

    /* (non-Javadoc)
     * @see org.zkoss.zkplus.databind.TypeConverter#coerceToBean(java.lang.Object, org.zkoss.zk.ui.Component)
     */
    @Override
    public Object coerceToBean(Object val, Component arg1) {
        // Conversion is one way; nothing is written back from the UI, so null is returned.
        return null;
    }

    /* (non-Javadoc)
     * @see org.zkoss.zkplus.databind.TypeConverter#coerceToUi(java.lang.Object, org.zkoss.zk.ui.Component)
     */
    @Override
    public Object coerceToUi(Object val, Component arg1) {
        // An unbound or cleared value shows as an empty label instead of reaching the state
        // lookup.
        if (val == null) {
            return "";
        }
        if (val instanceof DatabaseRestoreStats) {
            DatabaseRestoreStats devStat = (DatabaseRestoreStats) val;
            return getStateImageURL(devStat);
        } else {
            // Any other type is a binding mistake and fails at once, naming both the actual and
            // the expected class.
            throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + DatabaseRestoreStats.class.getName());
        }
    }
}
