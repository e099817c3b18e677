/*
 * Agent-update variant of the task-history detail window; it keeps the base composition and only
 * chooses the agent-update summary page.
 */
package com.dalralin.backup.server.web.taskhistory.agentupdate;

import org.zkoss.zk.ui.Executions;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {

    private static final long serialVersionUID = 1L;

    protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/agentupdate/summary.zul";

    public DetailWindow() {
        super();
    }

    @Override
    public void afterCompose() {
        super.afterCompose();
    }

    @Override
    public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow() {

        // Builds the page under summaryTabPanel with no arguments and casts its root to
        // SummaryWindow, so that page's root must be one.
        return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
    }

}
