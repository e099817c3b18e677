/*
 * Detail window for export-to-image tasks; it keeps the base afterCompose and points the summary
 * tab at this task type's ZUL page.
 */
package com.dalralin.backup.server.web.taskhistory.exporttoimage;

import org.zkoss.zk.ui.Executions;

public class DetailWindow extends
	com.dalralin.backup.server.web.taskhistory.DetailWindow {

	private static final long serialVersionUID = 1L;
	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/exporttoimage/summary.zul";

	@Override
	public void afterCompose() {
		super.afterCompose();
	}

	@Override
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow(){
		// The first root component of that page is cast to SummaryWindow, so the page must declare
		// one.
		return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}

}
