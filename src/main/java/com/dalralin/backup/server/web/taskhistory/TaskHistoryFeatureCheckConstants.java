/*
 * Pairs each task-history action ID with the feature check that gates it; cancelling tasks and
 * cleaning task history both use the super-user check.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.CDPFeatureCheck;

public class TaskHistoryFeatureCheckConstants {

    public static final String CANCEL_TASKS_ID = "cancelTasks";
    public static final CDPFeatureCheck CANCEL_TASKS_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

    public static final String CLEAN_TASK_HISTORY_ID = "cleanTaskHistory";
    public static final CDPFeatureCheck CLEAN_TASK_HISTORY_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

}
