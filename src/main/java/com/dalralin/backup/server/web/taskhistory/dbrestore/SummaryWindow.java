/*
 * Database restore version of the task history summary window, binding the selected task execution
 * context and its restore statistics for display. afterCompose runs the base setup, creates the
 * binder, replaces any context already present with a fresh copy from the task facade, and listens
 * on the application-scope task history queue. Matching single or batch updates go through
 * setTaskExecutionContext, which refreshes the bindings whenever the new context is not null.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.task.DatabaseRestoreStats;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
    static final long serialVersionUID = 1L;

    /**
     * Created in afterCompose after the base setup; refresh dereferences it, so refreshes depend
     * on afterCompose having run.
     */
    protected AnnotateDataBinder binder;

    /**
     * Default constructor.
     */
    public SummaryWindow() {
        super();
    }

    /* (non-Javadoc)
     * @see com.dalralin.backup.server.web.taskhistory.SummaryWindow#afterCompose()
     */
    @Override
    public void afterCompose() {
        super.afterCompose();
        binder = new AnnotateDataBinder(this);

        if (ctx != null) {
            TaskFacade facade = TaskFacade.make();
            // Wrapping the facade's updated copy makes the first render show current data rather
            // than the context as first supplied.
            ctx = new Controller.SelectableTaskExecutionContext(facade.getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
            refresh();
        }
        // The queue is application-scoped, so updates from anywhere in the application arrive here
        // and are filtered by equality with the shown context.
        this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
            /* (non-Javadoc)
             * @see org.zkoss.zk.ui.event.EventListener#onEvent(org.zkoss.zk.ui.event.Event)
             */
            @Override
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

    /**
     * Task update handler.
     *
     * @param event The task update event.
     */
    private void onTaskUpdate(Event event) {
        Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
        // Only updates equal to the displayed context are applied.
        if (ctx.equals(this.getTaskExecutionContext())) {
            this.setTaskExecutionContext(ctx);
        }
    }

    /**
     * Tasks update handler.
     *
     * @param event The tasks update event.
     */
    private void onTasksUpdate(Event event) {
        List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
        for (Controller.SelectableTaskExecutionContext ctx : contexts) {
            if (ctx.equals(this.getTaskExecutionContext())) {
                this.setTaskExecutionContext(ctx);
                // The first match wins; the rest of the batch is skipped.
                break;
            }
        }
    }

    /**
     * Update the UI.
     */
    @Override
    public void refresh() {
        binder.bindBean("ctx", this.ctx);
        // Statistics come from the context's own context data and are rebound on every refresh.
        DatabaseRestoreStats stats = (DatabaseRestoreStats) this.ctx.getContextData("databaseRestoreStats");
        if (stats == null) {
            // Missing stats are replaced by an empty instance for this context ID so the stats
            // bindings always receive an object.
            stats = new DatabaseRestoreStats(this.ctx.getId());
        }
        binder.bindBean("stats", stats);
        // Pushes the rebound context and stats to the window's components in one pass.
        binder.loadAll();
    }

    /* (non-Javadoc)
     * @see com.dalralin.backup.server.web.taskhistory.SummaryWindow#setTaskExecutionContext(com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext)
     */
    @Override
    public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
        super.setTaskExecutionContext(ctx);
        // A null context is still passed to the base class but triggers no refresh, since refresh
        // reads the context's data.
        if (ctx != null) {
            refresh();
        }
    }
}
