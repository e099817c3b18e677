/*
 * Task-history detail window for vacuum tasks; its summary tab is built from the vacuum summary
 * page.
 */
package com.dalralin.backup.server.web.taskhistory.vacuum;

import org.zkoss.zk.ui.Executions;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow{
	static final long serialVersionUID = 1L;
	
	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/vacuum/summary.zul";
	
	@Override
	public void afterCompose() {
		super.afterCompose();
	}

	@Override
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow() {
		// The cast requires that page's root component to be a task-history SummaryWindow.
		return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}
}
