/*
 * Summary panel for an agent-update task that binds the context and its serverName, os and reboot
 * data values, and refreshes on task-history queue events. On compose, a context set beforehand is
 * replaced by a freshly fetched copy from TaskFacade before the first refresh. An update is
 * applied only when the event's context equals the shown one and the session user holds
 * TASK_HISTORY permission on that context's agent.
 */
package com.dalralin.backup.server.web.taskhistory.agentupdate;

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

    protected AnnotateDataBinder binder;

    public SummaryWindow() {
        super();
    }

    @Override
    public void afterCompose() {
        super.afterCompose();
        // The binder is created after the base wiring so that the wired children exist; the first
        // loadAll runs before anything is bound.
        this.binder = new AnnotateDataBinder(this);
        this.binder.loadAll();

        // A context can be set before composition; it is replaced by the server's updated copy,
        // wrapped anew, so the first refresh shows current data.
        if (this.ctx != null) {
            this.ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(this.ctx.getTaskExecutionContext()));
            this.refresh();
        }

        this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
            public void onEvent(Event event) throws Exception {
                final String eventName = event.getName();

                if ( "onTaskUpdated".equals(eventName) ) {

                    onTaskUpdate(event);

                } else if ( "onTasksUpdated".equals(eventName) ) {

                    onTasksUpdate(event);

                }
            }
        });
    }

    @Override
    public void refresh() {

        // Reads from ctx without a null check, so a context must be set before this runs. All
        // beans are bound first, then loadAll pushes them together.
        this.binder.bindBean("ctx", this.ctx);
        this.binder.bindBean("serverName", this.ctx.getContextData("serverName"));
        this.binder.bindBean("os", this.ctx.getContextData("os"));
        this.binder.bindBean("reboot", this.ctx.getContextData("reboot"));
        this.binder.loadAll();
    }

    @Override
    public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
        // The base setter only stores the context; refresh then uses the binder, so this setter
        // needs afterCompose to have run.
        super.setTaskExecutionContext(ctx);
        this.refresh();
    }


    private void onTaskUpdate(Event event) {

        Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
        // Events for other task executions leave this window unchanged.
        if ( !ctx.equals(this.getTaskExecutionContext()) ) {
            return;
        }


        // A user without TASK_HISTORY permission on the task's agent keeps the previous view, even
        // though the event matched.
        if ( !SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY) ) {
            return;
        }

        this.setTaskExecutionContext(ctx);
    }

    private void onTasksUpdate(Event event) {

        @SuppressWarnings("unchecked")
        List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
        // Skips entries that don't match or that the user may not view; the first entry passing
        // both checks is applied, and the loop then stops.
        for (Controller.SelectableTaskExecutionContext ctx : contexts) {

            if ( !ctx.equals(this.getTaskExecutionContext()) ) {
                continue;
            }

            if ( !SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY) ) {
                continue;
            }

            this.setTaskExecutionContext(ctx);
            break;
        }
    }
}
