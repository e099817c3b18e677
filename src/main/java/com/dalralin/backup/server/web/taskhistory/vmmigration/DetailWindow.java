/*
 * Specializes the task history detail window for VM migration tasks by loading VM-migration ZUL
 * pages into its tabs. The summary page is built inside the inherited summaryTabPanel through the
 * createSummaryWindow override. The devices and restore pages are created lazily on first tab
 * selection and given the context held in the inherited _ctx field.
 */
package com.dalralin.backup.server.web.taskhistory.vmmigration;

import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Tabpanel;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {

	static final long serialVersionUID = 1L;
	protected static final String DEVICES_WINDOW_URL = "/TaskHistory/vmmigration/devices.zul";
	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/vmmigration/summary.zul";
	protected static final String RESTORE_WINDOW_URL = "/TaskHistory/vmmigration/restore.zul";
	public static final String DEVICES_TAB_ID = "devicesTab";
	public static final String DEVICES_TAB_PANEL_ID = "devicesTabPanel";
	public static final String DEVICES_WINDOW_ID = "devicesWindow";
	protected Tabpanel devicesTabPanel;
	protected Tabpanel restoreTabPanel;
	protected DevicesWindow devicesWindow;
	protected RestoreWindow restoreWindow;

	@Override
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow() {
		// The root component of the summary page must be a SummaryWindow, or the cast throws
		// ClassCastException.
		return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}

	/**
	 * Only delegates to the superclass. Child windows that were already created keep the context
	 * they received at creation.
	 */
	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
	}

	/**
	 * Creates the devices window the first time its tab is selected.
	 */
	public void onSelect$devicesTab(Event evt) {
		// The null check limits creation to the first selection, and later selections reuse the
		// same window.
		if (devicesWindow == null) {
			devicesWindow = (DevicesWindow) Executions.createComponents(DEVICES_WINDOW_URL, devicesTabPanel, null);
			// DevicesWindow.setTaskExecutionContext dereferences its argument, so _ctx must be set
			// before this tab is first selected.
			devicesWindow.setTaskExecutionContext(_ctx);
		}

	}

	/**
	 * Creates the restore window the first time its tab is selected.
	 */
	public void onSelect$restoreTab(Event event) {
		if (restoreWindow == null) {
			// Uses the same once-only creation as the devices tab, and the root of the page must
			// be a RestoreWindow.
			restoreWindow = (RestoreWindow) Executions.createComponents(RESTORE_WINDOW_URL, restoreTabPanel, null);
			restoreWindow.setTaskExecutionContext(_ctx);
		}
	}
}
