/*
 * Specializes the task-history detail window for cleanup tasks: its summary tab is built from the
 * cleanup summary page inside summaryTabPanel and returned as the shared summary type.
 */
package com.dalralin.backup.server.web.taskhistory.cleanup;

import org.zkoss.zk.ui.Executions;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {

	static final long serialVersionUID = 1L;
	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/cleanup/summary.zul";

	@Override
	public void afterCompose() {
		super.afterCompose();	
	}
	
	@Override
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow(){
		return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null );
	}
	
}
