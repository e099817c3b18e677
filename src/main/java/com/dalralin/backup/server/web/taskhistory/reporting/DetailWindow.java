/*
 * Detail view of a reporting task run that adds four tabs to the generic task-history detail
 * window: recipients, viewers, filters and the report. Each extra tab's window is built from its
 * ZUL page into its tab panel only on the first select of that tab, and is then handed the current
 * context. When the run's reporting instance has cloud reporting enabled, setting the context
 * hides all four tabs.
 */
package com.dalralin.backup.server.web.taskhistory.reporting;

import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabpanel;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {

	static final long serialVersionUID = 1L;

	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/reporting/summary.zul";
	protected static final String RECEIPIENTS_WINDOW_URL = "/TaskHistory/reporting/receipients.zul";
	protected static final String VIEWERS_WINDOW_URL = "/TaskHistory/reporting/viewers.zul";
	protected static final String FILTERS_WINDOW_URL = "/TaskHistory/reporting/filters.zul";
	protected static final String REPORT_WINDOW_URL = "/TaskHistory/reporting/report.zul";

	protected Tabpanel receipientsTabPanel;
	protected Tabpanel viewersTabPanel;
	protected Tabpanel filtersTabPanel;
	protected Tabpanel reportTabPanel;

	protected ReceipientsWindow receipientsWindow;
	protected ViewersWindow viewersWindow;
	protected FiltersWindow filtersWindow;
	protected ReportWindow reportWindow;

	protected Tab viewersTab;
	protected Tab receipientsTab;
	protected Tab filtersTab;
	protected Tab reportTab;
	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		super.afterCompose();

		// Created after the superclass has composed the window; setTaskExecutionContext needs it
		// to reload cloud-reporting runs.
		this.binder = new AnnotateDataBinder(this);

		this.binder.loadAll();

	}

	@Override
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow() {
		// Overrides the superclass factory so the summary tab loads the reporting summary page
		// into summaryTabPanel.
		return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions
				.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}

	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		// Reads the inherited _ctx after the superclass call. The cast through Object lets the
		// instanceof test against ReportingTaskInstance compile whatever return type
		// getTaskInstance declares.
		if ((Object) _ctx.getTaskInstance() instanceof ReportingTaskInstance) {
			ReportingTaskInstance rti = (ReportingTaskInstance) (Object) _ctx.getTaskInstance();
			// Cloud-reporting runs hide the four reporting tabs and reload the binder. For other
			// runs, tab visibility is left as it was.
			if (rti != null && rti.isCloudReportingEnabled()) {
				this.viewersTab.setVisible(false);
				this.receipientsTab.setVisible(false);
				this.filtersTab.setVisible(false);
				this.reportTab.setVisible(false);
				this.binder.loadAll();
			}
		}
	}

	/**
	 * The handler name follows ZK's onEvent$componentId convention for receipientsTab, and the
	 * three handlers below follow the same pattern. A window is created only on the first select;
	 * later selects keep that window and do not pass it a newer context.
	 */
	public void onSelect$receipientsTab(Event event) {
		if (this.receipientsWindow == null) {
			this.receipientsWindow = (ReceipientsWindow) Executions.createComponents(RECEIPIENTS_WINDOW_URL,
					this.receipientsTabPanel, null);
			this.receipientsWindow.setTaskExecutionContext(this._ctx);
		}

	}

	public void onSelect$viewersTab(Event event) {
		if (this.viewersWindow == null) {
			this.viewersWindow = (ViewersWindow) Executions.createComponents(VIEWERS_WINDOW_URL, this.viewersTabPanel,
					null);
			this.viewersWindow.setTaskExecutionContext(this._ctx);
		}

	}

	public void onSelect$filtersTab(Event event) {
		if (this.filtersWindow == null) {
			this.filtersWindow = (FiltersWindow) Executions.createComponents(FILTERS_WINDOW_URL, this.filtersTabPanel,
					null);
			this.filtersWindow.setTaskExecutionContext(this._ctx);
		}

	}

	public void onSelect$reportTab(Event event) {
		if (this.reportWindow == null) {
			this.reportWindow = (ReportWindow) Executions.createComponents(REPORT_WINDOW_URL, this.reportTabPanel,
					null);
			this.reportWindow.setTaskExecutionContext(this._ctx);
		}

	}
}
