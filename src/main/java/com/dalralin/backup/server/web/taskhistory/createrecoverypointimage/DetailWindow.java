/*
 * Task-history detail window for creating a recovery point image. It keeps the base window's
 * compose behaviour and supplies its own summary panel.
 */
package com.dalralin.backup.server.web.taskhistory.createrecoverypointimage;

import org.zkoss.zk.ui.Executions;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow
{
	private static final long serialVersionUID = 1L;

	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/createrecoverypointimage/summary.zul";

	@Override
	public void afterCompose()
	{
		super.afterCompose();
	}

	@Override
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow()
	{
		// Builds the summary page inside the summary tab panel and casts the returned component to
		// the base SummaryWindow, so the page's root must be a subclass of it.
		return (com.dalralin.backup.server.web.taskhistory.SummaryWindow)Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}
}
