/*
 * Shows the details of a bare-metal restore task in a ZK window and keeps them current.
 * afterCompose wires the window, creates the data binder and subscribes to the application-wide
 * task history event queue. Update events whose context matches the one shown are passed to
 * setTaskExecutionContext. That method fetches fresh agent, disk safe and restore statistics for
 * the task in one call, binds each value under a page name and reloads all bindings. It uses the
 * binder, so afterCompose must run first.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.task.BareMetalRestoreStats;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class RestoreWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	/**
	 * The context now shown; each incoming event's context is compared to it with equals to decide
	 * whether the window refreshes.
	 */
	protected Controller.SelectableTaskExecutionContext taskExecutionContext;
    protected AnnotateDataBinder binder;

    public void afterCompose() {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        this.binder = new AnnotateDataBinder(this);

        // The queue is application scoped, so events arrive for every session's tasks and the
        // handlers below filter them down to the shown context. Event names other than these two
        // are ignored.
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
        // A matching event replaces the shown context with the event's object, so newer data
        // reaches the bindings; events for other tasks change nothing.
        if (ctx.equals(getTaskExecutionContext())) {
            this.setTaskExecutionContext(ctx);
        }
    }

    @SuppressWarnings("unchecked")
    private void onTasksUpdate(Event event) {
        List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
        // Only the first matching entry is applied; an empty list changes nothing.
        for (Controller.SelectableTaskExecutionContext ctx : contexts) {
            if (ctx.equals(getTaskExecutionContext())) {
                this.setTaskExecutionContext(ctx);
                break;
            }
        }
    }

    public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
        return taskExecutionContext;
    }

    public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext taskExecutionContext) {
        this.taskExecutionContext = taskExecutionContext;
        this.binder.bindBean("ctx", this.taskExecutionContext);

        // Only these keys are requested, all in one call rather than one lookup per value.
        HashSet<String> contextDataKeys = new HashSet<String>();
        contextDataKeys.add("agentHostname");
        contextDataKeys.add("agentPort");
        contextDataKeys.add("agentName");
        
        contextDataKeys.add("diskSafeDescription");
        contextDataKeys.add("diskSafePath");
        contextDataKeys.add("bareMetalRestoreStats");

        Map<String, Serializable> contextData = TaskFacade.make().getUpdatedTaskExecutionContextData(taskExecutionContext.getTaskExecutionContext(), contextDataKeys);
        String diskSafeDescription = (String) contextData.get("diskSafeDescription");
        this.binder.bindBean("diskSafeDescription", diskSafeDescription);

        String diskSafePath = (String) contextData.get("diskSafePath");
        this.binder.bindBean("diskSafePath", diskSafePath);
        
        String agentHostname = (String) contextData.get("agentHostname");
        // A missing hostname or port is bound as an empty string so the page shows a blank field,
        // while description, path and agent name may be bound as null.
        this.binder.bindBean("agentHostname", (agentHostname != null) ? agentHostname : "");
        
        Integer agentPortNumber = (Integer) contextData.get("agentPort");
        this.binder.bindBean("agentPort", (agentPortNumber != null) ? agentPortNumber : "");

        String agentDescription = (String) contextData.get("agentName");
        this.binder.bindBean("agentDescription", agentDescription);

        BareMetalRestoreStats stats = (BareMetalRestoreStats) contextData.get("bareMetalRestoreStats");
        // Without restore statistics both recovery point fields are bound as empty strings.
        this.binder.bindBean("recoveryPointID", (stats != null) ? stats.getRecoveryPointID() : "");
        this.binder.bindBean("recoveryPointCreatedOnTimeStamp", (stats != null) ? stats.getCreatedOnTimestamp() : "");
        // Runs once after every bean is bound, so the page refreshes with one consistent set of
        // values.
        this.binder.loadAll();
    }
}
