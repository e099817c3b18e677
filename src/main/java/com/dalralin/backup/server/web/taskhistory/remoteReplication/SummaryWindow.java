/*
 * Shows and updates the summary of one remote replication run. afterCompose creates the binder,
 * reloads the run's context from TaskFacade and subscribes to the application-wide task history
 * queue. Matching updates go through setTaskExecutionContext into refresh, which rebinds the
 * context and its stats and reloads the bound components. An update is applied only if the session
 * user has task history permission for its agent and it equals the run already shown.
 */
package com.dalralin.backup.server.web.taskhistory.remoteReplication;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.task.RemoteReplicationSendTaskStats;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.io.Serializable;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends
		com.dalralin.backup.server.web.taskhistory.SummaryWindow {

	protected SummaryWindow local;
	protected AnnotateDataBinder binder;

	public void afterCompose() {
		super.afterCompose();
		binder = new AnnotateDataBinder(this);
		this.local = this;
		// update ctx with current state of task execution from server
		if (this.ctx != null) {
			// This is skipped when no context was set before composition, because refresh
			// dereferences ctx.
			ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make()
					.getUpdatedTaskExecutionContext(ctx
							.getTaskExecutionContext()));
			this.refresh();
		}
		// onTaskUpdated carries one context and onTasksUpdated carries a list. Other event names
		// are ignored.
		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application",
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

	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx  = (Controller.SelectableTaskExecutionContext) event.getData();
		if( SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY) == false) {
			return;
		}
		// The update is applied only when it equals the shown context. Updates for other runs are
		// dropped.
		if(!ctx.equals(local.getTaskExecutionContext())) {
			return;
		}
		local.setTaskExecutionContext(ctx);
	}

	private void onTasksUpdate(Event event) {
		List<Controller.SelectableTaskExecutionContext> tasks = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		// The loop stops at the first permitted match, so later equal entries in the list are not
		// applied.
		for( Controller.SelectableTaskExecutionContext ctx : tasks ) {
			if(SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY) == false) {
				continue;
			}
			if(ctx.equals(this.getTaskExecutionContext())) {
				local.setTaskExecutionContext(ctx);
				break;
			}
		}
	}

	/**
	 * Must run after afterCompose, which creates binder. A non-empty running status from the stats
	 * replaces the context's running status as a raw, untranslated message argument before the
	 * stats are bound.
	 */
	public void refresh() {
		binder.bindBean("ctx", this.ctx);
		RemoteReplicationSendTaskStats stats = (RemoteReplicationSendTaskStats) ctx
				.getContextData("remoteReplicationStats");
		if (stats != null && stats.getRunningStatus() != null
				&& !stats.getRunningStatus().isEmpty()) {
			this.ctx.getTaskExecutionContext().setRunningStatus(
					"Messages.Main.non-i18n-msg", new Serializable[] { stats.getRunningStatus() });
		}
		binder.bindBean("stats", stats);
		binder.loadComponent(this);
	}

	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		this.refresh();
	}
}
