/*
 * Displays one task execution context through data binding and keeps it current. afterCompose
 * wires components, creates the binder and subscribes to the application-wide task-history queue.
 * When an update event carries a context equal to the one shown, setTaskExecutionContext stores it
 * and reloads every binding, so the window always shows the latest copy published for its task.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class TaskWindow extends GenericAbstractWindow implements AfterCompose {

    private static final long serialVersionUID = 1L;

    private Controller.SelectableTaskExecutionContext taskExecutionContext;

    private AnnotateDataBinder binder;

    public TaskWindow() {
        super();
    }

    @Override
    public void afterCompose() {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        // The binder must exist before any context is set, since refresh uses it.
        this.binder = new AnnotateDataBinder(this);

        this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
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

    private void onTaskUpdate(Event event) {

        Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
        // Updates for other tasks are ignored. Before a context is set, the comparison is made
        // against null, which is false under the equals contract, so nothing is applied.
        if (ctx.equals(this.getTaskExecutionContext())) {
            this.setTaskExecutionContext(ctx);
        }
    }

    private void onTasksUpdate(Event event) {

        @SuppressWarnings("unchecked")
        List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
        // The first equal context in the batch is applied, and the loop then stops.
        for (Controller.SelectableTaskExecutionContext ctx : contexts) {

            if (ctx.equals(this.getTaskExecutionContext())) {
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
        // Every assignment, even of an equal context, rebinds and reloads the view.
        this.refresh();
    }

    private void refresh() {
        // The bean is bound before loadAll so that the load reads the new context.
        this.binder.bindBean("ctx", taskExecutionContext);
        this.binder.loadAll();
    }

}
