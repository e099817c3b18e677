/*
 * Shows the detail tabs for one file-export task run in the task history and keeps them current.
 * afterCompose binds the window and subscribes to the application-scoped "taskHistoryEventQueue".
 * Update events whose context equals the shown one go to setTaskExecutionContext, which stores the
 * context and shows or hides the volume tab. The volume view is built from volumes.zul the first
 * time its tab is selected, using the context stored last.
 */
package com.dalralin.backup.server.web.taskhistory.fileexport;

import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabpanel;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {
	private static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;

	@Override
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow() {
    	// Builds summary.zul as a child of the inherited summaryTabPanel and casts its root to the
    	// shared SummaryWindow type, so that page's root must be such a window.
    	return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}

	private void onTaskUpdate(final Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		if(ctx.equals(this.getTaskExecutionContext())) {
			setTaskExecutionContext(ctx);
		}
	}

	@SuppressWarnings("unchecked")
	private void onTasksUpdate(final Event event) {
		List<Controller.SelectableTaskExecutionContext> ctxList = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for(Controller.SelectableTaskExecutionContext ctx : ctxList) {
			if(ctx.equals(this.getTaskExecutionContext())) {
				setTaskExecutionContext(ctx);
				// Stops at the first match, so later entries equal to the same context are
				// ignored.
				break;
			}
		}
	}



    protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/fileexport/summary.zul";
    protected static final String VOLUME_WINDOW_URL = "/TaskHistory/fileexport/volumes.zul";
    protected Controller.SelectableTaskExecutionContext ctx;
    protected Tabpanel volumeDetailsTabPanel;
    protected Tab volumeDetailsTab;

    protected VolumeDetailsWindow volumeDetailsWindow;

    protected DetailWindow detailWindow;

    @Override
    public void afterCompose() {
    	super.afterCompose();
    	binder = new AnnotateDataBinder(this);
    	binder.loadAll();
    	addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onTaskUpdated")) {
					onTaskUpdate(event);
				} else if(eventName.equals("onTasksUpdated")){
					onTasksUpdate(event);
				}
			}
		});
    }

    @Override
    public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
    	super.setTaskExecutionContext(ctx);

        this.ctx = ctx;
        // ctx must be non-null here. When the "bulkOperation" flag is absent, the tab keeps its
        // current visibility; true hides both the tab and the panel, and false shows them.
        if(ctx.getContextData("bulkOperation") != null) {
            boolean bulkOperation = (boolean) ctx.getContextData("bulkOperation");
            volumeDetailsTab.setVisible(!bulkOperation);
            volumeDetailsTabPanel.setVisible(!bulkOperation);
        }

    }

    public void onSelect$volumeDetailsTab(Event e) {
        // Created only once: later selections reuse it, and from then on it follows updates
        // through its own queue listener rather than through this class.
        if(volumeDetailsWindow == null) {
                volumeDetailsWindow = (VolumeDetailsWindow) Executions.createComponents(VOLUME_WINDOW_URL, volumeDetailsTabPanel, null);
                volumeDetailsWindow.setTaskExecutionContext(ctx);
        }
    }
}
