/*
 * Task-history detail window for bare-metal restore tasks. It extends the generic detail window
 * with a summary page built from ZUL and with devices and restore tabs that are created lazily.
 * Each tab's child window is built from its ZUL page into its tab panel the first time the tab is
 * selected. The new window is then given the task execution context held in the inherited _ctx.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Tabpanel;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {
	static final long serialVersionUID = 1L;

	
	/**
	 * These are the ZUL pages instantiated into the summary, devices and restore tab panels.
	 */
	protected static final String DEVICES_WINDOW_URL = "/TaskHistory/bmr/devices.zul";
	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/bmr/summary.zul";
	protected static final String RESTORE_WINDOW_URL = "/TaskHistory/bmr/restore.zul";
	
	
	/**
	 * DEVICES_TAB_ID matches the devicesTab suffix of the onSelect$devicesTab handler, which ZK's
	 * naming convention uses to route the tab's select event.
	 */
	public static final String DEVICES_TAB_ID = "devicesTab";
	public static final String DEVICES_TAB_PANEL_ID = "devicesTabPanel";
	public static final String DEVICES_WINDOW_ID = "devicesWindow";
	
	protected Tabpanel devicesTabPanel;
	protected Tabpanel restoreTabPanel;
	/**
	 * These windows stay null until their tab is first selected, and the select handlers use that
	 * null to know they still have to build them.
	 */
	protected DevicesWindow devicesWindow;
	protected RestoreWindow restoreWindow;
	
	@Override
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow() {		
		// Builds the summary page inside the inherited summaryTabPanel. The page's root is cast to
		// the generic SummaryWindow type that the superclass expects.
		return  (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}
	
	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		
	}
	
	public void onSelect$devicesTab(Event evt){
		// The window is built only once, and later selections keep it. Its context is set only
		// here, at creation.
		if(devicesWindow == null){
			devicesWindow = (DevicesWindow) Executions.createComponents(DEVICES_WINDOW_URL, devicesTabPanel, null);
			devicesWindow.setTaskExecutionContext(_ctx);
		}
	}
	
	public void onSelect$restoreTab(Event event){
		
		// This works like the devices tab: the restore page is built and given the context only on
		// first selection.
		if(restoreWindow == null){
			restoreWindow =  (RestoreWindow)Executions.createComponents(RESTORE_WINDOW_URL, restoreTabPanel, null);
			restoreWindow.setTaskExecutionContext(_ctx);
		}
	}
}
