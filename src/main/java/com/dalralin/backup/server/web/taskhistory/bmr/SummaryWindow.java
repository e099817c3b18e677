/*
 * Shows the live progress of a bare-metal restore task, extending the general task history summary
 * window. After the base composition, afterCompose creates the binder, reloads the task context
 * from TaskFacade when one is set and subscribes to application-wide task history events. An
 * update event must pass a permission check and match the shown context. Then
 * setTaskExecutionContext stores the new context and calls refresh. refresh binds the context, its
 * restore statistics and the device being restored, then reloads the page bindings.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.task.BareMetalRestoreStats;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
	static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;
    /**
     * Device whose stats report it as running, found by refresh; null when there is none.
     */
    protected BareMetalRestoreDeviceStats runningDevice;
    /**
     * Bound to the page so it can tell whether devStat holds a real device or a placeholder.
     */
    protected Boolean deviceRunning;

    public void afterCompose() {
        super.afterCompose();
        this.binder = new AnnotateDataBinder(this);

        if (ctx != null) {
            // Wraps a freshly fetched copy of the task context, so the first display uses the
            // latest stored data rather than the context the window received.
            this.ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(this.ctx.getTaskExecutionContext()));
            refresh();
        }

        this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
            public void onEvent(Event event) throws Exception {
                String eventName = event.getName();
                if (eventName.equals("onTaskUpdated")) {
                    onTaskUpdate(event);
                } else if (eventName.equals("onTasksUpdated")) {
                    onTasksUpdate(event);
                }
            }
        });
    }

    private void onTaskUpdate(Event event) {
        Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
        // Contexts for agents on which the session user lacks task history permission are dropped
        // before matching.
        if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY))
            return;
        if (!ctx.equals(this.getTaskExecutionContext()))
            return;
        this.setTaskExecutionContext(ctx);
    }

    @SuppressWarnings("unchecked")
    private void onTasksUpdate(Event event) {
        List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
        // Entries without permission are skipped, and the scan stops at the first permitted entry
        // equal to the shown context.
        for (Controller.SelectableTaskExecutionContext ctx : contexts) {
            if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY))
                continue;
            if (ctx.equals(this.getTaskExecutionContext())) {
                this.setTaskExecutionContext(ctx);
                break;
            }
        }
    }

    public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
        super.setTaskExecutionContext(ctx);
        // A null context is stored but not refreshed, because refresh dereferences ctx.
        if (ctx != null)
            refresh();
    }

    public void refresh() {
        this.binder.bindBean("ctx", this.ctx);
        BareMetalRestoreStats stats = (BareMetalRestoreStats) this.ctx.getContextData("bareMetalRestoreStats");
        if (stats == null)
            stats = new BareMetalRestoreStats(this.ctx.getTaskExecutionContext());
        this.binder.bindBean("stats", stats);

        this.runningDevice = null;
        this.deviceRunning = false;
        // A running device is looked for only while the task itself is running and has device
        // stats; otherwise both fields keep the reset values above.
        if (!stats.getDeviceStats().isEmpty() && this.ctx.isRunning()) {

            findRunningDevice: 
            {
                // Takes the first running device in the map's key iteration order; the labeled
                // break leaves the loop as soon as one is found.
                for (String deviceID : stats.getDeviceStats().keySet()) {
                    if (stats.getDeviceStats().get(deviceID).isRunning() == true) {
                        this.runningDevice = stats.getDeviceStats().get(deviceID);
                        this.deviceRunning = true;
                        break findRunningDevice;
                    }
                }
            }
        }

        if (this.runningDevice != null) {
            this.binder.bindBean("devStat", this.runningDevice);
        } else {
            // With no running device, a placeholder carrying the task ID and null values is bound,
            // so devStat expressions on the page still have an object.
            this.binder.bindBean("devStat", new BareMetalRestoreDeviceStats(this.ctx.getId(), null, null));
        }
        this.binder.bindBean("deviceRunning", this.deviceRunning);
        this.binder.loadAll();
    }
}
