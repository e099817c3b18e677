/*
 * Detail view for an Exchange restore task in the task history. It extends the generic detail
 * window with three tabs whose contents are built from ZUL pages only when a tab is first
 * selected. Each child window, once built, is kept in a field and gets the current task execution
 * context when it is created and again whenever setTaskExecutionContext is called. The
 * files-restored window works differently: selecting either other tab tears it down, and its next
 * selection rebuilds and refreshes it.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent.exchangerestore;

import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.backup.server.web.taskhistory.filerestore.FilesRestoredWindow;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Tabpanel;

@SuppressWarnings("serial")
public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {

	static final long serialVersionUID = 1L;
	
	/**
	 * ZUL page paths handed to Executions.createComponents; each page's root component must be of
	 * the class that the matching handler casts it to, or the cast fails.
	 */
	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/exchangerestore/summary.zul";
	protected static final String DATABASES_RESTORED_WINDOW_URL = "/TaskHistory/exchangerestore/exchange-restored.zul";
	protected static final String RESTORE_WINDOW_URL = "/TaskHistory/exchangerestore/restore.zul";
	protected static final String FILES_RESTORED_WINDOW_URL = "/TaskHistory/filerestore/files-restored.zul";
	/*
	 * View members
	 */

	protected Tabpanel filesRestoredTabPanel;
	/**
	 * Null until its tab is first selected, and set back to null by detachFileRestoreWindow; the
	 * other two window fields stay set once created.
	 */
	protected FilesRestoredWindow filesRestoredWindow;
	
	protected Tabpanel exchangeRestoredTabPanel;
	protected ExchangeRestoredWindow exchangeRestoredWindow;

	protected Tabpanel restoreTabPanel;
	protected RestoreWindow restoreWindow;

	@Override
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow() {
		com.dalralin.backup.server.web.taskhistory.SummaryWindow window;
		// Builds the summary page inside the inherited summary tab panel; the cast requires that
		// page's root to be a task-history SummaryWindow.
		window = (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, this.summaryTabPanel, null);
		return(window);
	}

	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		// The null checks skip tabs that were never opened; those windows pick up the stored
		// context from _ctx when they are created.
		super.setTaskExecutionContext(ctx);
		if(this.exchangeRestoredWindow != null)
			this.exchangeRestoredWindow.setTaskExecutionContext(ctx);
		if(this.restoreWindow != null)
			this.restoreWindow.setTaskExecutionContext(ctx);
		if(this.filesRestoredWindow != null)
			this.filesRestoredWindow.setTaskExecutionContext(ctx);
	}

	/**
	 * Handler named in ZK's event$componentId form, for selecting the tab with id
	 * exchangeRestoredTab.
	 */
	public void onSelect$exchangeRestoredTab(Event event) {
        this.detachFileRestoreWindow();
		if (this.exchangeRestoredWindow == null) {
			this.exchangeRestoredWindow = (ExchangeRestoredWindow) Executions.createComponents(DetailWindow.DATABASES_RESTORED_WINDOW_URL, this.exchangeRestoredTabPanel, null);
			// createComponents has already composed the window, so its binder exists when the
			// context is applied here.
			this.exchangeRestoredWindow.setTaskExecutionContext(this._ctx);
		}
	}

	public void onSelect$restoreTab(Event event) {
        this.detachFileRestoreWindow();
		if (this.restoreWindow == null) {
			this.restoreWindow = (RestoreWindow) Executions.createComponents(DetailWindow.RESTORE_WINDOW_URL, this.restoreTabPanel, null);
			this.restoreWindow.setTaskExecutionContext(this._ctx);
		}
	}

    public void onSelect$filesRestoredTab(Event evt){
        if(this.filesRestoredWindow == null){
            this.filesRestoredWindow = (FilesRestoredWindow) Executions.createComponents(DetailWindow.FILES_RESTORED_WINDOW_URL, this.filesRestoredTabPanel, null);
            this.filesRestoredWindow.setTaskExecutionContext(this._ctx);
        }
        // Runs on every selection, not just the first, so the list is reloaded each time the tab
        // is shown.
        this.filesRestoredWindow.refresh();
    }

    /**
     * Removes the window from the page and clears the field, so the next selection of its tab
     * builds a fresh one.
     */
    public void detachFileRestoreWindow(){
        if(this.filesRestoredWindow != null){
            this.filesRestoredWindow.detach();
            this.filesRestoredWindow = null;
        }
    }
}
