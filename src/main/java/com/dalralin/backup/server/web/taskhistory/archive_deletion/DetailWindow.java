/*
 * Archive deletion detail window that keeps the generic task history detail behaviour and supplies
 * its own summary page.
 */
package com.dalralin.backup.server.web.taskhistory.archive_deletion;

import org.zkoss.zk.ui.Executions;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow
{
	static final long serialVersionUID = 1L;

	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/archive_deletion/summary.zul";
	
	@Override
	public void afterCompose()
	{
		super.afterCompose();
	}

	@Override
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow()
	{
		// The root component built from the page is cast to the generic SummaryWindow, so the page
		// must produce one inside summaryTabPanel.
		return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents( SUMMARY_WINDOW_URL,
				summaryTabPanel, null );
	}
}
