/*
 * Chooses the style class for a merge-status label from a task execution context, as a ZK
 * data-binding converter that works in the UI direction only. coerceToUi checks the value's type
 * and hands it to getStateImageURL. That method counts the task's merged recovery points in ERROR
 * state through the task facade, then picks red, green or plain bold from the task state.
 */
package com.dalralin.backup.server.web.taskhistory.mergerp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeStatusLabelStyleConverter implements TypeConverter {

    /**
     * RED marks cancelled, errored, unrecognised or failed-merge tasks, GREEN a clean finish, and
     * NONE every other state.
     */
    protected static final String RED = "r1-bold-red";
    protected static final String GREEN = "r1-bold-green";
    protected static final String NONE = "r1-bold";

    public static String getStateImageURL(Controller.SelectableTaskExecutionContext ctx) {
        List<MergedRecoveryPointState> errorState = new ArrayList<MergedRecoveryPointState>();
        errorState.add(MergedRecoveryPointState.ERROR);
        // The query runs for every state, but its count is read only in the FINISHED branch.
        List<MergedRecoveryPointID> failedMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(
                ctx.getId(), errorState);
        int failed = failedMRPs.size();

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
            // Failed merges outrank alerts. Two failed points give RED whatever the alerts. Zero
            // failed with three alerts gives NONE. Zero of both gives GREEN.
            if (failed > 0) {
                return RED;
            } else if (ctx.getTaskAlertCollectionSize().intValue() > 0) {
                return NONE;
            } else {
                return GREEN;
            }
        // Any state not listed above falls back to RED.
        default:
            return RED;
        }
    }

    @Override
    public Object coerceToBean(Object value, Component component) {
        // Returns null, so this converter never writes a value back to the bean.
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component component) {
        // Null renders as an empty style string rather than a style class.
        if (value == null) {
            return "";
        }
        if (value instanceof Controller.SelectableTaskExecutionContext) {
            Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) value;
            return getStateImageURL(ctx);
        } else {
            // Any other type is rejected, and the message names both the actual and the expected
            // type.
            throw new IllegalArgumentException("object:" + value + " of type:"
                    + value.getClass().getName() + "; expected type: "
                    + Controller.SelectableTaskExecutionContext.class.getName());
        }
    }

}
