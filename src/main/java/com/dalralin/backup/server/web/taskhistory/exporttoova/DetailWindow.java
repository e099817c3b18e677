/*
 * Export-to-OVA variant of the task-history detail window; its only addition is the summary tab
 * content, loaded from its own ZUL page.
 */
package com.dalralin.backup.server.web.taskhistory.exporttoova;

import org.zkoss.zk.ui.Executions;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {
    private static final long serialVersionUID = 1L;
    protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/exporttoova/summary.zul"; 

    @Override
    public void afterCompose() {
        super.afterCompose();
    }
    
    @Override
    public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow(){
        // The page's root component must be a task-history SummaryWindow, or this cast throws
        // ClassCastException.
        return (com.dalralin.backup.server.web.taskhistory.SummaryWindow)Executions.createComponents(SUMMARY_WINDOW_URL, this.summaryTabPanel, null);
    }
}
