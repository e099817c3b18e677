/*
 * Detail window for a seed drive export task. It differs from the base class only in loading the
 * seed drive export summary page into the summary tab panel.
 */
package com.dalralin.backup.server.web.taskhistory.seed_drive_export;

import org.zkoss.zk.ui.Executions;

public class DetailWindow  extends com.dalralin.backup.server.web.taskhistory.DetailWindow  {
	private static final long serialVersionUID = 1L;
	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/seed_drive_export/summary.zul";
	
	@Override
	public void afterCompose() {
		super.afterCompose();
	}
	
	@Override
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow() {
		return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}
}
