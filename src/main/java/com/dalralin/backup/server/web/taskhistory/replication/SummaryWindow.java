/*
 * Shows the summary of one replication task run in the task history by binding the run's context,
 * replication stats, cloud storage stats and Amazon Glacier details onto a ZK data binder and
 * reloading the view. After composition it reloads the context through TaskFacade and subscribes
 * to the application-wide "taskHistoryEventQueue". Updates for the run being shown are passed to
 * setTaskExecutionContext, which always ends in refresh. The binder must exist before refresh
 * runs: afterCompose creates it first, and getBinder finds or creates one on demand.
 */
package com.dalralin.backup.server.web.taskhistory.replication;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.task.DiskSafeReplicationStats;
import com.dalralin.backup.server.task.RemoteReplicationSendTaskStats;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.backup.server.worker.cloud.CloudStorageWorkerStats;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {

	static final long serialVersionUID = 1L;

	protected SummaryWindow local;
	protected AnnotateDataBinder binder;
	protected RemoteReplicationSendTaskStats rrStats;

	public void afterCompose() {
		super.afterCompose();
		// Set before any refresh, because refresh mixes getBinder() and this.binder; once this
		// field is set, both refer to the same binder.
		this.binder = new AnnotateDataBinder(this);
		this.local = this;

		if (this.ctx != null) {
			// Replaces the inherited context with a freshly loaded copy so the first render shows
			// current data; this is skipped when no context has been given yet.
			this.ctx = new Controller.SelectableTaskExecutionContext(
					TaskFacade.make().getUpdatedTaskExecutionContext(this.ctx.getTaskExecutionContext()));
			this.refresh();
		}

		// The "application" scope means events published from any session reach this window, so
		// each handler filters by agent permission and by equality with the shown context.
		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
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
		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY))
			return;
		// Only an update for the run this window shows is applied; setTaskExecutionContext then
		// refreshes the bindings.
		if (ctx.equals(local.getTaskExecutionContext())) {
			this.local.setTaskExecutionContext(ctx);
		}
	}

	private void onTasksUpdate(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event
				.getData();

		// Contexts the user may not see in task history are skipped. The first permitted one equal
		// to the shown context is applied and the loop stops, so each event causes at most one
		// refresh.
		for (Controller.SelectableTaskExecutionContext ctx : contexts) {
			if (SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)
					&& ctx.equals(this.getTaskExecutionContext())) {
				this.local.setTaskExecutionContext(ctx);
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
		AnnotateDataBinder binder = this.getBinder();
		binder.bindBean("ctx", ctx);

		if (FeatureUtil.hasMultipleAgents()) {
			Agent taskAgent = ctx.getAgent();
			this.binder.bindBean("agent", taskAgent);
		}

		// When the run has no stored stats, an empty stats object built from the context is bound,
		// so "stats" is never bound to null.
		DiskSafeReplicationStats stats = (DiskSafeReplicationStats) ctx.getContextData("replicationStats");
		if (stats == null)
			stats = new DiskSafeReplicationStats(ctx.getTaskExecutionContext());
		binder.bindBean("stats", stats);

		CloudStorageWorkerStats cloudStorageWorkerStats = (CloudStorageWorkerStats) ctx
				.getContextData("cloudStorageWorkerStats");
		// hasStarted is true only when cloud stats exist and report at least one file. For
		// example, getTotalFiles() of 0 binds null for "cloudStorageWorkerStats" and makes
		// isExecuteScript and isAmazonGlacier false.
		Boolean hasStarted = cloudStorageWorkerStats != null && cloudStorageWorkerStats.getTotalFiles().intValue() > 0;
		this.binder.bindBean("cloudStorageWorkerStats", hasStarted ? cloudStorageWorkerStats : null);

		String replicationTypeString = (String) ctx.getContextData("replicationAction");
		Volume.ReplicationAction replicationAction = Volume.ReplicationAction.fromString(replicationTypeString);

		this.binder.bindBean("isExecuteScript",
				Volume.ReplicationAction.EXECUTE_SCRIPT.equals(replicationAction) && hasStarted);

		// AMAZON GLACIER
		switch (replicationAction) {
		default:
			if (replicationTypeString.equals("AMAZON_GLACIER")) {
				this.binder.bindBean("isAmazonGlacier", hasStarted);
				this.binder.bindBean("amazonGlacierVault", ctx.getContextData("amazonGlaicerVault"));
				this.binder.bindBean("amazonGlacierEndPoint", ctx.getContextData("amazonGlacierEndPoint"));
				this.binder.bindBean("amazonGlacierArchiveDescription",
						ctx.getContextData("amazonGlacierArchiveDescription"));
				this.binder.bindBean("amazonGlacierArchiveId", ctx.getContextData("amazonGlacierArchiveId"));
			}
			// Pushes every bean bound above to the UI; without this call none of the binds are
			// shown.
			this.binder.loadAll();
		}
	}

	/**
	 * Returns the cached binder, or else one stored as an attribute or fellow named "binder", or
	 * else a new one; whichever is found is cached in the field.
	 */
	protected AnnotateDataBinder getBinder() {
		if (this.binder == null) {
			this.binder = (AnnotateDataBinder) this.getAttributeOrFellow("binder", false);
			if (this.binder == null) {
				this.binder = new AnnotateDataBinder(this);
			}
		}
		return this.binder;
	}
}
