/*
 * Abstract tabbed window showing one task execution context in its summary, alerts, log messages,
 * task and task graph tabs. A tab's content window is built from its ZUL page the first time the
 * tab is selected, and then receives the current context. setTaskExecutionContext passes a new
 * context to every content window that exists. In afterCompose the window subscribes to the
 * application-scope "taskHistoryEventQueue", and any update whose context equals the shown one
 * replaces it. Subclasses supply the summary window. On close a tip may be shown, depending on the
 * user, the task state and a saved preference.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.ToolTipWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Tabpanel;

public abstract class DetailWindow extends BaseDetailWindow {

	private static final long serialVersionUID = 1L;

	/**
	 * The modal size in pixels returned by getModalHeight and getModalWidth.
	 */
	static final Integer MODAL_HEIGHT = 450;
	static final Integer MODAL_WIDTH = 450;

	public static final String ALERTS_WINDOW_URL = "/TaskHistory/alerts.zul";
	public static final String LOG_MSGS_WINDOW_URL = "/TaskHistory/log-msgs.zul";
	public static final String TASK_WINDOW_URL = "/TaskHistory/task.zul";
	public static final String TASK_GRAPH_WINDOW_URL = "/TaskHistory/task-graph.zul";
	public static final String MERGED_RECOVERY_POINTS_WINDOW_URL = "/TaskHistory/merged-recovery-points.zul";
	
	protected final static String TASK_WINDOW_CLOSE_TIP_URL = "/TaskHistory/task-window-close-tip.zul";
	
	public static final String DETAIL_WINDOW_ID = "detailWindow";
	public static final String DETAIL_TABBOX_ID = "detailTabbox";

	protected SummaryWindow summaryWindow;

	protected LogMsgsWindow logMsgsWindow;

	protected AlertsWindow alertsWindow;

	protected TaskWindow taskWindow;

	protected TaskGraphWindow taskGraphWindow;

	protected Tabbox detailTabbox;

	protected Tab summaryTab;

	protected Tab logMsgsTab;

	protected Tab taskGraphTab;

	protected Tabpanel summaryTabPanel;
	protected Tabpanel alertsTabPanel;
	protected Tabpanel logMsgsTabPanel;
	protected Tabpanel taskTabPanel;
	protected Tabpanel taskGraphTabPanel;

	/**
	 * The context being shown. Content windows created later receive this value, so it must be set
	 * before their tabs are selected.
	 */
	protected SelectableTaskExecutionContext _ctx;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		addGlobalEventQueueListener("taskHistoryEventQueue", "application",
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						String eventName = event.getName();
						if (eventName.equals("onTaskUpdated")) {
							onTaskUpdate(event);
						} else if (eventName.equals("onTasksUpdated")) {
							onTasksUpdate(event);
						}
					}
				});
	}

	/**
	 * Replaces the context only if the incoming one is equal to the current one. Updates for other
	 * tasks sharing the application-wide queue are ignored.
	 */
	private void onTaskUpdate(Event event) {
		SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext) event
				.getData();
		if (ctx.equals(getTaskExecutionContext())) {
			setTaskExecutionContext(ctx);
		}
	}

	/**
	 * Same check over a batch of contexts; the first equal context wins and the rest are skipped.
	 */
	private void onTasksUpdate(Event event) {
		@SuppressWarnings("unchecked")
		List<SelectableTaskExecutionContext> contexts = (List<SelectableTaskExecutionContext>) event
				.getData();
		for (SelectableTaskExecutionContext ctx : contexts) {
			if (ctx.equals(getTaskExecutionContext())) {
				setTaskExecutionContext(ctx);
				break;
			}
		}
	}

	public SelectableTaskExecutionContext getTaskExecutionContext() {
		return _ctx;
	}

	/**
	 * Content windows not yet created are skipped and receive the context when their tab is first
	 * selected. The graph tab is made visible when the context has "taskGraphDescription", and is
	 * never hidden here.
	 */
	public void setTaskExecutionContext(SelectableTaskExecutionContext ctx) {
		this._ctx = ctx;
		if (summaryWindow != null) {
			summaryWindow.setTaskExecutionContext(ctx);
		}
		if (alertsWindow != null) {
			alertsWindow.setTaskExecutionContext(ctx);
		}
		if (logMsgsWindow != null) {
			logMsgsWindow.setTaskExecutionContext(ctx);
		}
		if (taskWindow != null) {
			taskWindow.setTaskExecutionContext(ctx);
		}
		if (taskGraphWindow != null) {
			taskGraphWindow.setTaskExecutionContext(ctx);
		}

		if (ctx.hasContextData("taskGraphDescription")) {
			this.taskGraphTab.setVisible(true);
		}
	}

	public abstract SummaryWindow createSummaryWindow();

	/**
	 * If a context was set before the window was created, the summary tab is selected. An onSelect
	 * event is posted to it so that onSelect$summaryTab builds the summary window.
	 */
	public void onCreate(Event evt) {
		if (_ctx != null) {
			detailTabbox.setSelectedPanel(summaryTabPanel);
			detailTabbox.setSelectedTab(summaryTab);
			Events.postEvent("onSelect", summaryTab, null);
		}
	}

	public void onClose(Event event) {
		super.onClose();
		if (SessionUtil.getCurrentUser().isControlPanelUser()) {
			return;
		}
		// The tip appears only for tasks still running or queued, or when there is no summary or
		// it has no context.
		if (this.summaryWindow != null && this.summaryWindow.getTaskExecutionContext() != null) {
			TaskState state = summaryWindow.getTaskExecutionContext()
					.getState();
			if (!state.equals(TaskState.RUNNING)
					&& !state.equals(TaskState.QUEUED)) {
				return;
			}
		}

		// A stored false for "taskWindowCloseTip" suppresses the tip; a missing value still shows
		// it. The tip window reuses this window's style class and is given the same key.
		Boolean displayTip = (Boolean) SessionUtil.getUserData("taskWindowCloseTip");
		if (displayTip != null && !displayTip) {
			return;
		}
		ToolTipWindow window = (ToolTipWindow) Executions
				.createComponents(
						TASK_WINDOW_CLOSE_TIP_URL, null,
						null);
		if (getSclass() != null && !getSclass().isEmpty()) {
			window.setSclass(getSclass());
		}
		window.setUserDataKey("taskWindowCloseTip");
		window.doHighlighted();

	}

	/**
	 * Selecting any tab other than log messages clears the log and alerts panels and drops their
	 * windows. Their onSelect handlers then build fresh windows the next time those tabs are
	 * chosen.
	 */
	public void onSelect$detailTabbox(Event event) {
		Tab selectedTab = detailTabbox.getSelectedTab();
		if (selectedTab != null && !selectedTab.equals(logMsgsTab)) {
			if (logMsgsWindow != null) {
				logMsgsTabPanel.getChildren().clear();
				logMsgsWindow = null;
			}
			if (alertsWindow != null) {
				this.alertsTabPanel.getChildren().clear();
				alertsWindow = null;
			}
		}
	}

	/**
	 * Unlike the other tabs, the summary window comes from the subclass through
	 * createSummaryWindow rather than from a ZUL page.
	 */
	public void onSelect$summaryTab(Event evt) {
		if (summaryWindow == null) {
			summaryWindow = createSummaryWindow();
			summaryWindow.setTaskExecutionContext(_ctx);
		}
	}

	public void onSelect$logMsgsTab(Event evt) {
		if (logMsgsWindow == null) {
			logMsgsWindow = (LogMsgsWindow) Executions.createComponents(
					LOG_MSGS_WINDOW_URL, logMsgsTabPanel, null);
			logMsgsWindow.setTaskExecutionContext(_ctx);
		}
	}

	public void onSelect$alertsTab(Event evt) {
		if (alertsWindow == null) {
			alertsWindow = (AlertsWindow) Executions.createComponents(
					ALERTS_WINDOW_URL, alertsTabPanel, null);
			alertsWindow.setTaskExecutionContext(_ctx);
		}
	}

	public void onSelect$taskTab(Event evt) {
		if (taskWindow == null) {
			taskWindow = (TaskWindow) Executions.createComponents(
					TASK_WINDOW_URL, taskTabPanel, null);
			taskWindow.setTaskExecutionContext(_ctx);
		}
	}

	public void onSelect$taskGraphTab(Event evt) {
		if (taskGraphWindow == null) {
			taskGraphWindow = (TaskGraphWindow) Executions.createComponents(
					TASK_GRAPH_WINDOW_URL, taskGraphTabPanel, null);
			taskGraphWindow.setTaskExecutionContext(_ctx);
		}
	}

	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	public Integer getModalWidth() {
		return MODAL_WIDTH;
	}

}
