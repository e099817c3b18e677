/*
 * Task history detail window for deployment tasks; it keeps the base window's behaviour and fills
 * the summary tab with the deployment summary page.
 */
package com.dalralin.backup.server.web.taskhistory.deployment;

import org.zkoss.zk.ui.Executions;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow  {

	private static final long serialVersionUID = 1L;

	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/deployment/summary.zul";
	
	public void afterCompose() {
		super.afterCompose();
	}
	
	
	@Override
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow() {
		// The cast assumes the root component of summary.zul is a taskhistory SummaryWindow.
		return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}
	
}
