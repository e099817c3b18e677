/*
 * Task history detail window for disk safe verification tasks, which loads the summary and devices
 * pages into their tab panels. The summary page is built through the createSummaryWindow override.
 * The devices page is built only when its tab is first selected, and it is then given this
 * window's task context.
 */
package com.dalralin.backup.server.web.taskhistory.diskSafeVerification;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Tabpanel;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {
	private static final long serialVersionUID = 1L;
	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/diskSafeVerification/summary.zul";
	protected static final String DEVICES_WINDOW_URL = "/TaskHistory/diskSafeVerification/devices.zul";

	protected Tabpanel devicesTabPanel;

	protected DevicesWindow devicesWindow;

	public void afterCompose() {
		// Wires child components to fields such as devicesTabPanel by ID, and forwards events to
		// onXxx$id methods such as onSelect$devicesTab.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	public DetailWindow() {
		super();
	}

	@Override
	public SummaryWindow createSummaryWindow() {
		// The summary page's root must be this package's SummaryWindow, or the cast throws
		// ClassCastException.
		return (SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}

	public void onSelect$devicesTab(Event evt) {
		// The devices window is created once; later selections of the tab keep the existing
		// window, which updates itself from the event queue.
		if (devicesWindow == null) {
			devicesWindow = (DevicesWindow) Executions.createComponents(DEVICES_WINDOW_URL, devicesTabPanel, null);
			devicesWindow.setTaskExecutionContext(_ctx);

		}
	}
}
