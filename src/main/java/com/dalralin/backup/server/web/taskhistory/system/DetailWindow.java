/*
 * Task-history detail window for system tasks; its summary tab is built from the system summary
 * page.
 */
package com.dalralin.backup.server.web.taskhistory.system;

import org.zkoss.zk.ui.Executions;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {
	private static final long serialVersionUID = 1L;
	public static final String SUMMARY_WINDOW_URL = "/TaskHistory/system/summary.zul";

	@Override
	public void afterCompose() {
		super.afterCompose();
	}
	
	@Override
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow(){
		// Creates the page's components under the inherited summaryTabPanel; the cast requires the
		// page's root component to be a task-history SummaryWindow.
		return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}


	
}
