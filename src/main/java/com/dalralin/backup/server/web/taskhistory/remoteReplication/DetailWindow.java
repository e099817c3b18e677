/*
 * Task history detail window for remote replication runs. It only changes which summary page is
 * loaded into the summary tab.
 */
package com.dalralin.backup.server.web.taskhistory.remoteReplication;

import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Executions;

public class DetailWindow extends
		com.dalralin.backup.server.web.taskhistory.DetailWindow {

	private static final long serialVersionUID = 1L;

	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/remote_replication/summary.zul";

	public void afterCompose() {
		super.afterCompose();
	}

	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
	}

	/**
	 * The page is built under summaryTabPanel, and its first root is cast, so that root must be a
	 * taskhistory SummaryWindow.
	 */
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow() {
		return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL,
				summaryTabPanel, null);
	}

}
