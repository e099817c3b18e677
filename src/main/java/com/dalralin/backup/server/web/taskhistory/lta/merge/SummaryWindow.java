/*
 * Summary tab for a long-term archiving merge task: it binds the task context and its
 * longTermArchivingStats data for the page. afterCompose builds the binder and loads it once. If
 * the inherited ctx is already set, it replaces it with a freshly fetched context from TaskFacade
 * and refreshes, and it then subscribes to task history update events. Updates are applied only
 * for the task already shown and only when the user holds task history permission on its agent,
 * and each applied update rebinds and reloads.
 */
package com.dalralin.backup.server.web.taskhistory.lta.merge;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
    private static final long serialVersionUID = 1L;
    public final static String SUMMARY_WINDOW_URL = "/TaskHistory/lta/merge/summary.zul"; 
    
    // Local Window Objects
    private AnnotateDataBinder binder;
    private SummaryWindow local;
    
    @Override
    public void afterCompose() {
        super.afterCompose();
        
        //Local
        local = this;
        
        //Setup Local Data Binder
        binder = new AnnotateDataBinder(this);
        // Loading before the ctx check gives the components an initial load even when no context
        // is set.
        binder.loadAll();
        
        if (ctx != null) {
            // Wraps the up-to-date context returned by TaskFacade in a new
            // SelectableTaskExecutionContext, replacing the one the window started with.
            ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
            refresh();
        }
        
        addGlobalEventQueueListener("taskHistoryEventQueue",
                "application",
                new EventListener<Event>() {
                    @Override
                    public void onEvent(Event event) throws Exception {
                        final String eventName = event.getName();
                        if (eventName.equals("onTaskUpdated")) {
                            onTaskUpdate(event);
                        } else if (eventName.equals("onTasksUpdated")) {
                            onTasksUpdate(event);
                        }
                    }
        });
    }

    @Override
    public void refresh() {
        // ctx is used without a null check, so callers must have set it first; afterCompose guards
        // this with its ctx check.
        binder.bindBean("ctx", this.ctx);
        // Binds the value stored under longTermArchivingStats as ltaStats, exactly as returned.
        binder.bindBean("ltaStats", ctx.getContextData("longTermArchivingStats"));
        binder.loadAll();
    }
    
    @Override
    public void setTaskExecutionContext(com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext ctx) {
        super.setTaskExecutionContext(ctx);
        // refresh follows every context change, so the bound values track it.
        refresh();
    }
    
    /**
     * Uses the same two checks as the batch handler, with equality tested before permission; if
     * either check fails, the view is left unchanged.
     */
    private void onTaskUpdate(final Event event) {
        com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext ctx = (com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext) event.getData();
        
        //Verify if same task is being viewer
        if (!ctx.equals(getTaskExecutionContext())) {
            return;
        }
        
        //Verify if user has task history permission on Agent
        if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
            return;
        }
        
        //Set Task Execution Context
        setTaskExecutionContext(ctx);
    }
    
    private void onTasksUpdate(final Event event) {
        List<com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext> taskExecutionContexts = (List<com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext>) event.getData();
        // The first permitted match wins and the loop stops, so a batch triggers at most one
        // refresh, and an empty list does nothing.
        for (com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext ctx : taskExecutionContexts) {
            //Verify if same task is being viewer
            if (!ctx.equals(getTaskExecutionContext())) {
                continue;
            }
            
            //Verify if user has task history permission on Agent
            if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
                continue;
            }
            
            //Set Task Execution Context
            local.setTaskExecutionContext(ctx);
            break;
        }
    }
}
