/*
 * Shows the summary of one compaction task execution and keeps it current. afterCompose reloads
 * the context through TaskFacade, renders it, and then subscribes to the application-wide task
 * history queue. Update events replace the context through setTaskExecutionContext, which calls
 * refresh again. refresh rebinds the ctx, disk safe description, agent and vacuum stats beans and
 * then reloads the binder.
 */
package com.dalralin.backup.server.web.taskhistory.compaction;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.task.VacuumStats;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {

	static final long serialVersionUID = 1L;

	/**
	 * Reference to this window for use inside the anonymous event listener.
	 */
	protected SummaryWindow local;
	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		super.afterCompose();
		// The binder is set before refresh runs, so getBinder returns it instead of searching for
		// one by attribute.
		binder = new AnnotateDataBinder(this);
		local = this;

		if (ctx != null) {
			// Replaces the incoming context with a new wrapper around the context TaskFacade
			// returns for it, and only when one was already set.
			ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			refresh();
		}

		// The queue is application-scoped, so events from every session arrive here and must be
		// filtered by permission and by identity.
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {

			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onTaskUpdated")) {
					onTaskUpdate(event);
				}else if( eventName.equals("onTasksUpdated")){
					onTasksUpdate(event);
				}
			}
		});
	}

	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		// Events for agents on which the user lacks TASK_HISTORY permission, or for other
		// executions, are ignored.
		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		if (!ctx.equals(local.getTaskExecutionContext())) {
			return;
		}
		local.setTaskExecutionContext(ctx);
	}

	private void onTasksUpdate(Event event) {
		// The unchecked cast assumes the event data is such a list, and the loop stops at the
		// first permitted context equal to the one shown.
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for (Controller.SelectableTaskExecutionContext ctx : contexts) {
			if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
				continue;
			}
			if (ctx.equals(getTaskExecutionContext())) {
				local.setTaskExecutionContext(ctx);
				break;
			}
		}
	}

	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		// Every context change triggers a full rebind and reload.
		refresh();
	}

	@Override
	public void refresh() {
		AnnotateDataBinder binder = getBinder();
		binder.bindBean("ctx", ctx);

		// push task specific details out here
		String diskSafeDescription = (String) ctx.getContextData("diskSafeDescription");
		binder.bindBean("diskSafeDescription", diskSafeDescription);

		// The agent bean is bound only when FeatureUtil reports multiple agents.
		if (FeatureUtil.hasMultipleAgents()) {
			Agent taskAgent = ctx.getAgent();
			binder.bindBean("agent", taskAgent);
		}
		
		// When no stats are stored in the context data, new stats are built from the execution
		// context, so the stats bindings always receive a non-null bean.
		VacuumStats stats = (VacuumStats) ctx.getContextData("vacuumStats");
		if( stats == null ){
			stats = new VacuumStats(ctx.getTaskExecutionContext());	
		}
		binder.bindBean("stats", stats);
		
		// loadAll pushes every bound bean into the components, so it runs after all beans are set.
		binder.loadAll();
	}

	protected AnnotateDataBinder getBinder() {
		if (binder == null) {
			// Reuses a binder found as an attribute or fellow named "binder" before creating a new
			// one.
			binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
			if (binder == null) {
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}

}
