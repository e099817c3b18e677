/*
 * Task history detail window for replication runs. It loads the replication summary page into the
 * summary tab.
 */
package com.dalralin.backup.server.web.taskhistory.replication;

import org.zkoss.zk.ui.Executions;

public class DetailWindow extends
		com.dalralin.backup.server.web.taskhistory.DetailWindow {

	private static final long serialVersionUID = 1L;
	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/replication/summary.zul";
	
	/**
	 * The first root of the page is cast, so it must be a taskhistory SummaryWindow.
	 */
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow(){
		return (com.dalralin.backup.server.web.taskhistory.SummaryWindow)Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}
}
