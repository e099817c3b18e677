/*
 * Shows task-history detail for a long-term-archive download task. The summary tab is filled from
 * this package's summary page, and the settings tab is built only when it is selected, then given
 * the task context held by the base window.
 */
package com.dalralin.backup.server.web.taskhistory.lta.download;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Tabpanel;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {
	private static final long serialVersionUID = 1L;

	public static final String DETAIL_URL = "/TaskHistory/lta/download/detail.zul";
	
	private Tabpanel settingsTabPanel;

	private SettingsWindow settingsWindow;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
	}
	
	@Override
	public SummaryWindow createSummaryWindow() {
		return (SummaryWindow) Executions.createComponents(
				SummaryWindow.SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}
	
	/**
	 * The null check means the settings page is built and given its context only once, and later
	 * selections reuse that window.
	 */
	public void onSelect$settingsTab(Event event) {
		if (settingsWindow == null) {
			settingsWindow = (SettingsWindow) Executions.createComponents(
					SettingsWindow.SETTINGS_WINDOW_URL, settingsTabPanel, null);
			settingsWindow.setTaskExecutionContext(_ctx);
		}
	}

}
