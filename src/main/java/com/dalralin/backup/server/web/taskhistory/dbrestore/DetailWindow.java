/*
 * Detail window for a database-restore task run, building on the shared task-history detail
 * window. Its summary, databases-restored, restore and files-restored tabs each create their page
 * the first time the tab is selected, then hand that page the current run. Later run changes,
 * whether set directly or received from the task history queue for the displayed run, are passed
 * on to the databases and restore pages only if they have already been created. The files-restored
 * page is refreshed on every selection of its tab.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.backup.server.web.taskhistory.filerestore.FilesRestoredWindow;

import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.Tabpanel;

/**
 * Each of the three tab windows below stays null until its tab is first selected.
 */
public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {
    static final long serialVersionUID = 1L;

    protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/dbrestore/summary.zul";
    protected static final String DATABASES_RESTORED_WINDOW_URL = "/TaskHistory/dbrestore/databases-restored.zul";
    protected static final String RESTORE_WINDOW_URL = "/TaskHistory/dbrestore/restore.zul";
    protected static final String FILES_RESTORED_WINDOW_URL = "/TaskHistory/filerestore/files-restored.zul";

    protected Tabpanel filesRestoredTabPanel;
    protected FilesRestoredWindow filesRestoredWindow;

    protected Tabpanel databasesRestoredTabPanel;
    protected DatabasesRestoredWindow databasesRestoredWindow;

    protected Tabpanel restoreTabPanel;
    protected RestoreWindow restoreWindow;

    @Override
    public void afterCompose() {
	// The parent setup runs first, so that inherited state such as the tab panels exists before
	// the queue listener can fire.
	super.afterCompose();
	addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
	    public void onEvent(Event pEvent) throws Exception {
		String eventName = pEvent.getName();
		if (eventName.equals("onTaskUpdated")) {
		    DetailWindow.this.onTaskUpdate(pEvent);
		} else if (eventName.equals("onTasksUpdated")) {
		    DetailWindow.this.onTasksUpdate(pEvent);
		}
	    }
	});
    }

    /**
     * Unlike the databases page, this handler applies a matching run without checking agent
     * permission.
     */
    private void onTaskUpdate(Event pEvent) {
	Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) pEvent.getData();
	if (ctx.equals(getTaskExecutionContext())) {
	    setTaskExecutionContext(ctx);
	}
    }

    /**
     * Only the first run in the batch that equals the shown run is applied.
     */
    private void onTasksUpdate(Event pEvent) {
	List<Controller.SelectableTaskExecutionContext> contexts = (List) pEvent.getData();
	for (Controller.SelectableTaskExecutionContext ctx : contexts) {

	    if (ctx.equals(getTaskExecutionContext())) {
		setTaskExecutionContext(ctx);
		break;
	    }
	}
    }

    @Override
    public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow() {
	com.dalralin.backup.server.web.taskhistory.SummaryWindow summaryWindow = (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents("/TaskHistory/dbrestore/summary.zul", this.summaryTabPanel, null);

	return summaryWindow;
    }

    @Override
    public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
	super.setTaskExecutionContext(ctx);

	if (this.databasesRestoredWindow != null) {
	    this.databasesRestoredWindow.setTaskExecutionContext(ctx);
	}

	if (this.restoreWindow != null)
	    this.restoreWindow.setTaskExecutionContext(ctx);
    }

    /**
     * Creation happens once; reselecting the tab reuses the same window and its current page.
     */
    public void onSelect$databasesRestoredTab(Event pEvent) {
	if (this.databasesRestoredWindow == null) {
	    this.databasesRestoredWindow = (DatabasesRestoredWindow) Executions.createComponents("/TaskHistory/dbrestore/databases-restored.zul", this.databasesRestoredTabPanel, null);

	    // The window receives the inherited _ctx at creation so that it shows the run already
	    // selected.
	    this.databasesRestoredWindow.setTaskExecutionContext(this._ctx);
	}
    }

    public void onSelect$restoreTab(Event pEvent) {
	if (this.restoreWindow == null) {
	    this.restoreWindow = (RestoreWindow) Executions.createComponents("/TaskHistory/dbrestore/restore.zul", this.restoreTabPanel, null);

	    this.restoreWindow.setTaskExecutionContext(this._ctx);
	}
    }

    /**
     * Unlike the other tabs, this one refreshes the files window on every selection, including the
     * first.
     */
    public void onSelect$filesRestoredTab(Event pEvent) {
	if (this.filesRestoredWindow == null) {
	    this.filesRestoredWindow = (FilesRestoredWindow) Executions.createComponents("/TaskHistory/filerestore/files-restored.zul", this.filesRestoredTabPanel, null);

	    this.filesRestoredWindow.setTaskExecutionContext(this._ctx);
	}

	this.filesRestoredWindow.refresh();
    }
}
