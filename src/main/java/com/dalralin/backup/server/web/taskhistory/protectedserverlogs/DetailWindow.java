/*
 * Detail window for agent log transfer tasks in task history. Composition and context handling are
 * passed straight to the parent. It adds only its own summary, built from the protectedserverlogs
 * summary page.
 */
package com.dalralin.backup.server.web.taskhistory.protectedserverlogs;

import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Executions;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {
	private static final long serialVersionUID = 1L;
	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/protectedserverlogs/summary.zul";
	
/*
Runs once when this component is created and rendered. (Only runs once)
*/
public void afterCompose() {		
    super.afterCompose();
    	
}

@Override
public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx){
	super.setTaskExecutionContext(ctx);
	
}
@Override
public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow(){
	// The page is created inside the parent's summaryTabPanel, and its root component is cast to
	// the task history SummaryWindow type, so that root must be such a window.
	return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
}
}
