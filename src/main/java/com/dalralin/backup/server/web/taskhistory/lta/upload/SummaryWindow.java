/*
 * Shows the summary of an upload task by binding its context, replication stats and long-term
 * archiving stats to the ZUL page through a data binder. On compose, a context that is already set
 * is reloaded fresh from the task facade before the first bind. The window then subscribes to the
 * application task history queue. Single or batch updates replace the context only for the same
 * task when the user holds task-history permission on its agent. Each replacement triggers a full
 * rebind and reload.
 */
package com.dalralin.backup.server.web.taskhistory.lta.upload;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
	private static final long serialVersionUID = 1L;
	public static final String SUMMARY_WINDOW_URL="/TaskHistory/lta/upload/summary.zul";

	private AnnotateDataBinder binder;
	/**
	 * Set to this window in afterCompose, and used in onTasksUpdate to call the setter.
	 */
	private SummaryWindow local;

	@Override
	public void afterCompose() {
		super.afterCompose();
		local = this;
		// Must be created before refresh, which binds through it. The first loadAll renders the
		// page without task data.
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
		// Skipped when no context is set yet, because refresh reads ctx.
		if (ctx != null) {
			ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make()
					.getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			refresh();
		}
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>(){
			@Override
			public void onEvent(Event event) throws Exception {
				final String eventName = event.getName();
				if (eventName.equals("onTaskUpdated")){
					onTaskUpdate(event);
				}else if (eventName.equals("onTasksUpdated")){
					onTasksUpdate(event);
				}
			}});
	}
	@Override
	public void refresh() {
		// Requires a non-null ctx and a binder created by afterCompose. replicationStats feeds the
		// converters in this package.
		binder.bindBean("ctx", ctx);
		binder.bindBean("replicationStats",ctx.getContextData("replicationStats"));
		binder.bindBean("ltaStats",ctx.getContextData("longTermArchivingStats"));
		binder.loadAll();
	}
	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		refresh();
	}
	private void onTaskUpdate(final Event event){
		final Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		// Updates for any other task return at once.
		if (ctx.equals(getTaskExecutionContext()) == false){
			return;
		}
		if (SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			setTaskExecutionContext(ctx);
		}
	}
	private void onTasksUpdate(final Event event){
		final List<Controller.SelectableTaskExecutionContext> ctxList = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for (Controller.SelectableTaskExecutionContext ctx:ctxList){
			// Stops at the first matching entry the user may view. A match without permission does
			// not end the loop.
			if (ctx.equals(getTaskExecutionContext())){
				if (SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
					local.setTaskExecutionContext(ctx);
					break;
				}
			}
		}
	}
}
