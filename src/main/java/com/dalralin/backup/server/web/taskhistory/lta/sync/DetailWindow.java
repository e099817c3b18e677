/*
 * Sync task-history detail window: it keeps the shared detail window's behaviour and only chooses
 * which ZUL page fills the summary tab.
 */
package com.dalralin.backup.server.web.taskhistory.lta.sync;

import org.zkoss.zk.ui.Executions;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {
	private static final long serialVersionUID = 1L;
	public static final String DETAIL_URL = "/TaskHistory/lta/sync/detail.zul";

	@Override
	public void afterCompose() {
		super.afterCompose();
	}

	@Override
	public SummaryWindow createSummaryWindow(){
		// The first root built from the page is cast to this package's SummaryWindow, so that
		// page's root must be that class.
		return (SummaryWindow) Executions.createComponents(SummaryWindow.SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}
}
