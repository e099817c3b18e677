/*
 * A ZK dashboard panel that lists the recent task executions having alerts, limited to agents the
 * session user may see. On composition it loads execution ids ordered by their latest alert time.
 * It keeps those whose context exists and whose agent is allowed, stopping at ten rows. It then
 * listens on the task-history event queue until the page detaches. Create and update events
 * carrying alerts are merged through addNewContext, which orders rows by execution time. Delete
 * events drop the matching row, and the detail button opens a detail window for a row.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.converter.TaskClassConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.DetailWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Panel;

public class AlertsTablePanel extends Panel implements DashboardComponent,
AfterCompose {

	/**
	 * Row cap, used for the initial fill, for trimming in addNewContext and as the parameter of
	 * the panel title.
	 */
	private static final Integer TASK_LIMIT = 10;
	private static final String ALERTS_WINDOW_HEIGHT = "90%";
	private static final String ALERTS_WINDOW_WIDTH = "90%";

	protected DetailWindow alertsDetailWindow;

	/**
	 * Orders contexts by execution time, oldest first; addNewContext reverses it so the newest
	 * come first. A null context on either side throws NullPointerException rather than being
	 * ordered.
	 */
	protected static final Comparator<TaskExecutionContext> START_TIME_COMP = new Comparator<TaskExecutionContext>() {
		@Override
		public int compare(TaskExecutionContext o1, TaskExecutionContext o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder()
				.append(o1.getExecutionTime(), o2.getExecutionTime())
				.toComparison();
			} else {
				throw new NullPointerException();
			}
		}
	};

	protected ListModelList alertsListModel = new BindingListModelList(
			new ArrayList(), false);
	protected Grid alertsGrid;
	protected AlertsTablePanel local;
	static final long serialVersionUID = 1L;

	/**
	 * Wiring binds child components such as alertsGrid by id into fields before anything else in
	 * this method runs.
	 */
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		local = this;

		setTitle(ELFunctions.getLabelWithParams(
				"Labels.UI.last-tasks-with-alerts",
				new Object[] { TASK_LIMIT }));

		// The ids arrive ordered by latest alert time, newest first, with no limit; trimming to
		// TASK_LIMIT happens in the loop below.
		List<UUID> tecIDs = getTasks();
		List<Agent> agents = SessionUtil.getAllowedAgents();
		for (UUID tecID : tecIDs) {
			// The cap is checked before each lookup, and skipped ids do not count toward it. For
			// example, if 3 of the first 13 ids belong to agents outside the allowed list, those
			// 13 ids fill the ten rows.
			if (alertsListModel.size() >= TASK_LIMIT.intValue()) {
				break;
			}
			TaskExecutionContext ctx = EntityManagerFacade
					.findPOJO(TaskExecutionContext.class, tecID);

			if ((ctx != null) && agents.contains(ctx.getAgent())) {
				alertsListModel.add(ctx);
			}
		}

		// Subscribing only after the initial fill means live events merge into an already
		// populated model. The matching unsubscribe is in onPageDetached.
		GlobalUpdater.subscribeToEventQueue("taskHistoryEventQueue",
				taskHistoryEventListener);
	}

	@Override
	public void onPageDetached(Page page) {
		GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue",
				taskHistoryEventListener);

		super.onPageDetached(page);
	}

	private void processTaskExecutionContext(
			com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext sctx) {
		// Only contexts with at least one alert are merged; a count of zero is ignored.
		if (sctx.getTaskAlertCollectionSize().intValue() > 0)
			addNewContext(sctx.getTaskExecutionContext());
	}

	public void onTaskHistoryCreateEvent(Event event) {
		com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext sctx = (com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext) event
				.getData();
		// Events for agents on which the user lacks task-history permission are dropped before
		// touching the model.
		if (!SessionUtil.userHasAgentPermission(sctx.getAgent(),
				GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		processTaskExecutionContext(sctx);
	}

	public void onTaskHistoryUpdateEvent(Event event) {
		com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext sctx = (com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext) event
				.getData();
		if (!SessionUtil.userHasAgentPermission(sctx.getAgent(),
				GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		processTaskExecutionContext(sctx);
	}

	/**
	 * Dispatches queue events by name to the three handlers; any other event name is ignored.
	 */
	protected EventListener taskHistoryEventListener = new EventListener() {
		public void onEvent(Event event) throws Exception {
			String name = event.getName();
			if (name.equals("onTaskHistoryCreate"))
				onTaskHistoryCreateEvent(event);
			else if (name.equals("onTaskHistoryUpdate"))
				onTaskHistoryUpdateEvent(event);
			else if (name.equals("onTaskHistoryDelete"))
				onTaskHistoryDeleteEvent(event);
		}
	};

	public void onTaskHistoryDeleteEvent(Event event) {
		TaskExecutionContext ctx = ((com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext) event
				.getData()).getTaskExecutionContext();
		// A null context or a missing permission ends the handler; otherwise the row is removed
		// only when the model holds an equal element.
		if ((ctx == null) ||
				(!SessionUtil.userHasAgentPermission(ctx.getAgent(),
						GrantedAgentPermission.TASK_HISTORY))) {
			return;
		}
		if (this.alertsListModel.contains(ctx))
			this.alertsListModel.remove(ctx);
	}

	public ListModelList getAlertsModel() {
		return this.alertsListModel;
	}

	protected void addNewContext(TaskExecutionContext ctx) {
		// An already listed context is replaced at its index without re-sorting or trimming.
		if (this.alertsListModel.contains(ctx)) {
			this.alertsListModel.set(this.alertsListModel.indexOf(ctx), ctx);
			return;
		}
		// Sorting a copy and then replacing the whole model keeps it from being reordered element
		// by element. With ten rows and a new context newer than all of them, the sort puts it
		// first and the sublist drops the oldest. If the new context is older than all ten, it is
		// the one dropped.
		List ctxs = new ArrayList(this.alertsListModel.getInnerList());
		ctxs.add(ctx);
		Collections.sort(ctxs, Collections.reverseOrder(START_TIME_COMP));
		// Math.min keeps the sublist valid when fewer than TASK_LIMIT contexts exist.
		List subList = ctxs.subList(0, Math.min(ctxs.size(), TASK_LIMIT.intValue()));

		this.alertsListModel.clear();
		this.alertsListModel.addAll(subList);
	}

	/**
	 * @return Most recent tasks with at least one TaskAlert.
	 */
	@SuppressWarnings("unchecked")
	public List<UUID> getTasks() {
		// Groups alerts per execution context and orders the contexts by their newest alert time,
		// descending. Each result row holds the context id and that maximum; only the id is
		// returned.
		StringBuilder query = new StringBuilder();
		query.append("SELECT tec.id, MAX(alert.alertTime)");
		query.append(" FROM TaskAlert AS alert, TaskExecutionContext AS tec");
		query.append(" WHERE tec = alert.id.taskExecutionContext");
		query.append(" GROUP BY tec.id");
		query.append(" ORDER BY MAX(alert.alertTime) DESC");
		List<Object[]> result = (List<Object[]>) EntityManagerFacade.findByQuery(query
				.toString());

		List<UUID> tecIDs = new ArrayList<UUID>();
		for (Object[] row : result) {
			tecIDs.add((UUID) row[0]);
		}
		return tecIDs;
	}

	public void onClick$alertDetailButton(Event evt) {
		// The context comes from the data bound to the grid row whose button was clicked.
		TaskExecutionContext ctx = (TaskExecutionContext) WebUtil
				.getRowBindingData(evt);
		String taskIdentifier = TaskClassConverter
				.getString(ctx.getTaskClass());
		String detailURL = com.dalralin.backup.server.web.taskhistory.Controller.getDetailURLForTask(ctx
				.getTaskClass());

		// The detail page is chosen by task class and created with no parent, so it is a top-level
		// window; doHighlighted below shows it in highlighted mode.
		this.alertsDetailWindow = ((DetailWindow) Executions.createComponents(
				detailURL, null, null));

		this.alertsDetailWindow.setMaximizable(true);
		this.alertsDetailWindow.setClosable(true);
		this.alertsDetailWindow.setMinimizable(true);
		this.alertsDetailWindow.setSizable(true);
		this.alertsDetailWindow.setHeight("90%");
		this.alertsDetailWindow.setWidth("90%");
		this.alertsDetailWindow.setBorder("normal");
		this.alertsDetailWindow
				.setTaskExecutionContext(new com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext(
						ctx));
		this.alertsDetailWindow.setTitle(ELFunctions.getLabelWithParams(
				"Labels.UI.details-for", new Object[] { taskIdentifier }));
		this.alertsDetailWindow.doHighlighted();
	}
}
