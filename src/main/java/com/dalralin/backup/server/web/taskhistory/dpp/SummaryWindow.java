/*
 * ZK window that shows the live status of a data protection policy task. afterCompose creates the
 * data binder, reloads the task context and registers a listener on the application-wide
 * "taskHistoryEventQueue". Update events for the same task feed back through
 * setTaskExecutionContext into refresh. refresh reads stats and progress values from the context
 * data and binds each under a name used by the page, putting placeholder objects where data is
 * missing. It ends with loadAll to push everything to the components.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.task.BulkMergeRecoveryPointDeviceStats;
import com.dalralin.backup.server.task.BulkMergeRecoveryPointStats;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;
import com.dalralin.backup.server.worker.db.mysql.MySQLInstanceBackupStats;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
    static final long serialVersionUID = 1L;

    public static final String SELECTED_DEVICE_PANEL_ID = "selectedDevicePanelID";
    public static final String TASK_STATUS_PANEL_ID = "taskStatusPanelID";
    public static final String DEVICES_GROUPBOX_ID = "devicesGroupBoxID";

    protected AnnotateDataBinder binder;
    /**
     * The first device found running during the last refresh, or null.
     */
    protected DataProtectionPolicyDeviceStats runningDevice;
    protected Boolean deviceRunning = false;
    /**
     * Database instance stats from the last refresh; transient, so they are not kept when the
     * window is serialized.
     */
    protected transient DatabaseInstanceBackupStats databaseStats;
    protected transient Boolean databaseInstanceRunning;

    @Override
    public void afterCompose() {
        super.afterCompose();
        // The binder must exist before refresh runs, because refresh binds every bean through it.
        binder = new AnnotateDataBinder(this);
        if(ctx != null) {
            // The stored context is replaced by a freshly fetched one from TaskFacade, wrapped
            // again as a selectable context; with no context, refresh is not run here.
            ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
            refresh();
        }

        addGlobalEventQueueListener("taskHistoryEventQueue", "application",
                                    new EventListener<Event>() {
                                        @Override
                                        public void onEvent(Event event)
                                        throws Exception {
                                            String eventName = event.getName();
                                            // Single-task and multi-task events go to their own
                                            // handlers; other event names are ignored.
                                            if(eventName.equals("onTaskUpdated")) {
                                                onTaskUpdate(event);
                                            } else if(eventName.equals("onTasksUpdated")) {
                                                onTasksUpdate(event);
                                            }
                                        }
                                    });
    }

    private void onTaskUpdate(Event event) {
        Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext)event.getData();
        // Only an update for the task shown here replaces the context, which also triggers
        // refresh.
        if(ctx.equals(getTaskExecutionContext()))
            setTaskExecutionContext(ctx);
    }

    @SuppressWarnings("unchecked")
    private void onTasksUpdate(Event event) {
        List<Controller.SelectableTaskExecutionContext> ctxs = (List<Controller.SelectableTaskExecutionContext>)event.getData();
        // Stops at the first matching context, so one event causes at most one refresh.
        for(Controller.SelectableTaskExecutionContext ctx : ctxs) {
            if(ctx.equals(getTaskExecutionContext())) {
                setTaskExecutionContext(ctx);
                break;
            }
        }
    }

    @Override
    public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
        super.setTaskExecutionContext(ctx);
        refresh();
    }

    @Override
    public void refresh() {
        binder.bindBean("ctx", ctx);
        DataProtectionPolicyStats stats = (DataProtectionPolicyStats)ctx.getContextData("dataProtectionPolicyStats");
        // Without stored stats, a new DataProtectionPolicyStats built from this context is bound,
        // so the "stats" bean is never null.
        if(stats == null)
            stats = new DataProtectionPolicyStats(ctx.getTaskExecutionContext());
        binder.bindBean("stats", stats);

        // set up data for Multi Volume Snapshot and Exchange verify progress bars
        Integer numberOfMultiSnapshots = 0;
        Boolean doExchangeVerify = false;
        Long exchangeVerifyCurrentPage = 0L;
        Long exchangeVeryfyTotalPages = 0L;
        int exchangeProgressPercentage = 0;
        // The snapshot count is the number of devices in the stats and is set only when a
        // multi-volume snapshot time is present; otherwise it stays 0.
        if(ctx.getContextData("multiVolumeSnapshotTimetaken") != null)
            numberOfMultiSnapshots = stats.getDeviceStats().size();
        Object exchangeObj = ctx.getContextData("doExchangeVerify");
        // Page counters are read only when the Exchange verify flag exists; missing counters count
        // as 0.
        if(exchangeObj != null) {
            doExchangeVerify = (Boolean)exchangeObj;
            exchangeObj = ctx.getContextData("exchangeVerifyCurrentPage");
            exchangeVerifyCurrentPage = (exchangeObj == null) ? 0L : (Long)exchangeObj;
            exchangeObj = ctx.getContextData("exchangeVerifyTotalPage");
            exchangeVeryfyTotalPages = (exchangeObj == null) ? 0L : (Long)exchangeObj;
        }
        // A zero total yields 0 instead of dividing by zero; e.g. 30 of 120 pages gives 25 percent
        // here and 0.25 as the fraction below.
        exchangeProgressPercentage = (int)(exchangeVeryfyTotalPages == 0 ? 0 : (((double)exchangeVerifyCurrentPage/exchangeVeryfyTotalPages)*100));
        Double exchangeProgress = exchangeVeryfyTotalPages == 0 ? 0 : ((double)exchangeVerifyCurrentPage/exchangeVeryfyTotalPages);

        binder.bindBean("numberOfMultiSnapshots", numberOfMultiSnapshots);
        binder.bindBean("doExchangeVerify", doExchangeVerify);
        binder.bindBean("exchangeProgressPercentage", exchangeProgressPercentage);
        binder.bindBean("exchangeProgress", exchangeProgress);

        // get running device if running
        runningDevice = null;
        deviceRunning = false;
        // A device is searched for only while the task runs; the first device in key iteration
        // order that reports running is chosen.
        if(!stats.getDeviceStats().isEmpty() && ctx.isRunning()) {
            for(String deviceID : stats.getDeviceStats().keySet()) {
                if(stats.getDeviceStats().get(deviceID).isRunning()) {
                    runningDevice = stats.getDeviceStats().get(deviceID);
                    deviceRunning = true;
                    break;
                }
            }
        }

        // A placeholder device stats object is bound when no device is running, so "devStat" is
        // never null.
        if(runningDevice != null)
            binder.bindBean("devStat", runningDevice);
        else
            binder.bindBean("devStat", new DataProtectionPolicyDeviceStats(ctx.getId(), null));


        // get database stats if running
        databaseStats = (DatabaseInstanceBackupStats)ctx.getContextData("currentDatabaseId");
        // The running flag only reflects whether stats are stored under "currentDatabaseId"; a
        // placeholder instance is bound otherwise.
        databaseInstanceRunning = (databaseStats != null);
        binder.bindBean("databaseInstanceRunning", databaseInstanceRunning);
        binder.bindBean("databaseInstance", databaseStats != null ? databaseStats : new DatabaseInstanceBackupStats(ctx.getId(), null));
        binder.bindBean("databaseIsMySQL", databaseStats != null && databaseStats instanceof MySQLInstanceBackupStats);


        // check bulk merge recovery point status
        BulkMergeRecoveryPointStats bulkMergeStats = null;
        BulkMergeRecoveryPointDeviceStats inProcessDeviceStats = null;
        Boolean mergeRunning = false;
        Object obj = ctx.getContextData("bulkMergedRecoveryPointStatsInProcess");
        // The instanceof test also rejects a value of another type, leaving bulkMergeStats null.
        if(obj instanceof BulkMergeRecoveryPointStats)
            bulkMergeStats = (BulkMergeRecoveryPointStats)obj;
        // A merge counts as running only if its stats exist and the task itself is running.
        if(bulkMergeStats != null && ctx.isRunning()) {
            mergeRunning = true;
            inProcessDeviceStats = bulkMergeStats.getRunningDevice();
        }
        binder.bindBean("mergeRunning", mergeRunning);
        binder.bindBean("bulkMergeStats", bulkMergeStats);
        binder.bindBean("inProcessDeviceStats", inProcessDeviceStats);

        // other
        binder.bindBean("deviceRunning", deviceRunning);
        // Pushes all the beans bound above to the UI components.
        binder.loadAll();
    }
}
