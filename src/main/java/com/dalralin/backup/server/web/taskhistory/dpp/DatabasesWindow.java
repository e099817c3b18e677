/*
 * Shows a modal window listing the per-instance database backup stats of one selected task
 * execution. setTaskExecutionContext stores the context and refills the grid's list model from
 * TaskFacade. afterCompose must run first, because the refill reloads the grid through the binder
 * that afterCompose creates. The window also listens on the application-scoped
 * taskHistoryEventQueue and reloads whenever an update carries a context equal to the one shown.
 * Expanding a row builds a DatabaseInstanceDetail panel for that row's stats.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;

public class DatabasesWindow extends BaseDetailWindow {

	static final long serialVersionUID = 1L;

	protected static final String WINDOW_URL = "/TaskHistory/dpp/databases.zul";

	/**
	 * These values are returned unchanged by getModalHeight and getModalWidth.
	 */
	static final Integer MODAL_HEIGHT = 600;
	static final Integer MODAL_WIDTH = 600;

	/**
	 * This holds the context currently shown, and incoming update events are compared to it with
	 * equals.
	 */
	protected Controller.SelectableTaskExecutionContext taskExecutionContext;

	protected AnnotateDataBinder binder;

	/**
	 * afterCompose points this at the window itself, and onTaskUpdate reads the current context
	 * through it.
	 */
	protected DatabasesWindow local;

	/**
	 * The model is created once and then only cleared and refilled, so the grid keeps the same
	 * model instance across updates.
	 */
	protected ListModelList<DatabaseInstanceBackupStats> databasesListModel = new BindingListModelList<>(new ArrayList<>(), false);

	protected Grid databasesGrid;

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		local = this;
		// At application scope, task updates raised anywhere reach this window, and the handlers
		// ignore contexts that don't match.
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				// onTaskUpdated carries one context and onTasksUpdated carries a list, while any
				// other event name is ignored.
				if (event.getName().equals("onTaskUpdated")) {
					onTaskUpdate(event);
				} else if (event.getName().equals("onTasksUpdated")) {
					onTasksUpdate(event);
				}
			}
		});
	}

	private void onTaskUpdate(Event event) {
		SelectableTaskExecutionContext sctx = (SelectableTaskExecutionContext) event.getData();
		// Only an event for the context shown starts a reload, and the fresh object replaces the
		// stored one.
		if (sctx.equals(local.getTaskExecutionContext())) {
			setTaskExecutionContext(sctx);
		}
	}

	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<SelectableTaskExecutionContext> contexts = (List<SelectableTaskExecutionContext>) event.getData();
		// The loop stops at the first equal context, so each batch causes at most one reload, even
		// when it holds duplicates.
		for (SelectableTaskExecutionContext sctx : contexts) {
			if (sctx.equals(getTaskExecutionContext())) {
				setTaskExecutionContext(sctx);
				break;
			}
		}
	}

	public SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	public void setTaskExecutionContext(SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		updateDatabasesModel();
	}

	public ListModel<DatabaseInstanceBackupStats> getDatabasesModel() {
		return this.databasesListModel;
	}

	/**
	 * The binder must exist and taskExecutionContext must be set before this runs.
	 */
	protected void updateDatabasesModel() {
		// Clearing before addAll replaces the rows rather than appending to the old list.
		this.databasesListModel.clear();
		this.databasesListModel.addAll(TaskFacade.make().getDatabaseInstancesStats(this.taskExecutionContext.getTaskExecutionContext()));
		// Only the grid is reloaded, not the whole window.
		this.binder.loadComponent(this.databasesGrid);
	}

	public void onOpen$databaseInstanceDetail(Event event) {
		// A forwarded event is unwrapped to its original onOpen, so the target is the Detail and
		// the row's bound data can be read.
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		DatabaseInstanceBackupStats stats = (DatabaseInstanceBackupStats) WebUtil.getRowBindingData(event);

		Detail detail = (Detail) event.getTarget();
		// The old children are removed first, so reopening a row doesn't stack a second detail
		// panel.
		detail.getChildren().clear();
		// The panel is created under the Detail, which composes it and runs its afterCompose
		// before the stats are set. This order matters because the setter needs the panel's
		// binder.
		DatabaseInstanceDetail detailGrid = (DatabaseInstanceDetail) Executions.createComponents(DatabaseInstanceDetail.DETAIL_URL, detail, null);
		detailGrid.setDatabaseInstanceBackupStats(stats);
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
