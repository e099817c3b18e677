/*
 * Shows the summary tab of a long-term-archive download task by binding the context and its
 * replication and archiving statistics, and reloading them whenever the context is set.
 * afterCompose fetches a fresh copy of any context the base class already holds before the first
 * refresh. It then listens on the application-wide task history queue for updates to the same task
 * that the user may view.
 */
package com.dalralin.backup.server.web.taskhistory.lta.download;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
	private static final long serialVersionUID = 1L;

	public static final String SUMMARY_WINDOW_URL = "/TaskHistory/lta/download/summary.zul";

	private AnnotateDataBinder binder;
	
	private SummaryWindow local;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
		
		local = this;
		
		binder = new AnnotateDataBinder(this);
		// This first loadAll runs before any bean is bound, so the page renders even when ctx is
		// null.
		binder.loadAll();
		
		if( ctx != null ) {
			// Replaces the context with its latest state from the task facade, wrapped again as
			// selectable, so the first view shows current values.
			ctx = new SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			refresh();
		}
		
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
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
	
	@Override
	public void refresh() {
		binder.bindBean("ctx", ctx);
		// Statistics are read by key on every refresh, so they follow each new context.
		binder.bindBean("replicationStats", ctx.getContextData("replicationStats"));
		binder.bindBean("ltaStats", ctx.getContextData("longTermArchivingStats"));
		binder.loadAll();
	}
	
	@Override
	public void setTaskExecutionContext(SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		refresh();
	}
	
	private void onTaskUpdate(Event event) {
		SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext) event.getData();
		
		// Equality is checked before permission here; an update for another task or a forbidden
		// agent is dropped.
		if ( !ctx.equals(getTaskExecutionContext()) ) return;
		if ( !SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) return;
		
		setTaskExecutionContext(ctx);
		
	}
	
	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<SelectableTaskExecutionContext> contexts = (List<SelectableTaskExecutionContext>) event.getData();			
		// The first permitted match wins and the loop stops; with no match nothing is redrawn.
		for (SelectableTaskExecutionContext ctx : contexts) {
			if( ctx.equals(getTaskExecutionContext()) && SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
				local.setTaskExecutionContext(ctx);
				break;
			}
		}
	}
}
