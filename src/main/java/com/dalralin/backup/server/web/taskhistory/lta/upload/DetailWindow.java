/*
 * Upload task-history detail window. It fills the summary tab from the upload summary page and
 * builds a settings page the first time the settings tab is selected.
 */
package com.dalralin.backup.server.web.taskhistory.lta.upload;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Tabpanel;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {
	private static final long serialVersionUID = 1L;
	public static final String DETAIL_URL = "/TaskHistory/lta/upload/detail.zul";

	/**
	 * Host panel for the settings page. onSelect$settingsTab builds that page inside it.
	 */
	private Tabpanel settingsTabPanel;
	/**
	 * Null until the settings tab is first selected. Once it is set, later selections reuse the
	 * page.
	 */
	private SettingsWindow settingsWindow;

	@Override
	public void afterCompose() {
		super.afterCompose();
	}

	@Override
	public SummaryWindow createSummaryWindow(){
		return (SummaryWindow) Executions.createComponents(SummaryWindow.SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}

	public void onSelect$settingsTab(final Event event) {
		// settings tab content is created lazily on first selection
		if (settingsWindow == null) {
			settingsWindow = (SettingsWindow) Executions.createComponents(
					SettingsWindow.SETTINGS_WINDOW_URL, settingsTabPanel, null);
			// Hands the detail window's context to the new page, which binds it at once. Later
			// updates reach that page through its own queue listener.
			settingsWindow.setTaskExecutionContext(_ctx);
		}
	}
}
