/*
 * Backs the database restore detail window: it keeps the selected task execution context, pulls
 * the restore settings stored with it, and binds those settings and the restore statistics to the
 * window through a ZK annotate data binder. afterCompose creates the binder and subscribes to the
 * application-scope task history event queue. Single or batch task updates that equal the shown
 * context are fed back into setTaskExecutionContext, which reloads the settings and refreshes
 * every binding. The binder must exist before that setter runs.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.task.DatabaseRestoreStats;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class RestoreWindow extends GenericAbstractWindow implements AfterCompose {
    static final long serialVersionUID = 1L;

    /**
     * The context currently displayed; matching update events replace it with the incoming
     * instance.
     */
    protected Controller.SelectableTaskExecutionContext taskExecutionContext;
    /**
     * Created in afterCompose and dereferenced by setTaskExecutionContext, so the setter depends
     * on afterCompose having run first.
     */
    protected AnnotateDataBinder binder;

    public RestoreWindow() {
        /* NOP */
    }

    /* (non-Javadoc)
     * @see org.zkoss.zk.ui.ext.AfterCompose#afterCompose()
     */
    @Override
    public void afterCompose() {
        this.binder = new AnnotateDataBinder(this);
        // Loads the bindings declared in the page before any context has been set.
        binder.loadAll();
        // The queue is application-scoped, so the window hears task changes published anywhere in
        // the application and filters them by equality with its own context.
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
        // Only the context this window shows is applied; updates for other tasks are ignored.
        if (ctx.equals(getTaskExecutionContext())) {
            setTaskExecutionContext(ctx);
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
            if (ctx.equals(getTaskExecutionContext())) {
                // Stops at the first match, so a batch causes at most one rebind.
                setTaskExecutionContext(ctx);
                break;
            }
        }
    }

    /**
     * Get the task execution context used to populate the window.
     *
     * @return The task execution context used to populate the window.
     */
    public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
        return taskExecutionContext;
    }

    /**
     * Set the task execution context used to populate the window.
     *
     * @param taskExecutionContext The task execution context used to populate the window.
     */
    public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext taskExecutionContext) {
        this.taskExecutionContext = taskExecutionContext;
        // Keys of the restore settings fetched together in a single facade call below.
        HashSet<String> contextDataKeys = new HashSet<String>();
        contextDataKeys.add("diskSafeDescription");
        contextDataKeys.add("diskSafePath");
        contextDataKeys.add("databaseRestoreStats");
        contextDataKeys.add("databaseRestoreOverrideBaseDir");
        contextDataKeys.add("databaseRestoreAlternateBaseDir");
        contextDataKeys.add("databaseRestoreOverrideDataDir");
        contextDataKeys.add("databaseRestoreAlternateDataDir");


        // The argument is dereferenced here, so a null context is not accepted by this setter.
        Map<String, Serializable> contextData = TaskFacade.make().getUpdatedTaskExecutionContextData(taskExecutionContext.getTaskExecutionContext(), contextDataKeys);

        binder.bindBean("ctx", this.taskExecutionContext);

        String diskSafeDescription = (String) contextData.get("diskSafeDescription");
        binder.bindBean("diskSafeDescription", diskSafeDescription);

        String diskSafePath = (String) contextData.get("diskSafePath");
        binder.bindBean("diskSafePath", diskSafePath);


        Boolean overrideBaseDir = (Boolean) contextData.get("databaseRestoreOverrideBaseDir");
        // Settings missing from the context data fall back to false or an empty string, so the
        // bound widgets never receive null.
        binder.bindBean("overrideBaseDir", (overrideBaseDir != null) ? overrideBaseDir : false);

        String altBaseDir = (String) contextData.get("databaseRestoreAlternateBaseDir");
        binder.bindBean("alternateBaseDir", (altBaseDir != null) ? altBaseDir : "");


        Boolean overrideDataDir = (Boolean) contextData.get("databaseRestoreOverrideDataDir");
        binder.bindBean("overrideDataDir", (overrideDataDir != null) ? overrideDataDir : false);

        String altDataDir = (String) contextData.get("databaseRestoreAlternateDataDir");
        binder.bindBean("alternateDataDir", (altDataDir != null) ? altDataDir : "");

        // Each flag is null-checked before unboxing so a missing flag counts as false; for
        // example, base-dir override true with the data-dir override absent gives true.
        binder.bindBean("hasAnyAdvancedOptions", (overrideBaseDir != null && overrideBaseDir) || (overrideDataDir != null && overrideDataDir));


        // Statistics are read from the selectable context's own context data, not from the map
        // fetched above.
        DatabaseRestoreStats stats = (DatabaseRestoreStats) this.taskExecutionContext.getContextData("databaseRestoreStats");
        if (stats == null) {
            // When no stats exist yet, an empty instance keyed by the context ID is bound so the
            // stats bindings still receive an object.
            stats = new DatabaseRestoreStats(this.taskExecutionContext.getId());
        }
        binder.bindBean("stats", stats);
        // Pushes all the newly bound beans to the window's components in one pass.
        binder.loadAll();
    }
}
