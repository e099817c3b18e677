/*
 * Adapts the general task-history detail window to merge-recovery-points tasks. Its summary tab is
 * filled from the merge-specific summary page, and the merged recovery points tab stays empty
 * until it is first selected. The task context reaches that tab's child window from whichever step
 * runs second: setTaskExecutionContext forwards it if the child already exists, or the select
 * handler passes the stored _ctx when it builds the child.
 */
package com.dalralin.backup.server.web.taskhistory.mergerp;

import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.backup.server.web.taskhistory.MergedRecoveryPointsWindow;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Tabpanel;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {
	static final long serialVersionUID = 1L;
	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/mergerp/summary.zul";
	public static final String MERGED_RECOVERY_POINTS_TAB_ID = "mergedRecoveryPointsTab";
	public static final String MERGED_RECOVERY_POINTS_TAB_PANEL_ID = "mergedRecoveryPointsTabPanel";
	protected Tabpanel mergedRecoveryPointsTabPanel;
	protected MergedRecoveryPointsWindow mergedRecoveryPointsWindow;
	
	public DetailWindow() {
		super();
	}
	
	public void afterCompose() {
		super.afterCompose();
		
	}
	
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		if(mergedRecoveryPointsWindow!=null) {
			mergedRecoveryPointsWindow.setTaskExecutionContext(ctx);
		}
	}
	
	/**
	 * Builds the merge summary page inside the inherited summaryTabPanel; the page's root
	 * component must be a SummaryWindow or the cast throws ClassCastException.
	 */
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow() {
		return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) 
   			Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}
	
	public void onSelect$mergedRecoveryPointsTab(Event evt) {
		// The null check makes creation happen once, so selecting the tab again reuses the same
		// child instead of stacking copies in the panel.
		if(this.mergedRecoveryPointsWindow==null) {
			this.mergedRecoveryPointsWindow =  (MergedRecoveryPointsWindow) 
				Executions.createComponents("/TaskHistory/merged-recovery-points.zul", mergedRecoveryPointsTabPanel, null);
			mergedRecoveryPointsWindow.setTaskExecutionContext(_ctx);
		}
	}
}
