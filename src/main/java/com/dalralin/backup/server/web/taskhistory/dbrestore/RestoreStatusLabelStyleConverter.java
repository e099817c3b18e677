/*
 * Chooses the CSS style class for the restore status label so its colour follows the task state,
 * as a one-way ZK type converter. coerceToUi accepts DatabaseRestoreStats and passes it to
 * getStateImageURL. That method loads the task execution context by the stats' context ID and maps
 * its state to one of three style names: green for a finish without alerts, red for cancelled,
 * error or any unlisted state, and plain bold otherwise.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DatabaseRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts the {@link DatabaseRestoreStats} object to a label style describing the state.
 */
public class RestoreStatusLabelStyleConverter implements TypeConverter {
    /**
     * No special styling.
     */
    protected static final String NONE = "r1-bold";

    /**
     * Bold green.
     */
    protected static final String GREEN = "r1-bold-green";

    /**
     * Bold red.
     */
    protected static final String RED = "r1-bold-red";

    /**
     * Get a label style describing the {@linkplain TaskState}.
     *
     * @param stats The database restore statistics.
     * @return Label style describing the {@linkplain TaskState}.
     */
    public static String getStateImageURL(final DatabaseRestoreStats stats) {
        // The state is read from the persisted context on each call, since the stats hold only its
        // ID.
        TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
        switch (ctx.getState()) {
            case CANCELLED:
                return RED;
            case DUPLICATE:
                return NONE;
            case ERROR:
                return RED;
            case QUEUED:
                return NONE;
            case RUNNING:
                return NONE;
            case FINISHED:
                // A finished restore with alerts is shown in plain bold rather than green, so
                // green is kept for a finish with no alerts.
                if (TaskFacade.make().hasAlerts(ctx)) {
                    return NONE;
                }
                return GREEN;
            // Unlisted states default to red, the same as cancelled and error.
            default:
                return RED;
        }
    }


    /* (non-Javadoc)
     * @see org.zkoss.zkplus.databind.TypeConverter#coerceToBean(java.lang.Object, org.zkoss.zk.ui.Component)
     */
    @Override
    public Object coerceToBean(Object val, Component arg1) {
        // Conversion is one way; no UI value is written back, so null is returned.
        return null;
    }

    /* (non-Javadoc)
     * @see org.zkoss.zkplus.databind.TypeConverter#coerceToUi(java.lang.Object, org.zkoss.zk.ui.Component)
     */
    @Override
    public Object coerceToUi(Object val, Component arg1) {
        // A null bound value renders as an empty style instead of reaching the state lookup.
        if (val == null) {
            return "";
        }
        if (val instanceof DatabaseRestoreStats) {
            DatabaseRestoreStats devStat = (DatabaseRestoreStats) val;
            return getStateImageURL(devStat);
        } else {
            // Any other bound type fails at once, naming the actual and the expected class.
            throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + DatabaseRestoreStats.class.getName());
        }
    }
}
