/*
 * Shows the summary of a bulk merge recovery point task and keeps it current. afterCompose reloads
 * the context from the task facade, refreshes, and subscribes to the application-wide task history
 * queue. An update event reaches setTaskExecutionContext only if the user may see the agent's task
 * history and the context equals the shown one. setTaskExecutionContext then refreshes. refresh
 * binds the context, the agent and the merge progress beans, then reloads every binding through
 * one lazily found binder.
 */
package com.dalralin.backup.server.web.taskhistory.mergerp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.task.BulkMergeRecoveryPointDeviceStats;
import com.dalralin.backup.server.task.BulkMergeRecoveryPointStats;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Row;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {

	static final long serialVersionUID = 1L;
	/**
	 * Filled once in the static block with FINISHED as its only entry.
	 */
	public static final List<MergedRecoveryPointState> finishedStates = new ArrayList<MergedRecoveryPointState>();
	/**
	 * Set to this window in afterCompose so the anonymous listener's handlers can reach it.
	 */
	protected SummaryWindow local;
	protected Row compLevelRow;
	protected AnnotateDataBinder binder;

	static {
		finishedStates.add(MergedRecoveryPointState.FINISHED);
	}

	public SummaryWindow() {
		super();
	}

	@Override
	public void afterCompose() {
		super.afterCompose();

		local = this;
		if (ctx != null) {
			// Replaces the context given at composition with a current copy from the facade.
			// refresh is called only when a context exists, because it dereferences ctx.
			ctx = new Controller.SelectableTaskExecutionContext(
					TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			refresh();
		}

		// The queue is application scoped, so it carries updates for every user's tasks. Each
		// handler therefore filters by permission and identity.
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener() {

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
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		// Events about agents whose task history this session's user may not view are dropped.
		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		// Equality with the shown context decides whether the event concerns this task. Other
		// tasks are ignored.
		if (!ctx.equals(local.getTaskExecutionContext())) {
			return;
		}

		local.setTaskExecutionContext(ctx);
	}

	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		// Only the first permitted context equal to the shown one is applied. The break skips the
		// rest of the list.
		for (Controller.SelectableTaskExecutionContext ctx : contexts) {
			if (SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
				if (ctx.equals(getTaskExecutionContext())) {
					local.setTaskExecutionContext(ctx);
					break;
				}
			}
		}
	}

	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		// Every context change rebinds and reloads the page.
		refresh();
	}

	@Override
	public void refresh() {

		AnnotateDataBinder binder = getBinder();
		binder.bindBean("ctx", ctx);

		// The agent bean is bound only when more than one agent exists.
		if (FeatureUtil.hasMultipleAgents()) {
			Agent taskAgent = ctx.getAgent();
			binder.bindBean("agent", taskAgent);
		}

		BulkMergeRecoveryPointStats bulkMergeStats = null;
		BulkMergeRecoveryPointDeviceStats inProcessDeviceStats = null;
		Boolean mergeRunning = false;

		Object obj = ctx.getContextData("bulkMergedRecoveryPointStatsInProcess");
		// A missing value or one of another type leaves bulkMergeStats null.
		if (obj instanceof BulkMergeRecoveryPointStats) {
			bulkMergeStats = (BulkMergeRecoveryPointStats) obj;
		}

		// If stats exist but the task has stopped running, mergeRunning stays false and
		// inProcessDeviceStats stays null. bulkMergeStats is still bound so its figures can be
		// shown.
		if (bulkMergeStats != null && ctx.isRunning()) {
			mergeRunning = true;
			inProcessDeviceStats = bulkMergeStats.getRunningDevice();
		}

		binder.bindBean("mergeRunning", mergeRunning);
		binder.bindBean("bulkMergeStats", bulkMergeStats);
		binder.bindBean("inProcessDeviceStats", inProcessDeviceStats);

		// Loaded once, after all beans are bound, so the components read a consistent set.
		binder.loadAll();
	}

	protected AnnotateDataBinder getBinder() {
		if (binder == null) {
			// Reuses a binder the page exposes as "binder", or creates one on this window. The
			// field caches it for later refreshes.
			binder = (AnnotateDataBinder) this.getAttributeOrFellow("binder", false);
			if (binder == null) {
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}
}
