/*
 * Detail window for recovery drive import tasks. It keeps the parent's composition and only
 * supplies its own summary window, built from the recovery_drive_import summary page.
 */
package com.dalralin.backup.server.web.taskhistory.recovery_drive_import;

import org.zkoss.zk.ui.Executions;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {
	private static final long serialVersionUID = 1L;
	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/recovery_drive_import/summary.zul";
	
/*
Runs once when this component is created and rendered. (Only runs once)
*/
public void afterCompose() {		
    super.afterCompose();   	
}

@Override
public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow(){
	// The page is created in the parent's summaryTabPanel, and its root is cast to the task
	// history SummaryWindow type.
	return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
}
}
