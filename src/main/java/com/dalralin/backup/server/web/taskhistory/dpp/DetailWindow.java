/*
 * Shows the details of a selected task execution as a set of tabs, each filled with its own ZUL
 * page the first time that tab is selected. The selected context arrives through
 * setTaskExecutionContext. It passes the context to the superclass and to each tab window created
 * so far, then decides whether the exchange and databases tabs are visible. Tab windows created
 * later receive the context held in _ctx when they are built. Updates posted on the task history
 * event queue re-apply a context only when it equals the one this window currently shows.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.backup.server.web.taskhistory.MergedRecoveryPointsWindow;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;

import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabpanel;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {

	static final long serialVersionUID = 1L;

	/**
	 * Page paths loaded into tab panels with Executions.createComponents; the databases, exchange
	 * and merged recovery point pages are given as literals in their own handlers instead.
	 */
	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/dpp/summary.zul";
	protected static final String FILE_AND_FOLDER_EXCLUDES_WINDOW_URL = "/TaskHistory/dpp/ff-excludes.zul";
	protected static final String IMPLICIT_EXCLUDES_WINDOW_URL = "/TaskHistory/dpp/implicit-excludes.zul";
	protected static final String POLICY_WINDOW_URL = "/TaskHistory/dpp/policy.zul";
	protected static final String DEVICES_WINDOW_URL = "/TaskHistory/dpp/devices.zul";
	/**
	 * Component ids of the tabs, panels and windows; the panel fields and onSelect$ handler names
	 * below use these same strings.
	 */
	public static final String FILE_AND_FOLDER_EXCLUDES_TAB_ID = "fileAndFolderExcludesTab";
	public static final String FILE_AND_FOLDER_EXCLUDES_TAB_PANEL_ID = "fileAndFolderExcludesTabPanel";
	public static final String IMPLICIT_EXCLUDES_TAB_ID = "implicitExcludesTab";
	public static final String IMPLICIT_EXCLUDES_TAB_PANEL_ID = "implicitExcludesTabPanel";
	public static final String MERGED_RP_TAB_ID = "mergedRecoveryPointsTab";
	public static final String MERGED_RP_TAB_PANEL_ID = "mergedRecoveryPointsTabPanel";
	public static final String POLICY_TAB_ID = "policyTab";
	public static final String POLICY_TAB_PANEL_ID = "policyTabPanel";
	public static final String POLICY_WINDOW_ID = "policyWindow";
	public static final String DEVICES_TAB_ID = "devicesTab";
	public static final String DEVICES_TAB_PANEL_ID = "devicesTabPanel";
	public static final String DEVICES_WINDOW_ID = "devicesWindow";

	/**
	 * Tab panels wired from the page by ConventionWires.wireVariables, which matches field names
	 * to component ids; each one is the parent of one lazily created window.
	 */
	protected Tabpanel devicesTabPanel;
	protected Tabpanel databasesTabPanel;
	protected Tabpanel exchangeTabPanel;
	protected Tabpanel policyTabPanel;
	protected Tabpanel implicitExcludesTabPanel;
	protected Tabpanel fileAndFolderExcludesTabPanel;
	protected Tabpanel mergedRecoveryPointsTabPanel;
	
	/**
	 * Tab windows; each stays null until its tab is first selected, which is why
	 * setTaskExecutionContext checks each one for null.
	 */
	protected FileAndFolderExcludesWindow fileAndFolderExcludesWindow;
	protected ImplicitExcludesWindow implicitExcludesWindow;
	protected PolicyWindow policyWindow;
	protected DevicesWindow devicesWindow;
	protected DatabasesWindow databasesWindow;
	protected ExchangeWindow exchangeWindow;
	/**
	 * Tabs whose visibility setTaskExecutionContext sets from the context.
	 */
	protected Tab databasesTab;
	protected Tab exchangeTab;
	protected MergedRecoveryPointsWindow mergedRecoveryPointsWindow;
	
	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.taskhistory.DetailWindow#afterCompose()
	 */
	@Override
	public void afterCompose() {
		// Wires fields to components with the same names and forwards events such as onSelect of
		// policyTab to the matching onSelect$ handlers below.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// Listens for single and batched task updates on the task history queue; other event names
		// are ignored.
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				if (event.getName().equals("onTaskUpdated")) {
					onTaskUpdate(event);
				} else if (event.getName().equals("onTasksUpdated")) {
					onTasksUpdate(event);
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.taskhistory.DetailWindow#setTaskExecutionContext(com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext)
	 */
	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		// Hands the context to the superclass, then to each tab window that already exists; a
		// window not yet created gets it from _ctx on first selection.
		super.setTaskExecutionContext(ctx);
		if (policyWindow != null) {
			policyWindow.setTaskExecutionContext(ctx);
		}
		if (devicesWindow != null) {
			devicesWindow.setTaskExecutionContext(ctx);
		}
		if (fileAndFolderExcludesWindow != null) {
			fileAndFolderExcludesWindow.setTaskExecutionContext(ctx);
		}
		if (implicitExcludesWindow != null) {
			implicitExcludesWindow.setTaskExecutionContext(ctx);
		}
		if (mergedRecoveryPointsWindow != null) {
			mergedRecoveryPointsWindow.setTaskExecutionContext(ctx);
		}
		if (databasesWindow != null) {
			databasesWindow.setTaskExecutionContext(ctx);
		}
		if (exchangeWindow != null) {
			exchangeWindow.setTaskExecutionContext(ctx);
		}
		
		// The exchange tab is shown only when the agent is present, reports the Windows OS type
		// and has getMySQLAddOnEnabled true, and the edition is not standard; otherwise its
		// visibility is left as it was.
		if (ctx.getAgent() != null && Agent.AgentOSType.WINDOWS.equals(ctx.getAgent().getAgentOSType()) &&
				ctx.getAgent().getMySQLAddOnEnabled() && !FeatureUtil.isStandardEdition()) {
			exchangeTab.setVisible(true);
		}
		// Runs the database stats query on every context update; the databases tab is shown only
		// when at least one instance is returned, so an empty list hides it.
		List<DatabaseInstanceBackupStats> databases = TaskFacade.make().getDatabaseInstancesStats(ctx.getTaskExecutionContext());
		databasesTab.setVisible(!databases.isEmpty());
	}

	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.taskhistory.DetailWindow#createSummaryWindow()
	 */
	@Override
	public SummaryWindow createSummaryWindow() {
		// Loads the summary page into the inherited summaryTabPanel with no argument map and casts
		// the created root to SummaryWindow.
		return (SummaryWindow)Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}
	
	/**
	 * Builds the policy page under its panel only on the first selection and gives it the current
	 * _ctx; later selections reuse the same window.
	 */
	public void onSelect$policyTab(Event evt) {
		if (policyWindow == null) {
			policyWindow = (PolicyWindow) Executions.createComponents(POLICY_WINDOW_URL, policyTabPanel, null);
			policyWindow.setTaskExecutionContext(_ctx);
		}
	}
	
	/**
	 * Same lazy creation as the policy tab, under the devices panel.
	 */
	public void onSelect$devicesTab(Event evt) {
		if (devicesWindow == null) {
			devicesWindow = (DevicesWindow) Executions.createComponents(DEVICES_WINDOW_URL, devicesTabPanel, null);
			devicesWindow.setTaskExecutionContext(_ctx);
		}
	}
	
	/**
	 * Same lazy creation, for the databases page under its panel.
	 */
	public void onSelect$databasesTab(Event evt) {
		if (databasesWindow == null) {
			databasesWindow = (DatabasesWindow)Executions.createComponents("/TaskHistory/dpp/databases.zul", databasesTabPanel, null);
			databasesWindow.setTaskExecutionContext(_ctx);
		}
	}
	
	/**
	 * Same lazy creation, for the exchange page under its panel.
	 */
	public void onSelect$exchangeTab(Event evt) {
		if (exchangeWindow == null) {
			exchangeWindow = (ExchangeWindow) Executions.createComponents("/TaskHistory/dpp/exchange.zul", exchangeTabPanel, null);
			exchangeWindow.setTaskExecutionContext(_ctx);
		}
	}
	
	public void onSelect$implicitExcludesTab(Event evt) {
		if (implicitExcludesWindow == null) {
			implicitExcludesWindow = (ImplicitExcludesWindow) Executions.createComponents(IMPLICIT_EXCLUDES_WINDOW_URL, implicitExcludesTabPanel, null);
			implicitExcludesWindow.setTaskExecutionContext(_ctx);
		}
	}
	
	public void onSelect$fileAndFolderExcludesTab(Event evt) {
		if (fileAndFolderExcludesWindow == null) {
			fileAndFolderExcludesWindow = (FileAndFolderExcludesWindow) Executions.createComponents(FILE_AND_FOLDER_EXCLUDES_WINDOW_URL, fileAndFolderExcludesTabPanel, null);
			fileAndFolderExcludesWindow.setTaskExecutionContext(_ctx);
		}
	}
	
	/**
	 * Same lazy creation; this page sits in the parent TaskHistory folder rather than the dpp one.
	 */
	public void onSelect$mergedRecoveryPointsTab(Event evt) {
		if (mergedRecoveryPointsWindow == null) {
			mergedRecoveryPointsWindow = (MergedRecoveryPointsWindow) Executions.createComponents("/TaskHistory/merged-recovery-points.zul", mergedRecoveryPointsTabPanel, null);
			mergedRecoveryPointsWindow.setTaskExecutionContext(_ctx);
		}
	}

	/**
	 * Applies a single updated context only when it equals the shown one, running
	 * setTaskExecutionContext again so tab windows and tab visibility refresh.
	 */
	private void onTaskUpdate(Event event) {
		final Controller.SelectableTaskExecutionContext sctx = (Controller.SelectableTaskExecutionContext) event.getData();
		if (sctx.equals(this.getTaskExecutionContext())) {
			this.setTaskExecutionContext(sctx);
		}
	}
	
	/**
	 * Scans the batch for the first context equal to the shown one and applies only that one; the
	 * break keeps a duplicate from being applied twice.
	 */
	private void onTasksUpdate(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for (Controller.SelectableTaskExecutionContext sctx : contexts) {
			if (sctx.equals(this.getTaskExecutionContext())) {
				this.setTaskExecutionContext(sctx);
				break;
			}
		}
	}

}
