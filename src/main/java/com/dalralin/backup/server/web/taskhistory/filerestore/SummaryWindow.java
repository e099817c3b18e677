/*
 * Shows the summary of one file-restore task and keeps it current from application-scope task
 * history events. afterCompose subscribes to the queue, and each onTaskUpdated or onTasksUpdated
 * event replaces the shown context only when it equals the current one and the user may see it.
 * Setting a non-null context rebinds "ctx" and "stats" on the data binder and reloads all
 * bindings.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

/**
 * Executions reports zk summary window
 *
 */
public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
    
    static final long serialVersionUID = 1L;
    protected AnnotateDataBinder binder;
    
    @Override
    public void afterCompose() {
        super.afterCompose();
        
        // Subscribes with the queue name and "application" scope; events with any other name are
        // ignored.
        addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener() {
            public void onEvent(Event event) throws Exception {
                String eventName = event.getName();
                
                if (eventName.equals("onTaskUpdated")) {
                    onTaskUpdate(event);
                }
                else if (eventName.equals("onTasksUpdated")) {
                    onTasksUpdate(event);
                }
            }
        });
    }
    
    private void onTaskUpdate(Event event) {
        // The event carries one context, which is applied only if it is the context already shown.
        Controller.SelectableTaskExecutionContext sctx = (Controller.SelectableTaskExecutionContext)event.getData();
        
        if (sctx.equals(getTaskExecutionContext()) && hasContextPermission(sctx)) {
            setTaskExecutionContext(sctx);
        }
    }
    
    private void onTasksUpdate(Event event) {
        // The event carries a list; the first entry that matches the shown context and passes the
        // permission check is applied, and the loop stops.
        List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>)event.getData();
        
        for (Controller.SelectableTaskExecutionContext sctx : contexts) {
            if (sctx.equals(getTaskExecutionContext()) && hasContextPermission(sctx)) {
                setTaskExecutionContext(sctx);
                break;
            }
        }
    }
    
    /**
     * Grants access when the user holds TASK_HISTORY on the agent; otherwise only control-panel
     * users pass, and only for a task id found in the desktop's "controlPanelExecutedTasks" list,
     * with no list meaning no access. The checks read the shown ctx, which the callers have just
     * compared equal to sctx.
     */
    private boolean hasContextPermission(Controller.SelectableTaskExecutionContext sctx) {
        if (SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
            return true;
        }
         else if (!SessionUtil.getCurrentUser().isControlPanelUser()) {
            return false;
        }
        
        List<UUID> tasks = (List<UUID>)getDesktop().getAttribute("controlPanelExecutedTasks");
        
        if (tasks == null) {
            return false;
        }
        
        return tasks.contains(ctx.getId());
    }
       
    @Override
    public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
        super.setTaskExecutionContext(ctx);
        
        // A null context only updates the parent; refresh dereferences ctx, so it is skipped.
        if (ctx != null) {
            this.refresh();
        }
    }
   
    @Override
    public void refresh() {
        AnnotateDataBinder binder = getBinder();
        binder.bindBean("ctx", ctx);
        // Retrieve the saved stats from the context
        FileRestoreStats stats = (FileRestoreStats) ctx.getContextData("fileRestoreStats");
        
        // Without saved stats, an empty FileRestoreStats for the task id is bound, so the bindings
        // always find a "stats" bean.
        if (stats == null) {
            stats = new FileRestoreStats(ctx.getId());
        }
        
        binder.bindBean("stats", stats);
        binder.loadAll();
    }
    
    protected AnnotateDataBinder getBinder() {
        
        // Resolved once and cached: a binder found as attribute or fellow "binder" is reused,
        // otherwise a new one is created for this window.
        if (binder == null) {
            binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
            if (binder == null) {
                binder = new AnnotateDataBinder(this);
            }
        }

        return binder;
    }
}
