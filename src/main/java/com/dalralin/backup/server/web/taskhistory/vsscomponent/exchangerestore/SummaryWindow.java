/*
 * Shows the restore statistics of one task execution in a ZK window and keeps them current while
 * the task runs. afterCompose replaces the initial context with a fresh one from TaskFacade, then
 * listens on the application-wide "taskHistoryEventQueue". Update events for the same context, on
 * agents where the user holds TASK_HISTORY permission, go through setTaskExecutionContext, which
 * calls refresh. refresh rebinds the context and builds a VSSComponentRestoreStats from four
 * counters held in the context data.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent.exchangerestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.task.VSSComponentRestoreStats;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {

	static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		super.afterCompose();
		// The binder must exist before the refresh call below, because refresh binds through it.
		binder = new AnnotateDataBinder(this);
		if (ctx != null) {
			// Fetches the latest state of the execution so the first display is not stale.
			ctx = new Controller.SelectableTaskExecutionContext(
					TaskFacade
							.make()
							.getUpdatedTaskExecutionContext(
									ctx.getTaskExecutionContext()));
			refresh();
		}

		// The queue has "application" scope, so events from every session arrive here; the
		// handlers therefore filter by permission and by context.
		addGlobalEventQueueListener("taskHistoryEventQueue", "application",
				new EventListener<Event>() {
					@Override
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

	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event
				.getData();
		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(),
				GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		// Equality with the displayed context decides whether the event concerns this window; all
		// other updates are ignored.
		if (!ctx.equals(getTaskExecutionContext())) {
			return;
		}

		setTaskExecutionContext(ctx);
	}

	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event
				.getData();
		for (Controller.SelectableTaskExecutionContext ctx : contexts) {
			if (SessionUtil.userHasAgentPermission(ctx.getAgent(),
					GrantedAgentPermission.TASK_HISTORY)) {
				if (ctx.equals(getTaskExecutionContext())) {
					setTaskExecutionContext(ctx);
					// Only the first matching context is applied; later duplicates in the same
					// list are skipped.
					break;
				}
			}
		}
	}

	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		// refresh dereferences ctx, so a null context only clears the base state without
		// reloading.
		if (ctx != null) {
			refresh();
		}
	}

	@Override
	public void refresh() {
		binder.bindBean("ctx", ctx);
		VSSComponentRestoreStats stats = new VSSComponentRestoreStats(
				ctx.getTaskExecutionContext());
		// Each counter is cast to Integer, so a value of any other type stored under these keys
		// throws ClassCastException.
		stats.setComponentCount((Integer) ctx
				.getContextData("exchangeRestoreTotalCountStats"));
		stats.setComponentFailed((Integer) ctx
				.getContextData("exchangeRestoreFailedStats") );
		stats.setComponentRestored((Integer) ctx
				.getContextData("exchangeRestoreRestoredStats") );
		stats.setComponentWarned((Integer) ctx
				.getContextData("exchangeRestoreWarnedStats") );
		binder.bindBean("stats", stats);
		binder.loadAll();
	}
}
