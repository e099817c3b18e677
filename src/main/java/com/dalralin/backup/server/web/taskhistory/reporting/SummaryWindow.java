/*
 * Specializes the task-history summary window for reporting tasks and keeps it in step with live
 * updates. afterCompose reloads the bound context through TaskFacade, refreshes the bindings and
 * subscribes to the application-scope "taskHistoryEventQueue". Single-task and batch update events
 * replace the shown context only when the current user holds TASK_HISTORY permission on the task's
 * agent and the update equals the context on display. Every context change goes through
 * setTaskExecutionContext, which rebinds "ctx" and reloads the binder. The binder is resolved
 * lazily and cached.
 */
package com.dalralin.backup.server.web.taskhistory.reporting;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {

	static final long serialVersionUID = 1L;

	/**
	 * Set to this window in afterCompose before the listener is registered; the update handlers
	 * read and change the context through it.
	 */
	protected SummaryWindow local;
	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		super.afterCompose();
		local = this;

		if (ctx != null) {
			// Rewraps the freshly fetched context in a new selectable wrapper so the window starts
			// from current data, not from whatever was set before composition.
			ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			this.refresh();
		}

		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				// Only these two event names are handled, and every other event on the queue is
				// ignored.
				if (eventName.equals("onTaskUpdated")) {
					onTaskUpdate(event);
				} else if (eventName.equals("onTasksUpdated")) {
					onTasksUpdate(event);
				}
			}
		});
	}

	private void onTaskUpdate(Event event) {

		// The event data must be a single selectable context, or the cast fails.
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();

		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}

		// Updates for other executions are dropped, so the match depends on the wrapper's equals
		// method.
		if (!ctx.equals(local.getTaskExecutionContext())) {
			return;
		}

		local.setTaskExecutionContext(ctx);
	}

	private void onTasksUpdate(Event event) {

		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();

		for (Controller.SelectableTaskExecutionContext ctx : contexts) {
			// The first permitted, matching context in the batch wins, and the loop stops there.
			if (SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY) && ctx.equals(this.getTaskExecutionContext())) {
				local.setTaskExecutionContext(ctx);
				break;
			}
		}
	}

	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		this.refresh();
	}

	@Override
	public void refresh() {
		AnnotateDataBinder binder = getBinder();
		// The current ctx is rebound under the name used by the page bindings before loadAll, so
		// the components show the new context.
		binder.bindBean("ctx", ctx);
		binder.loadAll();
	}

	protected AnnotateDataBinder getBinder() {
		if (binder == null) {
			// An existing binder stored as the attribute or fellow named "binder" is reused. A new
			// binder is created only when none is found, and the result is cached in the field.
			binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
			if (binder == null) {
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}

}
